/*
 * Joins the collaborators of one verification run: one ErrorManager, SymbolTable and
 * FreshVariableGenerator shared by all, and one of each other @PluginUtil class, put into every
 * @Extension field that needs it. ParTypesValidator calls setup before each run, so no error or
 * binding survives from an earlier one.
 */
package di.gloss.partypes.utils;

import di.gloss.partypes.makers.ExpressionMaker;
import di.gloss.partypes.makers.TypeMaker;
import di.gloss.partypes.validation.ParTypesValidator;
import di.gloss.partypes.validation.SMTVerifier;
import di.gloss.partypes.validation.StructuralVerifier;
import di.gloss.partypes.validation.TypeVerifier;

public class Setup {
	public static void setup(final ParTypesValidator validator) {
		final ErrorManager err = new ErrorManager();
		final SymbolTable st = new SymbolTable();
		final FreshVariableGenerator fvg = new FreshVariableGenerator();
		final ExpressionMaker em = new ExpressionMaker();
		final TypeMaker tm = new TypeMaker();
		tm.em = em;
		tm.fvg = fvg;
		final TypeGetter tg = new TypeGetter();
		tg.tm = tm;
		final SMTVerifier smt = new SMTVerifier();
		smt.st = st;
		final StructuralVerifier sv = new StructuralVerifier();
		sv.em = em;
		sv.tm = tm;
		sv.st = st;
		sv.pp = new PrettyPrint();
		sv.smt = smt;
		sv.tg = tg;
		sv.fvg = fvg;
		sv.err = err;
		final TypeVerifier tv = new TypeVerifier();
		tv.em = em;
		tv.tm = tm;
		tv.sv = sv;
		tv.st = st;
		tv.err = err;
		validator.tv = tv;
		validator.em = err;
	}
}

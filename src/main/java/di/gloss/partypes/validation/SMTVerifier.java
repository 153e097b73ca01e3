/*
 * Decides with the Z3 solver whether an internal expression holds in the current scope. Every
 * binding in the SymbolTable becomes a constant (Int for int, Real for float, an array from Int for
 * arrays) and the proposition of its type is assumed with the type's own variable read as the
 * bound name. length is one uninterpreted function per array sort with no axiom of its own, so a
 * length of -1 stays expressible. The expression is proven when the assumptions and its negation
 * are unsatisfiable; unknown, like satisfiable, gives false.
 */
package di.gloss.partypes.validation;

import com.microsoft.z3.ArithExpr;
import com.microsoft.z3.ArrayExpr;
import com.microsoft.z3.BoolExpr;
import com.microsoft.z3.Context;
import com.microsoft.z3.Expr;
import com.microsoft.z3.FuncDecl;
import com.microsoft.z3.IntExpr;
import com.microsoft.z3.RealExpr;
import com.microsoft.z3.Solver;
import com.microsoft.z3.Sort;
import com.microsoft.z3.Status;
import com.microsoft.z3.Z3Exception;

import di.gloss.partypes.internal.ArrayLit;
import di.gloss.partypes.internal.ArrayRef;
import di.gloss.partypes.internal.BaseType;
import di.gloss.partypes.internal.BooleanLit;
import di.gloss.partypes.internal.IntLit;
import di.gloss.partypes.internal.InternalExpression;
import di.gloss.partypes.internal.InternalType;
import di.gloss.partypes.internal.Operation;
import di.gloss.partypes.internal.TArray;
import di.gloss.partypes.internal.TFloat;
import di.gloss.partypes.internal.VarRef;
import di.gloss.partypes.utils.PluginUtil;
import di.gloss.partypes.utils.SymbolTable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Extension;

@PluginUtil
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SMTVerifier {
	@Extension
	public SymbolTable st;

	public boolean isTrue(final InternalExpression e) {
		try (Context ctx = new Context()) {
			final Translation z3 = new Translation(ctx);
			final Map<String, InternalType> bindings = this.st.getBindings();
			bindings.forEach((name, t) -> z3.constants.put(name, ctx.mkConst(name, z3.sort(t.getBase()))));
			bindings.forEach((name, t) -> z3.assume(t.getProposition(), Collections.singletonMap(t.getName(), z3.constants.get(name))));
			z3.solver.add(ctx.mkNot((BoolExpr) z3.translate(e, Collections.emptyMap())));
			return z3.solver.check() == Status.UNSATISFIABLE;
		} catch (Z3Exception | ClassCastException notTranslatable) {
			return false;
		}
	}

	/**
	 * One query: the solver, the constants of the names in scope and the length functions.
	 */
	private static class Translation {
		final Context ctx;
		final Solver solver;
		final Map<String, Expr> constants = new HashMap<String, Expr>();
		final Map<Sort, FuncDecl> lengths = new HashMap<Sort, FuncDecl>();

		Translation(final Context ctx) {
			this.ctx = ctx;
			this.solver = ctx.mkSolver();
		}

		Sort sort(final BaseType base) {
			if (base instanceof TArray) {
				return this.ctx.mkArraySort(this.ctx.getIntSort(), this.sort(((TArray) base).getContent()));
			}
			return base instanceof TFloat ? this.ctx.getRealSort() : this.ctx.getIntSort();
		}

		/**
		 * A proposition that Z3 cannot take is ill formed, which StructuralVerifier reports; it
		 * adds no assumption.
		 */
		void assume(final InternalExpression proposition, final Map<String, Expr> env) {
			try {
				this.solver.add((BoolExpr) this.translate(proposition, env));
			} catch (Z3Exception | ClassCastException illFormed) {
			}
		}

		Expr length(final Expr array) {
			final FuncDecl f = this.lengths.computeIfAbsent(array.getSort(),
				s -> this.ctx.mkFreshFuncDecl("length", new Sort[] { s }, this.ctx.getIntSort()));
			return this.ctx.mkApp(f, array);
		}

		/**
		 * env maps the names bound inside a proposition (its own variable, forall) to their terms;
		 * other names are the constants of the scope, and an unknown name an unconstrained integer.
		 */
		Expr translate(final InternalExpression e, final Map<String, Expr> env) {
			if (e instanceof IntLit) {
				return this.ctx.mkInt(((IntLit) e).getValue());
			}
			if (e instanceof BooleanLit) {
				return this.ctx.mkBool(((BooleanLit) e).getValue());
			}
			if (e instanceof VarRef) {
				final String name = ((VarRef) e).getName();
				final Expr bound = env.get(name);
				return bound != null ? bound : this.constants.computeIfAbsent(name, n -> this.ctx.mkConst(n, this.ctx.getIntSort()));
			}
			if (e instanceof ArrayRef) {
				return this.ctx.mkSelect((ArrayExpr) this.translate(((ArrayRef) e).getLeft(), env), this.translate(((ArrayRef) e).getIndex(), env));
			}
			if (e instanceof ArrayLit) {
				// A fresh array whose elements and length are those written.
				final List<InternalExpression> values = ((ArrayLit) e).getValues();
				final Expr array = this.ctx.mkFreshConst("literal", this.ctx.mkArraySort(this.ctx.getIntSort(), this.ctx.getIntSort()));
				for (int i = 0; i < values.size(); i++) {
					this.solver.add(this.ctx.mkEq(this.ctx.mkSelect((ArrayExpr) array, this.ctx.mkInt(i)), this.translate(values.get(i), env)));
				}
				this.solver.add(this.ctx.mkEq(this.length(array), this.ctx.mkInt(values.size())));
				return array;
			}
			final Operation o = (Operation) e;
			if (o.getOp().equals("forall")) {
				final Expr bound = this.ctx.mkFreshConst(o.getName(), this.ctx.getIntSort());
				final Map<String, Expr> inner = new HashMap<String, Expr>(env);
				inner.put(o.getName(), bound);
				return this.ctx.mkForall(new Expr[] { bound }, this.translate(o.getProposition(), inner), 0, null, null, null, null);
			}
			final Expr[] p = new Expr[o.getParams().length];
			for (int i = 0; i < p.length; i++) {
				p[i] = this.translate(o.getParams()[i], env);
			}
			// An int beside a float is read as a real.
			if (p.length == 2 && (p[0] instanceof RealExpr || p[1] instanceof RealExpr)) {
				for (int i = 0; i < p.length; i++) {
					if (p[i] instanceof IntExpr) {
						p[i] = this.ctx.mkInt2Real((IntExpr) p[i]);
					}
				}
			}
			switch (o.getOp()) {
				case "length":
					return this.length(p[0]);
				case "if":
					return this.ctx.mkITE(p[0], p[1], p[2]);
				case "not":
					return this.ctx.mkNot(p[0]);
				case "and":
					return this.ctx.mkAnd(p[0], p[1]);
				case "or":
					return this.ctx.mkOr(p[0], p[1]);
				case "=>":
					return this.ctx.mkImplies(p[0], p[1]);
				case "<=>":
					return this.ctx.mkIff(p[0], p[1]);
				case "=":
					return this.ctx.mkEq(p[0], p[1]);
				case "!=":
					return this.ctx.mkNot(this.ctx.mkEq(p[0], p[1]));
				case "<":
					return this.ctx.mkLt((ArithExpr) p[0], (ArithExpr) p[1]);
				case "<=":
					return this.ctx.mkLe((ArithExpr) p[0], (ArithExpr) p[1]);
				case ">":
					return this.ctx.mkGt((ArithExpr) p[0], (ArithExpr) p[1]);
				case ">=":
					return this.ctx.mkGe((ArithExpr) p[0], (ArithExpr) p[1]);
				case "+":
					return this.ctx.mkAdd(p[0], p[1]);
				case "-":
					return p.length == 1 ? this.ctx.mkUnaryMinus(p[0]) : this.ctx.mkSub(p[0], p[1]);
				case "*":
					return this.ctx.mkMul(p[0], p[1]);
				case "/":
					return this.ctx.mkDiv(p[0], p[1]);
				case "%":
					return this.ctx.mkMod(p[0], p[1]);
				default:
					throw new Z3Exception("No translation for " + o.getOp());
			}
		}
	}
}

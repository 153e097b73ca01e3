/*
 * Verifies a protocol's declarations in order. Each Datatype becomes an InternalType through
 * TypeMaker, with the Datatype as its source, and each parsed Expression an internal expression
 * whose origin it is. StructuralVerifier checks the type, then the declared name is bound to it for
 * the declarations after it. A part missing from an error-recovered parse is reported through
 * ErrorManager.checkNull, which ends the run with a SyntaxError.
 */
package di.gloss.partypes.validation;

import di.gloss.partypes.internal.ArrayLit;
import di.gloss.partypes.internal.ArrayRef;
import di.gloss.partypes.internal.BaseType;
import di.gloss.partypes.internal.BooleanLit;
import di.gloss.partypes.internal.IntLit;
import di.gloss.partypes.internal.InternalExpression;
import di.gloss.partypes.internal.InternalType;
import di.gloss.partypes.internal.Operation;
import di.gloss.partypes.internal.TArray;
import di.gloss.partypes.internal.VarRef;
import di.gloss.partypes.makers.ExpressionMaker;
import di.gloss.partypes.makers.TypeMaker;
import di.gloss.partypes.parTypes.ArrayLiteral;
import di.gloss.partypes.parTypes.ArrayType;
import di.gloss.partypes.parTypes.BinaryExpression;
import di.gloss.partypes.parTypes.BoolLiteral;
import di.gloss.partypes.parTypes.Datatype;
import di.gloss.partypes.parTypes.Expression;
import di.gloss.partypes.parTypes.FloatType;
import di.gloss.partypes.parTypes.ForallExpression;
import di.gloss.partypes.parTypes.IfExpression;
import di.gloss.partypes.parTypes.IndexExpression;
import di.gloss.partypes.parTypes.IntLiteral;
import di.gloss.partypes.parTypes.IntType;
import di.gloss.partypes.parTypes.LengthExpression;
import di.gloss.partypes.parTypes.NaturalType;
import di.gloss.partypes.parTypes.ParTypesPackage.Literals;
import di.gloss.partypes.parTypes.PositiveType;
import di.gloss.partypes.parTypes.Protocol;
import di.gloss.partypes.parTypes.RangeType;
import di.gloss.partypes.parTypes.RefinedType;
import di.gloss.partypes.parTypes.Type;
import di.gloss.partypes.parTypes.UnaryExpression;
import di.gloss.partypes.parTypes.VariableRef;
import di.gloss.partypes.utils.ErrorManager;
import di.gloss.partypes.utils.PluginUtil;
import di.gloss.partypes.utils.SymbolTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.xbase.lib.Extension;

@PluginUtil
public class TypeVerifier {
	@Extension
	public ExpressionMaker em;
	@Extension
	public TypeMaker tm;
	@Extension
	public StructuralVerifier sv;
	@Extension
	public SymbolTable st;
	@Extension
	public ErrorManager err;

	/**
	 * An empty protocol returns at once with nothing checked or bound.
	 */
	public void verify(final Protocol p) {
		this.verify(p.getTypes(), 0);
	}

	/**
	 * Checks the declaration at index i, then the rest with its name in scope.
	 */
	private void verify(final List<Type> declarations, final int i) {
		// Reaching the end unwinds every pending scoped call, so each declared name is unbound
		// again, or its outer binding is restored, in reverse order.
		if (i == declarations.size()) {
			return;
		}
		final Type declaration = declarations.get(i);
		// The name and the datatype are both read through need before any checking, so a
		// declaration that lacks either stops the run before anything is bound.
		final String name = this.need(declaration, Literals.TYPE__NAME);
		final InternalType t = this.type(this.need(declaration, Literals.TYPE__DATATYPE));
		// The type is checked before its own name is bound, so it sees only the names declared
		// above it: with x declared first and then y, y's type may use x, but neither type sees y.
		this.sv.isValid(t);
		// Recursing inside scoped keeps name bound for the rest of the list; a later duplicate
		// name hides the earlier one until its recursion returns.
		this.st.scoped(name, t, () -> {
			this.verify(declarations, i + 1);
			return null;
		});
	}

	/**
	 * Every TypeMaker call here gets d as the source except the two range forms.
	 */
	private InternalType type(final Datatype d) {
		if (d instanceof IntType) {
			return this.tm.rint(d);
		}
		if (d instanceof FloatType) {
			return this.tm.rfloat(d);
		}
		if (d instanceof NaturalType) {
			return this.tm.natural(d);
		}
		if (d instanceof PositiveType) {
			return this.tm.positive(d);
		}
		if (d instanceof ArrayType) {
			final ArrayType a = (ArrayType) d;
			// Only the element's base is kept, so a refinement on the element type, such as
			// natural inside an array, does not carry into the array type.
			final BaseType content = this.type(this.need(a, Literals.ARRAY_TYPE__ELEMENT)).getBase();
			// A length is optional: null selects the unsized array form.
			if (a.getLength() == null) {
				return this.tm.array(d, content);
			}
			// The written length is translated like any other expression, so it can refer to names
			// declared above.
			final InternalType sized = this.tm.array(d, content, this.exp(a.getLength()));
			// The length equation is built, not parsed: its errors belong to the length written.
			sized.getProposition().setOrigin(a.getLength());
			return sized;
		}
		if (d instanceof RefinedType) {
			final RefinedType r = (RefinedType) d;
			// var is the name the refinement's proposition speaks of, bound only inside that
			// proposition.
			final String name = this.need(r, Literals.REFINED_TYPE__VAR);
			final BaseType base = this.type(this.need(r, Literals.REFINED_TYPE__BASE)).getBase();
			InternalExpression proposition = this.exp(this.need(r, Literals.REFINED_TYPE__PROPOSITION));
			// base is always unrefined here, so the extra conjunct applies to any array base,
			// sized or not, and never to int or float.
			if (base instanceof TArray) {
				// The refined int[] keeps what int[] says of its length: length(name) >= 0.
				proposition = this.em.operator_and(this.em.operator_greaterEqualsThan(this.em.len(name), this.em.exp(Integer.valueOf(0))), proposition);
			}
			// name and the possibly extended proposition become the type's own variable and
			// condition.
			return this.tm.refinement(d, name, base, proposition);
		}
		// Any datatype not matched above is taken to be a range.
		final RangeType r = (RangeType) d;
		final InternalExpression from = this.exp(this.need(r, Literals.RANGE_TYPE__FROM));
		final InternalExpression to = this.exp(this.need(r, Literals.RANGE_TYPE__TO));
		// Both bounds are translated before either TypeMaker form is called, so a missing bound
		// stops the run first.
		return r.isInclusive() ? this.tm.rangeInc(from, to) : this.tm.range(from, to);
	}

	/**
	 * Each node built here keeps e as its origin, so errors found later point at the parsed
	 * expression that produced them.
	 */
	private InternalExpression exp(final Expression e) {
		if (e instanceof BinaryExpression) {
			// The operator text from the parse is used unchanged as op, which StructuralVerifier,
			// SMTVerifier and PrettyPrint switch on.
			return new Operation(e, ((BinaryExpression) e).getOp(), this.exp(this.need(e, Literals.BINARY_EXPRESSION__LEFT)),
				this.exp(this.need(e, Literals.BINARY_EXPRESSION__RIGHT)));
		}
		if (e instanceof UnaryExpression) {
			// Unary minus and not share this path; later code tells them apart by op and by the
			// single param.
			return new Operation(e, ((UnaryExpression) e).getOp(), this.exp(this.need(e, Literals.UNARY_EXPRESSION__OPERAND)));
		}
		if (e instanceof IntLiteral) {
			return new IntLit(e, ((IntLiteral) e).getValue());
		}
		if (e instanceof BoolLiteral) {
			return new BooleanLit(e, ((BoolLiteral) e).isValue());
		}
		if (e instanceof VariableRef) {
			return new VarRef(e, this.need(e, Literals.VARIABLE_REF__NAME));
		}
		if (e instanceof LengthExpression) {
			return new Operation(e, "length", this.exp(this.need(e, Literals.LENGTH_EXPRESSION__ARRAY)));
		}
		if (e instanceof IndexExpression) {
			return new ArrayRef(e, this.exp(this.need(e, Literals.INDEX_EXPRESSION__ARRAY)),
				this.exp(this.need(e, Literals.INDEX_EXPRESSION__INDEX)));
		}
		if (e instanceof ArrayLiteral) {
			final List<InternalExpression> values = new ArrayList<InternalExpression>();
			// Elements are not read through need, and an empty literal gives an ArrayLit with an
			// empty list.
			for (final Expression value : ((ArrayLiteral) e).getValues()) {
				values.add(this.exp(value));
			}
			return new ArrayLit(e, values);
		}
		if (e instanceof IfExpression) {
			return new Operation(e, "if", this.exp(this.need(e, Literals.IF_EXPRESSION__CONDITION)),
				this.exp(this.need(e, Literals.IF_EXPRESSION__THEN)), this.exp(this.need(e, Literals.IF_EXPRESSION__OTHERWISE)));
		}
		// Any other expression is taken to be a forall; in SMTVerifier its bound name shadows an
		// outer name of the same spelling inside the proposition.
		return new Operation(e, "forall", this.<String>need(e, Literals.FORALL_EXPRESSION__VAR),
			this.exp(this.need(e, Literals.FORALL_EXPRESSION__PROPOSITION)));
	}

	/**
	 * The value of feature f of o, which the grammar requires and an error-recovered parse may lack.
	 */
	@SuppressWarnings("unchecked")
	private <T> T need(final EObject o, final EStructuralFeature f) {
		// The cast is unchecked, so T is simply whatever eGet holds for f, such as a String for a
		// name feature.
		final T value = (T) o.eGet(f);
		// checkNull runs before the value is returned, so a missing part is reported against o and
		// f instead of reaching the constructors above.
		this.err.checkNull(value, o, f);
		return value;
	}
}

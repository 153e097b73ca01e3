/*
 * Builds internal expressions for the propositions that TypeMaker and StructuralVerifier make.
 * Built expressions have no parsed origin. The operator_ methods give each comparison the op name
 * that StructuralVerifier and SMTVerifier switch on.
 */
package di.gloss.partypes.makers;

import di.gloss.partypes.internal.BooleanLit;
import di.gloss.partypes.internal.IntLit;
import di.gloss.partypes.internal.InternalExpression;
import di.gloss.partypes.internal.Operation;
import di.gloss.partypes.internal.VarRef;
import di.gloss.partypes.utils.PluginUtil;

@PluginUtil
public class ExpressionMaker {
	public IntLit exp(final Integer value) {
		return new IntLit(null, value);
	}

	public BooleanLit exp(final Boolean value) {
		return new BooleanLit(null, value);
	}

	public VarRef ref(final String name) {
		return new VarRef(null, name);
	}

	public Operation len(final String array) {
		return this.len(this.ref(array));
	}

	public Operation len(final InternalExpression array) {
		return new Operation(null, "length", array);
	}

	/**
	 * from <= x and x < to, as for an index x of an array whose length is to.
	 */
	public Operation between(final InternalExpression x, final InternalExpression from, final InternalExpression to) {
		return this.operator_and(this.operator_lessEqualsThan(from, x), this.operator_lessThan(x, to));
	}

	public Operation operator_greaterEqualsThan(final InternalExpression left, final InternalExpression right) {
		return new Operation(null, ">=", left, right);
	}

	public Operation operator_greaterThan(final InternalExpression left, final InternalExpression right) {
		return new Operation(null, ">", left, right);
	}

	public Operation operator_equals(final InternalExpression left, final InternalExpression right) {
		return new Operation(null, "=", left, right);
	}

	public Operation operator_lessEqualsThan(final InternalExpression left, final InternalExpression right) {
		return new Operation(null, "<=", left, right);
	}

	public Operation operator_lessThan(final InternalExpression left, final InternalExpression right) {
		return new Operation(null, "<", left, right);
	}

	public Operation operator_and(final InternalExpression left, final InternalExpression right) {
		return new Operation(null, "and", left, right);
	}
}

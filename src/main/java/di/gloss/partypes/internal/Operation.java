/*
 * An operator applied to its parameters, named by op as StructuralVerifier switches on it: binary
 * operators (and, or, =>, <=>, comparisons, + - * / %) hold left and right, not, length and unary
 * minus hold one param, if holds condition, then and otherwise, and forall holds the name it binds
 * and its proposition.
 */
package di.gloss.partypes.internal;

import org.eclipse.emf.ecore.EObject;

public class Operation extends InternalExpression {
	private final String op;

	private final String name;

	private final InternalExpression[] params;

	public Operation(final EObject origin, final String op, final InternalExpression... params) {
		this(origin, op, null, params);
	}

	/**
	 * A binder such as forall, whose name is in scope in its params.
	 */
	public Operation(final EObject origin, final String op, final String name, final InternalExpression... params) {
		super(origin);
		this.op = op;
		this.name = name;
		this.params = params;
	}

	public String getOp() {
		return this.op;
	}

	public String getName() {
		return this.name;
	}

	public InternalExpression[] getParams() {
		return this.params;
	}

	public InternalExpression getParam() {
		return this.params[0];
	}

	public InternalExpression getLeft() {
		return this.params[0];
	}

	public InternalExpression getRight() {
		return this.params[1];
	}

	public InternalExpression getCondition() {
		return this.params[0];
	}

	public InternalExpression getThen() {
		return this.params[1];
	}

	public InternalExpression getOtherwise() {
		return this.params[2];
	}

	public InternalExpression getProposition() {
		return this.params[0];
	}
}

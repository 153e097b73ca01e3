/*
 * An expression of the internal model. Its origin is the parsed Expression it was made from, where
 * errors about it are reported; expressions built by ExpressionMaker start with none.
 */
package di.gloss.partypes.internal;

import org.eclipse.emf.ecore.EObject;

public abstract class InternalExpression {
	private EObject origin;

	protected InternalExpression(final EObject origin) {
		this.origin = origin;
	}

	public EObject getOrigin() {
		return this.origin;
	}

	/**
	 * Ties a built expression to the parsed element that its errors belong to.
	 */
	public void setOrigin(final EObject origin) {
		this.origin = origin;
	}
}

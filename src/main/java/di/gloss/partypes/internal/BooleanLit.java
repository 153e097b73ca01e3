/*
 * The literal true or false.
 */
package di.gloss.partypes.internal;

import org.eclipse.emf.ecore.EObject;

/**
 * PrettyPrint prints it as true or false, and SMTVerifier turns it into a Z3 boolean constant.
 */
public class BooleanLit extends InternalExpression {
	private final Boolean value;

	public BooleanLit(final EObject origin, final Boolean value) {
		super(origin);
		this.value = value;
	}

	public Boolean getValue() {
		return this.value;
	}
}

/*
 * Integer literal.
 */
package di.gloss.partypes.internal;

import org.eclipse.emf.ecore.EObject;

/**
 * SMTVerifier makes it a Z3 Int, which is read as a real when it stands beside a float operand.
 */
public class IntLit extends InternalExpression {
	private final Integer value;

	public IntLit(final EObject origin, final Integer value) {
		super(origin);
		this.value = value;
	}

	public Integer getValue() {
		return this.value;
	}
}

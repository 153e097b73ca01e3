/*
 * Array literal [v0, v1, ...].
 */
package di.gloss.partypes.internal;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Elements stay in written order: SMTVerifier pins element i to the i-th value and the array's
 * length to the list's size.
 */
public class ArrayLit extends InternalExpression {
	private final List<InternalExpression> values;

	public ArrayLit(final EObject origin, final List<InternalExpression> values) {
		super(origin);
		this.values = values;
	}

	public List<InternalExpression> getValues() {
		return this.values;
	}
}

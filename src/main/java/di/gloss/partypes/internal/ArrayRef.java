/*
 * Indexing left[index].
 */
package di.gloss.partypes.internal;

import org.eclipse.emf.ecore.EObject;

/**
 * left may be any expression that yields an array, not only a variable; PrettyPrint puts
 * parentheses around it when it is an operation other than length.
 */
public class ArrayRef extends InternalExpression {
	private final InternalExpression left;

	private final InternalExpression index;

	public ArrayRef(final EObject origin, final InternalExpression left, final InternalExpression index) {
		super(origin);
		this.left = left;
		this.index = index;
	}

	public InternalExpression getLeft() {
		return this.left;
	}

	public InternalExpression getIndex() {
		return this.index;
	}
}

/*
 * The unrefined part of an InternalType: int, float or an array of a base type. Base types are
 * equal when they have the same kind, so a TypeMaker's INT equals any other TInt.
 */
package di.gloss.partypes.internal;

public abstract class BaseType {
	@Override
	public boolean equals(final Object other) {
		return other != null && other.getClass() == this.getClass();
	}

	@Override
	public int hashCode() {
		return this.getClass().hashCode();
	}
}

/*
 * Array of a base type. Two arrays are equal when their contents are, so new TArray(INT) equals
 * TypeMaker's INT_ARRAY.
 */
package di.gloss.partypes.internal;

public class TArray extends BaseType {
	private final BaseType content;

	public TArray(final BaseType content) {
		this.content = content;
	}

	public BaseType getContent() {
		return this.content;
	}

	@Override
	public boolean equals(final Object other) {
		return super.equals(other) && this.content.equals(((TArray) other).content);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + this.content.hashCode();
	}
}

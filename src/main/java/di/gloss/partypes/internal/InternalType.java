/*
 * A refinement type: the values of base whose bound name satisfies proposition. source is the
 * parsed Datatype it was made from, or null.
 */
package di.gloss.partypes.internal;

import di.gloss.partypes.parTypes.Datatype;

public class InternalType {
	private final Datatype source;

	private final String name;

	private final BaseType base;

	private final InternalExpression proposition;

	public InternalType(final Datatype source, final String name, final BaseType base, final InternalExpression proposition) {
		this.source = source;
		this.name = name;
		this.base = base;
		this.proposition = proposition;
	}

	public String getName() {
		return this.name;
	}

	public BaseType getBase() {
		return this.base;
	}

	public InternalExpression getProposition() {
		return this.proposition;
	}

	public Datatype getOrigin() {
		return this.source;
	}
}

/*
 * Reference to a variable by name, resolved against the SymbolTable when checked.
 */
package di.gloss.partypes.internal;

import org.eclipse.emf.ecore.EObject;

public class VarRef extends InternalExpression {
	private final String name;

	public VarRef(final EObject origin, final String name) {
		super(origin);
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}

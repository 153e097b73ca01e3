/*
 * The variables in scope, each with its type. scoped binds a name only while a function runs; an
 * inner binding hides an outer one of the same name, which comes back afterwards.
 */
package di.gloss.partypes.utils;

import di.gloss.partypes.internal.InternalType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Functions;

@PluginUtil
public class SymbolTable {
	private final Map<String, InternalType> bindings = new LinkedHashMap<String, InternalType>();

	/**
	 * The type bound to name, or null when name is not in scope.
	 */
	public InternalType get(final String name) {
		return this.bindings.get(name);
	}

	/**
	 * Every binding in scope now, as SMTVerifier assumes them.
	 */
	public Map<String, InternalType> getBindings() {
		return Collections.unmodifiableMap(this.bindings);
	}

	public <T> T scoped(final String name, final InternalType type, final Functions.Function0<? extends T> body) {
		final InternalType outer = this.bindings.put(name, type);
		try {
			return body.apply();
		} finally {
			if (outer == null) {
				this.bindings.remove(name);
			} else {
				this.bindings.put(name, outer);
			}
		}
	}
}

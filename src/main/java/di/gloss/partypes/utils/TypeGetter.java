/*
 * Gives the unrefined type of a base type, as TypeMaker's rint, rfloat and array make it.
 */
package di.gloss.partypes.utils;

import di.gloss.partypes.internal.BaseType;
import di.gloss.partypes.internal.InternalType;
import di.gloss.partypes.internal.TArray;
import di.gloss.partypes.internal.TFloat;
import di.gloss.partypes.makers.TypeMaker;

import org.eclipse.xtext.xbase.lib.Extension;

@PluginUtil
public class TypeGetter {
	@Extension
	public TypeMaker tm;

	public InternalType getType(final BaseType base) {
		if (base instanceof TArray) {
			return this.tm.array(((TArray) base).getContent());
		}
		if (base instanceof TFloat) {
			return this.tm.rfloat();
		}
		return this.tm.rint();
	}
}

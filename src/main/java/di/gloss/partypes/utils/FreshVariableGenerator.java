/*
 * Hands out variable names for the types and binders that the verifiers make. Each name holds a $,
 * which no name in a protocol can, so they never clash with the user's.
 */
package di.gloss.partypes.utils;

@PluginUtil
public class FreshVariableGenerator {
	private int count = 0;

	public String fresh() {
		this.count++;
		return "$" + this.count;
	}
}

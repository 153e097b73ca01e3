/*
 * Progress messages of a verification run, printed only when debugging is on: run java with
 * -Dpartypes.debug=true. Off by default, so a normal run prints nothing.
 */
package di.gloss.partypes.utils;

public class Debugger {
	public static boolean enabled = Boolean.getBoolean("partypes.debug");

	public static String debug(final String message) {
		if (enabled) {
			System.out.println(message);
		}
		return message;
	}
}

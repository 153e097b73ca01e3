/*
 * Totals kept across verification runs.
 */
package di.gloss.partypes.utils;

public class Logger {
	/**
	 * Milliseconds spent in TypeVerifier.verify, summed over all runs.
	 */
	public static long timeInVerification = 0;
}

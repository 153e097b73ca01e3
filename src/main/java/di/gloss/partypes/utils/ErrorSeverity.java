/*
 * How a ValidationError is shown.
 */
package di.gloss.partypes.utils;

public enum ErrorSeverity {
	ERROR,
	WARNING;
}

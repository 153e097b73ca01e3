/*
 * The float base type.
 */
package di.gloss.partypes.internal;

public class TFloat extends BaseType {
}

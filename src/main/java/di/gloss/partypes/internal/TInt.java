/*
 * The integer base type.
 */
package di.gloss.partypes.internal;

public class TInt extends BaseType {
}

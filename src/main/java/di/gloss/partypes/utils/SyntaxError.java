/*
 * Checked exception that ErrorManager.checkNull throws for a missing element.
 */
package di.gloss.partypes.utils;

/**
 * Thrown when there is a syntax error in protocol.
 */
@SuppressWarnings("all")
public class SyntaxError extends Exception {
  public SyntaxError(final String message) {
    super(message);
  }
}

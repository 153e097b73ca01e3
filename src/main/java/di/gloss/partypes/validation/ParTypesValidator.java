/*
 * Xtext validation hooks: checkProtocol runs the whole verification of a Protocol through tv. The
 * per-node checks then turn ErrorManager entries recorded for that node into editor errors or
 * warnings via signalErrors.
 */
package di.gloss.partypes.validation;

import di.gloss.partypes.parTypes.Datatype;
import di.gloss.partypes.parTypes.Expression;
import di.gloss.partypes.parTypes.Protocol;
import di.gloss.partypes.parTypes.Type;
import di.gloss.partypes.utils.Debugger;
import di.gloss.partypes.utils.ErrorManager;
import di.gloss.partypes.utils.ErrorSeverity;
import di.gloss.partypes.utils.Logger;
import di.gloss.partypes.utils.Setup;
import di.gloss.partypes.utils.SyntaxError;
import di.gloss.partypes.utils.ValidationError;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.InputOutput;

@SuppressWarnings("all")
public class ParTypesValidator extends AbstractParTypesValidator {
  @Extension
  public TypeVerifier tv;
  
  @Extension
  public ErrorManager em;
  
  @Check
  public String checkProtocol(final Protocol p) {
    String result = null;
    try {
      Debugger.debug("===== Beginning Verification =====");
      Setup.setup(this);
      // Wall-clock time spent in verify is added to Logger.timeInVerification: a start of 1200 ms
      // and an end of 1450 ms adds 250.
      final long start = System.currentTimeMillis();
      this.tv.verify(p);
      final long end = System.currentTimeMillis();
      final long total = (end - start);
      Logger.timeInVerification = (Logger.timeInVerification + total);
      result = Debugger.debug("===== Verification Ended =====");
    } catch (final Throwable _t) {
      if (_t instanceof SyntaxError) {
        InputOutput.<String>print("Syntax error!");
        this.signalErrors(p);
      } else if (_t instanceof Exception) {
        final Exception ex = (Exception)_t;
        ex.printStackTrace();
        this.error(("Verification failed: " + ex), p, null);
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
    return result;
  }
  
  /**
   * The Type, Datatype and Expression checks only report entries already in the list when they
   * run.
   */
  @Check
  public void checkType(final Type t) {
    this.signalErrors(t);
  }
  
  @Check
  public void checkDatatype(final Datatype t) {
    this.signalErrors(t);
  }
  
  @Check
  public void checkExpression(final Expression exp) {
    this.signalErrors(exp);
  }
  
  public void signalErrors(final EObject o) {
    final List<ValidationError> errors = this.em.getErrors();
    for (final ValidationError e : errors) {
      // Matching is by identity, so an entry applies only to the exact object it was recorded
      // against; -1 passes no list index to Xtext.
      if ((e.source == o)) {
        final ErrorSeverity kind = e.kind;
        if (kind != null) {
          switch (kind) {
            case ERROR:
              this.error(e.message, e.source, e.feature, (-1));
              break;
            case WARNING:
              this.warning(e.message, e.source, e.feature, (-1));
              break;
            default:
              break;
          }
        }
      }
    }
  }
}

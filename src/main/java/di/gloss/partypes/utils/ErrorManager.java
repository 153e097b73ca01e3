/*
 * Collects errors and warnings, each as a ValidationError tied to a model object and feature, in
 * one list that getErrors hands out directly for later reporting. All reporting methods end in
 * signal. The two-argument forms first move from the given object to its container and containing
 * feature. checkNull pairs a recorded error with a thrown SyntaxError to stop processing.
 */
package di.gloss.partypes.utils;

import com.google.common.base.Objects;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * Keeps track of the errors and warnings produced during verification.
 */
@SuppressWarnings("all")
@PluginUtil
public class ErrorManager {
  private List<ValidationError> errorlist;
  
  public ErrorManager() {
    this.errorlist = new LinkedList<ValidationError>();
  }
  
  /**
   * Records only when source is non-null, but the return value ignores that: it is true exactly
   * for warnings and false for errors.
   */
  private boolean signal(final String message, final ErrorSeverity severity, final EObject source, final EStructuralFeature sf) {
    if ((source != null)) {
      this.errorlist.add(new ValidationError(severity, source, sf, message));
    }
    return Objects.equal(severity, ErrorSeverity.WARNING);
  }
  
  public boolean error(final String message, final EObject source, final EStructuralFeature sf) {
    return this.signal(message, ErrorSeverity.ERROR, source, sf);
  }
  
  /**
   * The error is attached to the parent of source, naming the feature that holds source; for an
   * object with no container the parent is null and nothing is recorded.
   */
  public boolean error(final String message, final EObject source) {
    if ((source != null)) {
      final EObject container = source.eContainer();
      final EStructuralFeature containingFeature = source.eContainingFeature();
      return this.signal(message, ErrorSeverity.ERROR, container, containingFeature);
    } else {
      return this.signal(message, ErrorSeverity.ERROR, null, null);
    }
  }
  
  public boolean warning(final String message, final EObject source, final EStructuralFeature sf) {
    return this.signal(message, ErrorSeverity.WARNING, source, sf);
  }
  
  /**
   * Warning counterpart of the two-argument error, with the same move to the container.
   */
  public boolean warning(final String message, final EObject source) {
    if ((source != null)) {
      final EObject container = source.eContainer();
      final EStructuralFeature containingFeature = source.eContainingFeature();
      return this.signal(message, ErrorSeverity.WARNING, container, containingFeature);
    } else {
      return this.signal(message, ErrorSeverity.WARNING, null, null);
    }
  }
  
  public List<ValidationError> getErrors() {
    return this.errorlist;
  }
  
  /**
   * When t is null, sf must be non-null because its name goes into the message. The error is
   * recorded against source before SyntaxError is thrown, and sneakyThrow lets that checked
   * exception escape a method that does not declare it.
   */
  public <T extends Object> void checkNull(final T t, final EObject source, final EStructuralFeature sf) {
    try {
      if ((t == null)) {
        final String name = sf.getName();
        this.error(("Syntax Error, missing: " + name), source, sf);
        throw new SyntaxError("Syntax Error");
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
}

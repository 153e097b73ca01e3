/*
 * One error or warning recorded by ErrorManager against a model object and one of its features.
 */
package di.gloss.partypes.utils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ValidationError {
	public final ErrorSeverity kind;

	public final EObject source;

	public final EStructuralFeature feature;

	public final String message;

	public ValidationError(final ErrorSeverity kind, final EObject source, final EStructuralFeature feature, final String message) {
		this.kind = kind;
		this.source = source;
		this.feature = feature;
		this.message = message;
	}
}

/*
 * Command-line start: validates each .partypes file given, with the same checks as the editor
 * (syntax, linking and ParTypesValidator), and prints each issue as file:line: SEVERITY message.
 * Exits with 1 when an error was found or a file could not be read, 0 otherwise.
 */
package di.gloss.partypes;

import com.google.inject.Injector;

import java.io.File;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;

public class Main {
	public static void main(final String[] args) {
		if (args.length == 0) {
			System.err.println("Usage: Main FILE.partypes...");
			System.exit(1);
		}
		final Injector injector = new ParTypesStandaloneSetup().createInjectorAndDoEMFRegistration();
		final IResourceValidator validator = injector.getInstance(IResourceValidator.class);
		boolean failed = false;
		for (final String path : args) {
			final File file = new File(path);
			if (!file.canRead()) {
				System.err.println("Cannot read " + path);
				failed = true;
				continue;
			}
			final XtextResourceSet resourceSet = injector.getInstance(XtextResourceSet.class);
			final Resource resource = resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true);
			final List<Issue> issues = validator.validate(resource, CheckMode.ALL, CancelIndicator.NullImpl);
			for (final Issue issue : issues) {
				System.out.println(path + ":" + issue.getLineNumber() + ": " + issue.getSeverity() + " " + issue.getMessage());
				failed |= issue.getSeverity() == Severity.ERROR;
			}
		}
		System.exit(failed ? 1 : 0);
	}
}

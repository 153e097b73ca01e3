/*
 * Validates small protocols as Main does: the injector of ParTypesStandaloneSetup, an
 * XtextResourceSet and the language's IResourceValidator with CheckMode.ALL.
 */
package di.gloss.partypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;

import di.gloss.partypes.parTypes.Protocol;
import di.gloss.partypes.parTypes.RefinedType;
import di.gloss.partypes.utils.ErrorManager;
import di.gloss.partypes.utils.SyntaxError;
import di.gloss.partypes.utils.ValidationError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.diagnostics.Diagnostic;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;
import org.junit.jupiter.api.Test;

/**
 * Tests share one injector, and each helper feeds the next: parse wraps declarations in a protocol
 * and loads them, issues validates the loaded resource, and messages keeps only the issue texts.
 */
public class ParTypesTest {
	private static final Injector injector = new ParTypesStandaloneSetup().createInjectorAndDoEMFRegistration();

	private static Resource parse(final String declarations) throws IOException {
		// EMF picks the resource factory by the file extension, so the URI needs the extension the
		// setup registered.
		final Resource resource = injector.getInstance(XtextResourceSet.class).createResource(URI.createURI("test.partypes"));
		final String text = "protocol P {\n" + declarations + "\n}\n";
		// Parse errors do not throw here; they are recorded on the resource, and the validator
		// later reports them as syntax-diagnostic issues.
		resource.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), null);
		return resource;
	}

	private static List<Issue> issues(final String declarations) throws IOException {
		// CheckMode.ALL runs every check, and NullImpl never cancels, so every issue is collected.
		return injector.getInstance(IResourceValidator.class).validate(parse(declarations), CheckMode.ALL, CancelIndicator.NullImpl);
	}

	/**
	 * Positions are dropped and order is kept, so use issues instead when a line number matters.
	 */
	private static List<String> messages(final String declarations) throws IOException {
		return issues(declarations).stream().map(Issue::getMessage).collect(Collectors.toList());
	}

	@Test
	public void goodProtocolHasNoIssueAndMissingDatatypeIsASyntaxError() throws IOException {
		assertEquals(List.of(), messages("val n: positive\nval a: int[n]\nval y: {y: int | y < a[n - 1]}"));
		final List<Issue> broken = issues("val x:\nval y: int");
		assertTrue(broken.stream().anyMatch(i -> Diagnostic.SYNTAX_DIAGNOSTIC.equals(i.getCode())));
		assertTrue(broken.stream().anyMatch(i -> i.getMessage().equals("Syntax Error, missing: datatype") && i.getLineNumber() == 2));
	}

	@Test
	public void wellFormedDatatypesAreAccepted() throws IOException {
		assertEquals(List.of(), messages("val i: int\nval f: float\nval n: natural\nval p: positive\nval a: float[]\n"
			+ "val b: int[p]\nval r: {r: int | r > n and r != 3}\nval h: [0, 3)\nval c: [n, p]"));
	}

	@Test
	public void structuralVerifierReportsIllFormedTypes() throws IOException {
		assertEquals(List.of("Multidimensional arrays are not supported"), messages("val a: int[][]"));
		assertEquals(List.of("Expected proposition here"), messages("val x: {x: int | x + 1}"));
		assertEquals(List.of("y cannot be resolved to a variable"), messages("val x: {x: int | y > 0}"));
		assertEquals(List.of("b cannot be resolved to a variable"), messages("val x: {x: int | b[0] > x}"));
		assertEquals(List.of("c cannot be resolved to a variable"), messages("val x: {x: int | length(c) > x}"));
		assertEquals(List.of("Expected an integer, x is not an integer"), messages("val x: {x: float | x > 0}"));
		assertEquals(List.of("Expected an array, x is not an array"), messages("val x: {x: int | length(x) > 0}"));
		// The assertion uses contains because this mixed literal can yield other messages as well.
		assertTrue(messages("val x: {x: int | [1, true] = [1]}").contains("All values in a literal array must be integers."));
		assertEquals(List.of("Multidimensional arrays are not supported"), messages("val a: int[2]\nval x: {x: int | a[0][1] > x}"));
	}

	@Test
	public void solverProvesIndexesAndLengths() throws IOException {
		final String index = "Index must be between 0 and the length of the array";
		// With n natural, n may be 0, so index n - 1 may be -1 and the solver cannot prove it in
		// range; the first test passes only because n is positive there.
		final List<Issue> natural = issues("val n: natural\nval a: int[n]\nval y: {y: int | y < a[n - 1]}");
		assertEquals(List.of(index), natural.stream().map(Issue::getMessage).collect(Collectors.toList()));
		assertEquals(4, natural.get(0).getLineNumber());
		// An unrefined array may have length 0, so a[0] is not provably in range until length(a) >
		// 0 is added, as on the next line.
		assertEquals(List.of(index), messages("val a: {a: int[] | a[0] > 0}"));
		assertEquals(List.of(), messages("val a: {a: int[] | length(a) > 0 and a[0] > 0}"));
		assertEquals(List.of(), messages("val a: {a: int[] | forall i: (i >= 0 and i < length(a)) => a[i] > 0}"));
		// An unbounded i lets the solver pick a negative or too-large index.
		assertEquals(List.of(index), messages("val a: {a: int[] | forall i: a[i] > 0}"));
		assertEquals(List.of("Array length must be greater than 0"), messages("val a: int[-1]"));
	}

	@Test
	public void namesAreVisibleOnlyInTheirScope() throws IOException {
		// Names resolve only after their declaration, so n is unknown when x is declared above it.
		assertEquals(List.of("n cannot be resolved to a variable"), messages("val x: {x: int | x < n}\nval n: int"));
		// A forall variable is visible only inside its own quantifier, so i is unknown in b's
		// refinement.
		assertEquals(List.of("i cannot be resolved to a variable"), messages("val a: {a: int | forall i: i = a}\nval b: {b: int | b = i}"));
		// The refinement's x hides the float x only inside its own proposition.
		assertEquals(List.of("Expected an integer, x is not an integer"),
			messages("val x: float\nval y: {x: int | x > 0}\nval z: {z: int | z > x}"));
	}

	@Test
	public void errorManagerMovesErrorsToTheContainerAndDropsThoseWithoutSource() throws IOException {
		final Protocol protocol = (Protocol) parse("val x: {x: int | x > 0}").getContents().get(0);
		final EObject proposition = ((RefinedType) protocol.getTypes().get(0).getDatatype()).getProposition();
		final ErrorManager err = new ErrorManager();
		// The test expects error to return false and a warning with a null source to return true
		// while adding nothing, which is why exactly one error remains.
		assertFalse(err.error("moved", proposition));
		assertTrue(err.warning("dropped", null));
		final ValidationError moved = err.getErrors().get(0);
		assertEquals(1, err.getErrors().size());
		// An error given for the proposition is recorded against its container and containing
		// feature rather than the proposition itself.
		assertSame(proposition.eContainer(), moved.source);
		assertSame(proposition.eContainingFeature(), moved.feature);
		// The test expects checkNull to throw a SyntaxError when it is given a null value.
		assertThrows(SyntaxError.class, () -> err.checkNull(null, protocol, proposition.eContainingFeature()));
	}
}

/*
 * Prints internal expressions as they are written in a protocol, for error messages such as
 * "Expected an array here: a + b". Operands that are operations themselves are put in parentheses.
 */
package di.gloss.partypes.utils;

import di.gloss.partypes.internal.ArrayLit;
import di.gloss.partypes.internal.ArrayRef;
import di.gloss.partypes.internal.BooleanLit;
import di.gloss.partypes.internal.IntLit;
import di.gloss.partypes.internal.InternalExpression;
import di.gloss.partypes.internal.Operation;
import di.gloss.partypes.internal.VarRef;

import java.util.stream.Collectors;

@PluginUtil
public class PrettyPrint {
	/**
	 * Chooses by the expression's class: anything that is not a literal, variable, index or array
	 * literal is handled as an Operation.
	 */
	public String print(final InternalExpression e) {
		if (e instanceof IntLit) {
			return String.valueOf(((IntLit) e).getValue());
		}
		if (e instanceof BooleanLit) {
			return String.valueOf(((BooleanLit) e).getValue());
		}
		if (e instanceof VarRef) {
			return ((VarRef) e).getName();
		}
		if (e instanceof ArrayRef) {
			// left goes through operand, so a computed array prints as (a + b)[i], while the index
			// is printed bare because the brackets already enclose it.
			return this.operand(((ArrayRef) e).getLeft()) + "[" + this.print(((ArrayRef) e).getIndex()) + "]";
		}
		if (e instanceof ArrayLit) {
			return ((ArrayLit) e).getValues().stream().map(this::print).collect(Collectors.joining(", ", "[", "]"));
		}
		final Operation o = (Operation) e;
		switch (o.getOp()) {
			case "length":
				return "length(" + this.print(o.getParam()) + ")";
			case "if":
				return "if " + this.print(o.getCondition()) + " then " + this.print(o.getThen()) + " else " + this.print(o.getOtherwise());
			case "forall":
				return "forall " + o.getName() + ": " + this.print(o.getProposition());
			case "not":
				return "not " + this.operand(o.getParam());
			default:
				// A one-parameter operator other than not and length, such as unary minus, prints
				// with no space, as -x or -(a + b).
				if (o.getParams().length == 1) {
					return o.getOp() + this.operand(o.getParam());
				}
				// In a + (b * c), the right operand is an Operation and gets parentheses, while
				// literals and variables never do.
				return this.operand(o.getLeft()) + " " + o.getOp() + " " + this.operand(o.getRight());
		}
	}

	private String operand(final InternalExpression e) {
		// length(...) already brackets its argument, so length(a) + 1 gets no extra parentheses;
		// every other operation, including if and forall, is wrapped when it is an operand.
		if (e instanceof Operation && !"length".equals(((Operation) e).getOp())) {
			return "(" + this.print(e) + ")";
		}
		return this.print(e);
	}
}

/*
 * Checks that refinement types and the expressions inside their propositions are well formed:
 * propositions must be built from logical operators, comparisons, integer arithmetic and array
 * terms of the right kind. isValid is the entry point for a type; it binds the type's variable in
 * the shared symbol table and hands the proposition to isProp, which recurses through isInt and
 * the expression overload of isArray as operands change kind. Binders such as implication and
 * forall add to the symbol table only while the nested check runs, through st.scoped. Array
 * lengths and index bounds are put to the SMT verifier as it stands at that moment, and each
 * failure is reported through the error manager at the origin of the offending node, with the
 * manager's result returned as the check's outcome.
 */
package di.gloss.partypes.validation;

import com.google.common.base.Objects;

import di.gloss.partypes.internal.ArrayLit;
import di.gloss.partypes.internal.ArrayRef;
import di.gloss.partypes.internal.BaseType;
import di.gloss.partypes.internal.BooleanLit;
import di.gloss.partypes.internal.IntLit;
import di.gloss.partypes.internal.InternalExpression;
import di.gloss.partypes.internal.InternalType;
import di.gloss.partypes.internal.Operation;
import di.gloss.partypes.internal.TArray;
import di.gloss.partypes.internal.VarRef;
import di.gloss.partypes.makers.ExpressionMaker;
import di.gloss.partypes.makers.TypeMaker;
import di.gloss.partypes.parTypes.util.ParTypesSwitch;
import di.gloss.partypes.utils.ErrorManager;
import di.gloss.partypes.utils.FreshVariableGenerator;
import di.gloss.partypes.utils.PluginUtil;
import di.gloss.partypes.utils.PrettyPrint;
import di.gloss.partypes.utils.SymbolTable;
import di.gloss.partypes.utils.TypeGetter;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@PluginUtil
public class StructuralVerifier extends ParTypesSwitch<Boolean> {

	/**
	 * Collaborators supplied as Xtend extensions. st is the one symbol table used by every
	 * recursive call, so a binding made through scoped is visible to all checks nested inside that
	 * call and is gone once it returns.
	 */
	@Extension
	public ExpressionMaker em;
	@Extension
	public TypeMaker tm;
	@Extension
	public SymbolTable st;
	@Extension
	public PrettyPrint pp;
	@Extension
	public SMTVerifier smt;
	@Extension
	public TypeGetter tg;
	@Extension
	public FreshVariableGenerator fvg;
	@Extension
	public ErrorManager err;

	/**
	 * Returns whether a refinement type is well formed. Scalar bases (INT, FLOAT) bind the
	 * variable to the type tg derives from the base, then require the proposition to be a
	 * proposition. Int and float arrays bind the variable to a refinement rebuilt from t and also
	 * ask the solver about the array's length. Any other base is reported as a multidimensional
	 * array.
	 */
	public boolean isValid(final InternalType t) {
		final Boolean result;
		if ((Objects.equal(t.getBase(), tm.INT)) || (Objects.equal(t.getBase(), tm.FLOAT))) {
			String _name = t.getName();
			BaseType _base = t.getBase();
			InternalType _type = this.tg.getType(_base);
			Functions.Function0<Boolean> _function = new Functions.Function0<Boolean>() {
				@Override
				public Boolean apply() {
					InternalExpression _proposition = t.getProposition();
					return Boolean.valueOf(StructuralVerifier.this.isProp(_proposition));
				}
			};
			result = this.st.<Boolean>scoped(_name, _type, _function);
		} else {
			if ((Objects.equal(t.getBase(), tm.INT_ARRAY) || Objects.equal(t.getBase(), tm.FLOAT_ARRAY))) {
				String _name_1 = t.getName();
				// The array variable is bound to a refinement made from t's own name, base and
				// proposition, so the proposition stays attached to the variable while the
				// proposition check and the length query below run inside this scope.
				InternalType _refinement = tm.refinement(t.getName(), t.getBase(), t.getProposition());
				Functions.Function0<Boolean> _function_1 = new Functions.Function0<Boolean>() {
					@Override
					public Boolean apply() {
						boolean _xblockexpression = false;
						{
							InternalExpression _proposition = t.getProposition();
							boolean _isProp = StructuralVerifier.this.isProp(_proposition);
							if (_isProp) {
								String _name = t.getName();
								Operation _len = StructuralVerifier.this.em.len(_name);
								IntLit _exp = StructuralVerifier.this.em.exp(Integer.valueOf(0));
								// Builds len(name) >= 0 and asks the solver to prove it in the
								// current scope. For example, a proposition that pins the length
								// to -1 makes this fail, and the error is placed at the
								// proposition's origin rather than the type's.
								Operation _operator_greaterEqualsThan = StructuralVerifier.this.em.operator_greaterEqualsThan(_len, _exp);
								boolean _isTrue = StructuralVerifier.this.smt.isTrue(_operator_greaterEqualsThan);
								boolean _not = (!_isTrue);
								if (_not) {
									InternalExpression _proposition_1 = t.getProposition();
									EObject _origin = _proposition_1.getOrigin();
									return StructuralVerifier.this.err.error("Array length must be greater than 0", _origin);
								}
							}
							_xblockexpression = (true);
						}
						return Boolean.valueOf(_xblockexpression);
					}
				};
				result = this.st.<Boolean>scoped(_name_1, _refinement, _function_1);
			} else {
				// Reached for any base other than the four listed above, such as an array whose
				// content is itself an array.
				EObject _origin = t.getOrigin();
				result = this.err.error("Multidimensional arrays are not supported", _origin);
			}
		}
		return result;
	}

	/**
	 * Only the outer base is inspected; the element type plays no part, so an array of floats also
	 * counts.
	 */
	public boolean isArray(final InternalType t) {
		BaseType _base = t.getBase();
		return (_base instanceof TArray);
	}

	/**
	 * Unwraps nested TArray contents until INT is found. For example, TArray(TArray(INT)) gives
	 * true through one recursive call, while TArray(FLOAT) recurses once into FLOAT, which is not
	 * a TArray, and gives false. A non-array base gives false at once.
	 */
	public boolean isIntArray(final BaseType b) {
		if ((b instanceof TArray)) {
			BaseType content = ((TArray) b).getContent();
			if (Objects.equal(content, this.tm.INT)) {
				return true;
			}
			return this.isIntArray(content);
		}
		return false;
	}

	/**
	 * Returns whether e can stand where a truth value is expected. Logical operators recurse into
	 * isProp, comparisons hand their operands to isInt or to the expression isArray, and boolean
	 * literals are accepted directly. Every other node is reported as an error.
	 */
	public boolean isProp(final InternalExpression e) {
		Boolean _switchResult = null;
		boolean _matched = false;
		if (e instanceof Operation) {
			_matched=true;
			Boolean _switchResult_1 = null;
			String _op = ((Operation)e).getOp();
			boolean _matched_1 = false;
			if (!_matched_1) {
				if (Objects.equal(_op,"and")) {
					_matched_1=true;
				}
			}
			if (!_matched_1) {
				if (Objects.equal(_op,"or")) {
					_matched_1=true;
				}
			}
			if (!_matched_1) {
				if (Objects.equal(_op,"<=>")) {
					_matched_1=true;
				}
			}
			// and, or and <=> are handled alike. Both operands are evaluated before being
			// combined, so errors in the right operand are still reported when the left one has
			// already failed.
			if (_matched_1) {
				boolean _xblockexpression = false;
				InternalExpression _left = ((Operation)e).getLeft();
				final boolean l = this.isProp(_left);
				InternalExpression _right = ((Operation)e).getRight();
				final boolean r = this.isProp(_right);
				_xblockexpression = ((l && r));
				_switchResult_1 = Boolean.valueOf(_xblockexpression);
			}
			if (!_matched_1) {
				if (Objects.equal(_op,"=>")) {
					_matched_1=true;
					// For =>, the consequent is checked only when the antecedent is a proposition.
					// It is checked inside a scope that binds a fresh variable to an int
					// refinement whose predicate is the left operand, so the antecedent stays
					// attached to a binding while the right side is examined.
					final Boolean _xblockexpression_1;
					InternalExpression _left_1 = ((Operation)e).getLeft();
					final boolean l_1 = this.isProp(_left_1);
					final Boolean _xifexpression;
					if ((!l_1)) {
						_xifexpression = Boolean.valueOf(false);
					} else {
						final String v = this.fvg.fresh();
						String _fresh = this.fvg.fresh();
						InternalExpression _left_2 = ((Operation)e).getLeft();
						InternalType _refinement = this.tm.refinement(_fresh, this.tm.INT, _left_2);
						Functions.Function0<Boolean> _function = new Functions.Function0<Boolean>() {
							@Override
							public Boolean apply() {
								InternalExpression _right = ((Operation)e).getRight();
								return Boolean.valueOf(StructuralVerifier.this.isProp(_right));
							}
						};
						_xifexpression = this.st.<Boolean>scoped(v, _refinement, _function);
					}
					_xblockexpression_1 = _xifexpression;
					_switchResult_1 = _xblockexpression_1;
				}
			}
			if (!_matched_1) {
				if (Objects.equal(_op,"=")) {
					_matched_1=true;
				}
				if (!_matched_1) {
					if (Objects.equal(_op,"!=")) {
						_matched_1=true;
					}
				}
				if (!_matched_1) {
					if (Objects.equal(_op,">")) {
						_matched_1=true;
					}
				}
				if (!_matched_1) {
					if (Objects.equal(_op,"<")) {
						_matched_1=true;
					}
				}
				if (!_matched_1) {
					if (Objects.equal(_op,"<=")) {
						_matched_1=true;
					}
				}
				if (!_matched_1) {
					if (Objects.equal(_op,">=")) {
						_matched_1=true;
					}
				}
				// Comparisons are arithmetic unless either side is an array literal, in which case
				// both sides must be array expressions. For example, x < 3 sends both sides to
				// isInt, while a = [1, 2] sends both sides to isArray.
				if (_matched_1) {
					final boolean _xifexpression_1;
					if ((!((((Operation)e).getLeft() instanceof ArrayLit) || 
						(((Operation)e).getRight() instanceof ArrayLit)))) {
						boolean _xblockexpression_2 = false;
						InternalExpression _left_3 = ((Operation)e).getLeft();
						final boolean l_2 = this.isInt(_left_3);
						InternalExpression _right_1 = ((Operation)e).getRight();
						final boolean r_1 = this.isInt(_right_1);
						_xblockexpression_2 = ((l_2 && r_1));
						_xifexpression_1 = _xblockexpression_2;
					} else {
						boolean _xblockexpression_3 = false;
						InternalExpression _left_4 = ((Operation)e).getLeft();
						final boolean l_3 = this.isArray(_left_4);
						InternalExpression _right_2 = ((Operation)e).getRight();
						final boolean r_2 = this.isArray(_right_2);
						_xblockexpression_3 = ((l_3 && r_2));
						_xifexpression_1 = _xblockexpression_3;
					}
					_switchResult_1 = Boolean.valueOf(_xifexpression_1);
				}
			}
			if (!_matched_1) {
				// not keeps its single operand in param rather than in left and right.
				if (Objects.equal(_op,"not")) {
					_matched_1=true;
					InternalExpression _param = ((Operation)e).getParam();
					return this.isProp(_param);
				}
			}
			if (!_matched_1) {
				// forall binds its variable to tm.rint() only while the body is checked, so the
				// name is out of scope for anything after this operation.
				if (Objects.equal(_op,"forall")) {
					_matched_1=true;
					String _name = ((Operation)e).getName();
					InternalType _rint = this.tm.rint();
					Functions.Function0<Boolean> _function_1 = new Functions.Function0<Boolean>() {
						@Override
						public Boolean apply() {
							InternalExpression _proposition = ((Operation)e).getProposition();
							return Boolean.valueOf(StructuralVerifier.this.isProp(_proposition));
						}
					};
					return this.st.<Boolean>scoped(_name, _rint, _function_1);
				}
			}
			if (!_matched_1) {
				// Unlike and and or, this form stops at the first part that fails. If the
				// condition fails, neither branch is checked or reported.
				if (Objects.equal(_op,"if")) {
					_matched_1=true;
					boolean _xifexpression_2 = false;
					InternalExpression _condition = ((Operation)e).getCondition();
					boolean _isProp = this.isProp(_condition);
					if (_isProp) {
						InternalExpression _then = ((Operation)e).getThen();
						boolean _isProp_1 = this.isProp(_then);
						if (_isProp_1) {
							InternalExpression _otherwise = ((Operation)e).getOtherwise();
							boolean _isProp_2 = this.isProp(_otherwise);
							_xifexpression_2 = _isProp_2;
						} else {
							_xifexpression_2 = false;
						}
					} else {
						_xifexpression_2 = false;
					}
					return _xifexpression_2;
				}
			}
			if (!_matched_1) {
				// Any other operator, such as an arithmetic one used where a truth value is
				// needed, ends up here.
				EObject _origin = ((Operation)e).getOrigin();
				_switchResult_1 = this.err.<Boolean>error("Expected proposition here", _origin);
			}
			_switchResult = _switchResult_1;
		}
		// Boolean literals are always propositions. Integer literals, variables and array
		// references standing alone fall through to the error below.
		if (!_matched) {
			if (e instanceof BooleanLit) {
				_matched=true;
				_switchResult = Boolean.valueOf(true);
			}
		}
		if (!_matched) {
			EObject _origin_1 = e.getOrigin();
			_switchResult = this.err.<Boolean>error("Expected proposition here", _origin_1);
		}
		return (_switchResult).booleanValue();
	}

	/**
	 * Returns whether e is an integer-valued expression: arithmetic over integers, integer
	 * literals, int variables in scope, bounds-checked reads from integer arrays, conditionals
	 * with integer branches, and the length of an array.
	 */
	public boolean isInt(final InternalExpression e) {
		boolean _switchResult = false;
		boolean _matched = false;
		if (e instanceof Operation) {
			_matched=true;
			boolean _switchResult_1 = false;
			String _op = ((Operation)e).getOp();
			boolean _matched_1 = false;
			if (!_matched_1) {
				if (Objects.equal(_op,"+")) {
					_matched_1=true;
				}
				if (!_matched_1) {
					if (Objects.equal(_op,"*")) {
						_matched_1=true;
					}
				}
				if (!_matched_1) {
					if (Objects.equal(_op,"/")) {
						_matched_1=true;
					}
				}
				if (!_matched_1) {
					if (Objects.equal(_op,"%")) {
						_matched_1=true;
					}
				}
				// +, *, / and % evaluate both operands before combining them, so both sides report
				// their own errors.
				if (_matched_1) {
					boolean _xblockexpression = false;
					InternalExpression _left = ((Operation)e).getLeft();
					final boolean l = this.isInt(_left);
					InternalExpression _right = ((Operation)e).getRight();
					final boolean r = this.isInt(_right);
					_xblockexpression = ((l && r));
					_switchResult_1 = _xblockexpression;
				}
			}
			if (!_matched_1) {
				// Minus is overloaded. With exactly one parameter it is negation and only that
				// operand is checked; with any other count it is treated as binary subtraction.
				if (Objects.equal(_op,"-")) {
					_matched_1=true;
					final boolean _xifexpression;
					InternalExpression[] _params = ((Operation)e).getParams();
					int _length = _params.length;
					boolean _equals = (_length == 1);
					if (_equals) {
						InternalExpression _param = ((Operation)e).getParam();
						return this.isInt(_param);
					} else {
						boolean _xblockexpression_1 = false;
						InternalExpression _left_1 = ((Operation)e).getLeft();
						final boolean l_1 = this.isInt(_left_1);
						InternalExpression _right_1 = ((Operation)e).getRight();
						final boolean r_1 = this.isInt(_right_1);
						_xblockexpression_1 = ((l_1 && r_1));
						_xifexpression = _xblockexpression_1;
					}
					_switchResult_1 = _xifexpression;
				}
			}
			if (!_matched_1) {
				// The condition must be a proposition and both branches must be integers. Checking
				// stops at the first part that fails.
				if (Objects.equal(_op,"if")) {
					_matched_1=true;
					boolean _xifexpression_1 = false;
					InternalExpression _condition = ((Operation)e).getCondition();
					boolean _isProp = this.isProp(_condition);
					if (_isProp) {
						InternalExpression _then = ((Operation)e).getThen();
						boolean _isInt = this.isInt(_then);
						if (_isInt) {
							InternalExpression _otherwise = ((Operation)e).getOtherwise();
							boolean _isInt_1 = this.isInt(_otherwise);
							_xifexpression_1 = _isInt_1;
						} else {
							_xifexpression_1 = false;
						}
					} else {
						_xifexpression_1 = false;
					}
					return _xifexpression_1;
				}
			}
			if (!_matched_1) {
				// length yields an integer whenever its operand passes the expression isArray,
				// including a conditional whose branches are arrays.
				if (Objects.equal(_op,"length")) {
					_matched_1=true;
					InternalExpression _param_1 = ((Operation)e).getParam();
					return this.isArray(_param_1);
				}
			}
			if (!_matched_1) {
				// The operator name is put into the message so the user can see which operator was
				// not recognised as arithmetic.
				String _op_1 = ((Operation)e).getOp();
				String _plus = ("Unknown operation " + _op_1);
				EObject _origin = ((Operation)e).getOrigin();
				_switchResult_1 = this.err.error(_plus, _origin);
			}
			_switchResult = _switchResult_1;
		}
		if (!_matched) {
			if (e instanceof IntLit) {
				_matched=true;
				_switchResult = true;
			}
		}
		if (!_matched) {
			// A variable must be in scope and its base must be exactly INT. A FLOAT or array
			// variable is rejected with the second message, not the first.
			if (e instanceof VarRef) {
				_matched=true;
				boolean _xblockexpression = false;
				{
					String _name = ((VarRef)e).getName();
					final InternalType v = this.st.get(_name);
					if ((v==null)) {
						StringConcatenation _builder = new StringConcatenation();
						String _name_1 = ((VarRef)e).getName();
						_builder.append(_name_1, "");
						_builder.append(" cannot be resolved to a variable");
						EObject _origin = ((VarRef)e).getOrigin();
						return this.err.error(_builder.toString(), _origin);
					}
					BaseType _base = v.getBase();
					boolean _notEquals = (!Objects.equal(_base, this.tm.INT));
					if (_notEquals) {
						StringConcatenation _builder_1 = new StringConcatenation();
						_builder_1.append("Expected an integer, ");
						String _name_2 = ((VarRef)e).getName();
						_builder_1.append(_name_2, "");
						_builder_1.append(" is not an integer");
						EObject _origin_1 = ((VarRef)e).getOrigin();
						return this.err.error(_builder_1.toString(), _origin_1);
					}
					_xblockexpression = true;
				}
				_switchResult = _xblockexpression;
			}
		}
		if (!_matched) {
			// Indexing is accepted only on a named variable whose base holds integers, and only
			// when the solver proves the index is in range. The checks run in order and each
			// returns at its own failure, so a[i][j] reports only the multidimensional error and
			// never reaches the solver.
			if (e instanceof ArrayRef) {
				_matched=true;
				boolean _xblockexpression_1 = false;
				{
					InternalExpression _left_2 = ((ArrayRef)e).getLeft();
					if ((_left_2 instanceof ArrayRef)) {
						EObject _origin_2 = ((ArrayRef)e).getOrigin();
						return this.err.error("Multidimensional arrays are not supported", _origin_2);
					}
					InternalExpression _left_3 = ((ArrayRef)e).getLeft();
					boolean _not = (!(_left_3 instanceof VarRef));
					if (_not) {
						String _print = this.pp.print(e);
						String _plus_1 = ("Expected a variable here: " + _print);
						InternalExpression _left_4 = ((ArrayRef)e).getLeft();
						EObject _origin_3 = _left_4.getOrigin();
						return this.err.error(_plus_1, _origin_3);
					}
					InternalExpression _left_5 = ((ArrayRef)e).getLeft();
					final VarRef v_1 = ((VarRef) _left_5);
					String _name_1 = v_1.getName();
					final InternalType got = this.st.get(_name_1);
					if ((got==null)) {
						return this.err.error((_name_1 + " cannot be resolved to a variable"), v_1.getOrigin());
					}
					BaseType _base_1 = got.getBase();
					// isIntArray walks nested TArray contents down to INT. Nesting that would pass
					// this test is already stopped by the multidimensional check above whenever
					// the reference itself is nested.
					final boolean t = this.isIntArray(_base_1);
					if ((!t)) {
						StringConcatenation _builder_2 = new StringConcatenation();
						_builder_2.append("Expected an array of integers");
						EObject _origin_4 = ((ArrayRef)e).getOrigin();
						return this.err.error(_builder_2.toString(), _origin_4);
					}
					InternalExpression _index = ((ArrayRef)e).getIndex();
					// Builds between(index, 0, len(a)) and asks the solver to prove it. For
					// example, for a[5] the solver must show that 5 lies between 0 and len(a)
					// using only what the current scope says about a. The error is placed at the
					// index, not the whole reference.
					IntLit _exp = this.em.exp(Integer.valueOf(0));
					InternalExpression _left_6 = ((ArrayRef)e).getLeft();
					Operation _len = this.em.len(_left_6);
					Operation _between = this.em.between(_index, _exp, _len);
					final boolean i = this.smt.isTrue(_between);
					if ((!i)) {
						InternalExpression _index_1 = ((ArrayRef)e).getIndex();
						EObject _origin_5 = _index_1.getOrigin();
						return this.err.error("Index must be between 0 and the length of the array", _origin_5);
					}
					_xblockexpression_1 = true;
				}
				_switchResult = _xblockexpression_1;
			}
		}
		if (!_matched) {
			EObject _origin_2 = e.getOrigin();
			_switchResult = this.err.error("Expected an integer expression here", _origin_2);
		}
		return _switchResult;
	}

	/**
	 * Returns whether e denotes an array: a variable whose type has an array base, a one-level
	 * reference into an array, a literal of integer elements, or a conditional with array
	 * branches.
	 */
	public boolean isArray(final InternalExpression e) {
		boolean _switchResult = false;
		boolean _matched = false;
		if (e instanceof Operation) {
			_matched=true;
			boolean _switchResult_1 = false;
			String _op = ((Operation)e).getOp();
			boolean _matched_1 = false;
			if (!_matched_1) {
				// The condition must be a proposition and both branches must be arrays. For
				// example, if p then a else [1] passes when p is a proposition and a is an array
				// variable.
				if (Objects.equal(_op,"if")) {
					_matched_1=true;
					boolean _xifexpression = false;
					InternalExpression _condition = ((Operation)e).getCondition();
					boolean _isProp = this.isProp(_condition);
					if (_isProp) {
						InternalExpression _then = ((Operation)e).getThen();
						boolean _isArray = this.isArray(_then);
						if (_isArray) {
							InternalExpression _otherwise = ((Operation)e).getOtherwise();
							boolean _isArray_1 = this.isArray(_otherwise);
							_xifexpression = _isArray_1;
						} else {
							_xifexpression = false;
						}
					} else {
						_xifexpression = false;
					}
					return _xifexpression;
				}
			}
			if (!_matched_1) {
				// No other operator yields an array, so for example a + b is reported with its
				// printed form.
				String _print = this.pp.print(e);
				String _plus = ("Expected an array here: " + _print);
				EObject _origin = ((Operation)e).getOrigin();
				_switchResult_1 = this.err.error(_plus, _origin);
			}
			_switchResult = _switchResult_1;
		}
		if (!_matched) {
			if (e instanceof VarRef) {
				_matched=true;
				boolean _xblockexpression = false;
				{
					// The lookup result goes to the type overload of isArray, so only the outer
					// base decides and element types are not checked here.
					String _name = ((VarRef)e).getName();
					final InternalType got = this.st.get(_name);
					if ((got==null)) {
						return this.err.error((_name + " cannot be resolved to a variable"), ((VarRef)e).getOrigin());
					}
					final boolean a = this.isArray(got);
					boolean _not = (!a);
					if (_not) {
						StringConcatenation _builder = new StringConcatenation();
						_builder.append("Expected an array, ");
						String _name_1 = ((VarRef)e).getName();
						_builder.append(_name_1, "");
						_builder.append(" is not an array");
						EObject _origin = ((VarRef)e).getOrigin();
						return this.err.error(_builder.toString(), _origin);
					}
					_xblockexpression = true;
				}
				_switchResult = _xblockexpression;
			}
		}
		if (!_matched) {
			if (e instanceof ArrayRef) {
				_matched=true;
				boolean _xblockexpression_1 = false;
				{
					// A single-level reference counts as an array expression whenever its left
					// side is one. Nested references are rejected before the left side is
					// examined.
					InternalExpression _left = ((ArrayRef)e).getLeft();
					if ((_left instanceof ArrayRef)) {
						StringConcatenation _builder = new StringConcatenation();
						_builder.append("Multidimensional arrays are not supported");
						EObject _origin = ((ArrayRef)e).getOrigin();
						return this.err.error(_builder.toString(), _origin);
					}
					InternalExpression _left_1 = ((ArrayRef)e).getLeft();
					final boolean a = this.isArray(_left_1);
					boolean _not = (!a);
					if (_not) {
						StringConcatenation _builder_1 = new StringConcatenation();
						_builder_1.append("Expected an array, ");
						String _print = this.pp.print(e);
						_builder_1.append(_print, "");
						_builder_1.append(" is not an array");
						EObject _origin_1 = ((ArrayRef)e).getOrigin();
						return this.err.error(_builder_1.toString(), _origin_1);
					}
					_xblockexpression_1 = true;
				}
				_switchResult = _xblockexpression_1;
			}
		}
		if (!_matched) {
			if (e instanceof ArrayLit) {
				_matched=true;
				final boolean _xifexpression;
				// A literal is an array only when every element passes isInt. An empty literal
				// passes, since forall over no elements is true.
				List<InternalExpression> _values = ((ArrayLit)e).getValues();
				final Functions.Function1<InternalExpression, Boolean> _function = new Functions.Function1<InternalExpression, Boolean>() {
					@Override
					public Boolean apply(final InternalExpression it) {
						return Boolean.valueOf(StructuralVerifier.this.isInt(it));
					}
				};
				boolean _forall = IterableExtensions.<InternalExpression>forall(_values, _function);
				if (_forall) {
					_xifexpression = true;
				} else {
					EObject _origin = ((ArrayLit)e).getOrigin();
					_xifexpression = this.err.error("All values in a literal array must be integers.", _origin);
				}
				_switchResult = _xifexpression;
			}
		}
		if (!_matched) {
			// Integer and boolean literals and any other node kinds are reported here with their
			// printed form.
			String _print = this.pp.print(e);
			String _plus = ("Expected an array here: " + _print);
			EObject _origin = e.getOrigin();
			_switchResult = this.err.error(_plus, _origin);
		}
		return _switchResult;
	}
}

/*
 * Builds refinement types, each pairing a base type (int, float or an array) with a bound variable
 * name from fvg.fresh() and a proposition over that name built through em. Every builder ends in
 * the four-argument refinement, which only wraps the pieces in an InternalType. The overloads
 * without a Datatype pass null as the source. The shared INT and FLOAT instances are reused as
 * base types, so results from one TypeMaker share those objects.
 */
package di.gloss.partypes.makers;

import di.gloss.partypes.internal.BaseType;
import di.gloss.partypes.internal.BooleanLit;
import di.gloss.partypes.internal.IntLit;
import di.gloss.partypes.internal.InternalExpression;
import di.gloss.partypes.internal.InternalType;
import di.gloss.partypes.internal.Operation;
import di.gloss.partypes.internal.TArray;
import di.gloss.partypes.internal.TFloat;
import di.gloss.partypes.internal.TInt;
import di.gloss.partypes.internal.VarRef;
import di.gloss.partypes.parTypes.Datatype;
import di.gloss.partypes.utils.FreshVariableGenerator;
import di.gloss.partypes.utils.PluginUtil;

import org.eclipse.xtext.xbase.lib.Extension;

/** 
 * Helper methods to create basic types
 */
@SuppressWarnings("all")
@PluginUtil
public class TypeMaker {
  /**
   * Builds the literals, variable references and operators that make up every proposition below.
   */
  @Extension
  public ExpressionMaker em;
  
  @Extension
  public FreshVariableGenerator fvg;
  
  /**
   * Shared base-type instance that backs rint, natural, positive, range and rangeInc.
   */
  public final TInt INT = new TInt();
  
  public final TFloat FLOAT = new TFloat();
  
  public final TArray INT_ARRAY = new TArray(INT);
  
  public final TArray FLOAT_ARRAY = new TArray(FLOAT);
  
  public InternalType rint() {
    return this.rint(null);
  }
  
  /**
   * Unrefined int: the proposition is the literal true, so any integer satisfies it, yet a fresh
   * name is still drawn so the result has a bound variable.
   */
  public InternalType rint(final Datatype source) {
    final String name = this.fvg.fresh();
    final BooleanLit proposition = this.em.<Boolean>exp(Boolean.valueOf(true));
    return this.refinement(source, name, this.INT, proposition);
  }
  
  public InternalType rfloat() {
    return this.rfloat(null);
  }
  
  /**
   * Float counterpart of rint, with the same proposition that always holds.
   */
  public InternalType rfloat(final Datatype source) {
    final String name = this.fvg.fresh();
    final BooleanLit proposition = this.em.<Boolean>exp(Boolean.valueOf(true));
    return this.refinement(source, name, this.FLOAT, proposition);
  }
  
  public InternalType refinement(final String name, final BaseType type, final InternalExpression proposition) {
    return this.refinement(null, name, type, proposition);
  }
  
  /**
   * The only place an InternalType is created here; source is the parsed Datatype the type came
   * from and may be null, as the shorter overloads pass.
   */
  public InternalType refinement(final Datatype source, final String name, final BaseType type, final InternalExpression proposition) {
    return new InternalType(source, name, type, proposition);
  }
  
  public InternalType natural() {
    return this.natural(null);
  }
  
  /**
   * Refines INT with v >= 0 over the fresh name v: 0 and 5 satisfy it, -1 does not.
   */
  public InternalType natural(final Datatype source) {
    final String v = this.fvg.fresh();
    final VarRef ref = this.em.ref(v);
    final IntLit zero = this.em.<Integer>exp(Integer.valueOf(0));
    final Operation greaterEquals = this.em.operator_greaterEqualsThan(ref, zero);
    return this.refinement(source, v, this.INT, greaterEquals);
  }
  
  public InternalType positive() {
    return this.positive(null);
  }
  
  /**
   * Like natural but with a strict v > 0, so 0 is excluded and the smallest accepted value is 1.
   */
  public InternalType positive(final Datatype source) {
    final String v = this.fvg.fresh();
    final VarRef ref = this.em.ref(v);
    final IntLit zero = this.em.<Integer>exp(Integer.valueOf(0));
    final Operation greaterThan = this.em.operator_greaterThan(ref, zero);
    return this.refinement(source, v, this.INT, greaterThan);
  }
  
  public InternalType array(final BaseType t) {
    return this.array(null, t);
  }
  
  /**
   * Array of element type t with no fixed size; the proposition only demands len(v) >= 0 on the
   * array's own fresh name.
   */
  public InternalType array(final Datatype source, final BaseType t) {
    final String v = this.fvg.fresh();
    final TArray arrayType = new TArray(t);
    final Operation len = this.em.len(v);
    final IntLit zero = this.em.<Integer>exp(Integer.valueOf(0));
    final Operation greaterEquals = this.em.operator_greaterEqualsThan(len, zero);
    return this.refinement(source, v, arrayType, greaterEquals);
  }
  
  public InternalType array(final BaseType t, final InternalExpression length) {
    return this.array(null, t, length);
  }
  
  /**
   * Fixes the size: the proposition is len(v) == length, so with length the literal 4 only arrays
   * of four elements fit.
   */
  public InternalType array(final Datatype source, final BaseType t, final InternalExpression length) {
    final String v = this.fvg.fresh();
    final TArray arrayType = new TArray(t);
    final Operation len = this.em.len(v);
    final Operation equalsOp = this.em.operator_equals(len, length);
    return this.refinement(source, v, arrayType, equalsOp);
  }
  
  /**
   * Half-open integer range from <= v < to: with from 0 and to 3 the values 0, 1 and 2 satisfy it.
   * No Datatype is passed, so the result's source is null.
   */
  public InternalType range(final InternalExpression from, final InternalExpression to) {
    final String v = this.fvg.fresh();
    final VarRef ref = this.em.ref(v);
    final Operation lessEquals = this.em.operator_lessEqualsThan(from, ref);
    // A second VarRef is built for the other occurrence of v instead of reusing ref.
    final VarRef refTo = this.em.ref(v);
    final Operation lessThan = this.em.operator_lessThan(refTo, to);
    final Operation and = this.em.operator_and(lessEquals, lessThan);
    return this.refinement(v, this.INT, and);
  }
  
  /**
   * Closed range from <= v <= to: with 0 and 3 the value 3 is accepted too, giving four values.
   */
  public InternalType rangeInc(final InternalExpression from, final InternalExpression to) {
    final String v = this.fvg.fresh();
    final VarRef ref = this.em.ref(v);
    final Operation lessEquals = this.em.operator_lessEqualsThan(from, ref);
    final VarRef refTo = this.em.ref(v);
    final Operation lessEqualsTo = this.em.operator_lessEqualsThan(refTo, to);
    final Operation and = this.em.operator_and(lessEquals, lessEqualsTo);
    return this.refinement(v, this.INT, and);
  }
}

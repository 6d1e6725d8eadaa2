// Stand-in for the old Kawa Scheme runtime API (gnu.expr.ModuleMethod): only what this app calls.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import java.util.HashMap;

/** A procedure of a module, told apart by its selector. Each call is matched by the module before it is applied. */
public class ModuleMethod extends Procedure {
  /** The high half of a match result that rejects the argument whose position is in the low half. */
  private static final int NO_MATCH_BAD_TYPE = 0xfff40000;

  public final ModuleBody module;
  public int selector;
  private final Object name;
  private final HashMap<String, Object> properties = new HashMap<>();

  /**
   * numArgs is ignored here, while Kawa's ModuleMethod keeps it as the arity it reports.
   */
  public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
    this.module = module;
    this.selector = selector;
    this.name = name;
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  @Override
  public Object apply0() throws Throwable {
    check(module.match0(this, CallContext.getInstance()), 0);
    return module.apply0(this);
  }

  @Override
  public Object apply1(Object arg1) throws Throwable {
    check(module.match1(this, arg1, CallContext.getInstance()), 1, arg1);
    return module.apply1(this, arg1);
  }

  @Override
  public Object apply2(Object arg1, Object arg2) throws Throwable {
    check(module.match2(this, arg1, arg2, CallContext.getInstance()), 2, arg1, arg2);
    return module.apply2(this, arg1, arg2);
  }

  @Override
  public Object apply4(Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
    check(module.match4(this, arg1, arg2, arg3, arg4, CallContext.getInstance()), 4, arg1, arg2, arg3, arg4);
    return module.apply4(this, arg1, arg2, arg3, arg4);
  }

  private void check(int match, int count, Object... args) {
    if ((match & 0xffff0000) == NO_MATCH_BAD_TYPE) {
      int position = match & 0xffff;
      throw new ClassCastException(this + ": argument " + position + " has the wrong type: " + args[position - 1]);
    }
    if (match != 0) {
      throw wrongArguments(count);
    }
  }

  @Override
  public String toString() {
    Object location = properties.get("source-location");
    return "#<procedure " + (name != null ? name : location != null ? location : "lambda") + ">";
  }
}

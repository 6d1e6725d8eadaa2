// Stand-in for the old Kawa Scheme runtime API (kawa.standard.Scheme): only what this app calls.
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.mapping.Procedure;

public class Scheme extends Language {
  private static final Scheme INSTANCE = new Scheme();

  /** (apply proc list): calls proc with the list's elements; fails when proc is not a procedure. */
  public static final Procedure apply = new Procedure() {
    // Unlike Kawa's apply, no arguments may come before the list.
    @Override
    public Object apply2(Object proc, Object args) throws Throwable {
      return ((Procedure) proc).applyN(((LList) args).toArray());
    }
  };

  /** Calls a procedure with no arguments. */
  public static final Procedure applyToArgs = new Procedure() {
    @Override
    public Object apply1(Object proc) throws Throwable {
      return ((Procedure) proc).applyN(new Object[0]);
    }
  };

  public static Scheme getInstance() {
    return INSTANCE;
  }
}

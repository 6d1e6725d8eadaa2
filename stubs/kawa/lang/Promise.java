// Stand-in for the old Kawa Scheme runtime API (kawa.lang.Promise): only what this app calls.
package kawa.lang;

import gnu.mapping.Procedure;

/** A delayed value: its thunk runs the first time it is forced, and the value is kept. */
public class Promise {
  private Procedure thunk;
  private Object value;

  public Promise(Procedure thunk) {
    this.thunk = thunk;
  }

  public Object force() throws Throwable {
    if (thunk != null) {
      value = thunk.applyN(new Object[0]);
      thunk = null;
    }
    return value;
  }
}

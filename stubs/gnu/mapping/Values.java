// Stand-in for the old Kawa Scheme runtime API (gnu.mapping.Values): only what this app calls.
package gnu.mapping;

import gnu.lists.Consumer;

/** Several values returned at once; empty, the only one this app uses, is the result of a procedure that returns nothing. */
public class Values {
  public static final Values empty = new Values();

  private Values() {
  }

  /** Writes a value to out; the empty values write nothing. */
  public static void writeValues(Object value, Consumer out) {
    if (value != empty) {
      out.writeObject(value);
    }
  }
}

// Stand-in for the old Kawa Scheme runtime API (gnu.lists.Consumer): only what this app calls.
package gnu.lists;

/** Where a module body writes the values that it yields. */
public interface Consumer {
  void writeObject(Object value);
}

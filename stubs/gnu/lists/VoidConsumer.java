// Stand-in for the old Kawa Scheme runtime API (gnu.lists.VoidConsumer): only what this app calls.
package gnu.lists;

/** A consumer that discards what it is given. */
public class VoidConsumer implements Consumer {
  public static final VoidConsumer instance = new VoidConsumer();

  @Override
  public void writeObject(Object value) {
  }
}

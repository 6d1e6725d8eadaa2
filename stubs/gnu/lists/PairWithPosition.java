// Stand-in for the old Kawa Scheme runtime API (gnu.lists.PairWithPosition): only what this app calls.
package gnu.lists;

/** A pair read from a source position; nothing here reports positions, so only the pair is kept. */
public class PairWithPosition extends Pair {
  private PairWithPosition(Object car, Object cdr) {
    super(car, cdr);
  }

  public static PairWithPosition make(Object car, Object cdr, String fileName, int position) {
    return new PairWithPosition(car, cdr);
  }
}

// Stand-in for the old Kawa Scheme runtime API (gnu.kawa.functions.IsEqual): only what this app calls.
package gnu.kawa.functions;

import gnu.lists.Pair;
import java.util.Objects;

public class IsEqual {
  /** equal?: strings by their characters, pairs element by element, anything else by equals. */
  public static boolean apply(Object first, Object second) {
    if (first instanceof CharSequence && second instanceof CharSequence) {
      return first.toString().equals(second.toString());
    }
    if (first instanceof Pair && second instanceof Pair) {
      Pair one = (Pair) first;
      Pair other = (Pair) second;
      return apply(one.getCar(), other.getCar()) && apply(one.getCdr(), other.getCdr());
    }
    return Objects.equals(first, second);
  }
}

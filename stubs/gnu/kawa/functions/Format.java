// Stand-in for the old Kawa Scheme runtime API (gnu.kawa.functions.Format): only what this app calls.
package gnu.kawa.functions;

public class Format {
  /** The format with each ~A replaced by the next argument, displayed. */
  public static String formatToString(int dummy, Object format, Object... args) {
    // Only ~A is replaced; Kawa's format also interprets other directives.
    String[] pieces = format.toString().split("~A", -1);
    StringBuilder out = new StringBuilder(pieces[0]);
    for (int i = 1; i < pieces.length; i++) {
      out.append(args[i - 1]).append(pieces[i]);
    }
    return out.toString();
  }
}

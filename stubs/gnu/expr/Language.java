// Stand-in for the old Kawa Scheme runtime API (gnu.expr.Language): only what this app calls.
package gnu.expr;

/** A programming language; the default one is the language of the code that runs. */
public abstract class Language {
  private static Language defaultLanguage;

  public static void setDefaults(Language language) {
    defaultLanguage = language;
  }
}

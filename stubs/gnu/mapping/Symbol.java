// Stand-in for the old Kawa Scheme runtime API (gnu.mapping.Symbol): only what this app calls.
package gnu.mapping;

public class Symbol {
  private final String name;

  public Symbol(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}

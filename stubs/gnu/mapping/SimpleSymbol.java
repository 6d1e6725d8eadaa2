// Stand-in for the old Kawa Scheme runtime API (gnu.mapping.SimpleSymbol): only what this app calls.
package gnu.mapping;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleSymbol extends Symbol {
  private static final ConcurrentHashMap<String, SimpleSymbol> INTERNED = new ConcurrentHashMap<>();

  public SimpleSymbol(String name) {
    super(name);
  }

  /** The one interned symbol of this name: the first one resolved under it. */
  public Object readResolve() {
    SimpleSymbol interned = INTERNED.putIfAbsent(getName(), this);
    return interned == null ? this : interned;
  }
}

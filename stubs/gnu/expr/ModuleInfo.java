// Stand-in for the old Kawa Scheme runtime API (gnu.expr.ModuleInfo): only what this app calls.
package gnu.expr;

import java.util.concurrent.ConcurrentHashMap;

/** The module instances made so far, one per module class: the newest registered. */
public class ModuleInfo {
  private static final ConcurrentHashMap<String, Object> INSTANCES = new ConcurrentHashMap<>();

  public static void register(Object instance) {
    INSTANCES.put(instance.getClass().getName(), instance);
  }

  /** The recorded instance of that module class, or null. */
  public static Object find(String className) {
    return INSTANCES.get(className);
  }
}

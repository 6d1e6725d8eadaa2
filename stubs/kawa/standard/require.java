// Stand-in for the old Kawa Scheme runtime API (kawa.standard.require): only what this app calls.
package kawa.standard;

import gnu.expr.ModuleInfo;

public class require {
  /** The recorded instance of the module class of that name, made and recorded when there is none yet. */
  public static Object find(String className) throws ReflectiveOperationException {
    Object instance = ModuleInfo.find(className);
    if (instance == null) {
      instance = Class.forName(className).getDeclaredConstructor().newInstance();
      ModuleInfo.register(instance);
    }
    return instance;
  }
}

// Stand-in for the old Kawa Scheme runtime API (gnu.kawa.reflect.SlotGet): only what this app calls.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

public class SlotGet {
  /** (field object name): the value of the object's public field that the name gives. */
  public static final Procedure field = new Procedure() {
    @Override
    public Object apply2(Object object, Object name) throws ReflectiveOperationException {
      return object.getClass().getField(name.toString()).get(object);
    }
  };
}

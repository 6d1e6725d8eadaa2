// Stand-in for the old Kawa Scheme runtime API (gnu.kawa.reflect.SlotSet): only what this app calls.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;
import gnu.mapping.Values;

public class SlotSet {
  /** (set-field! object name value): sets the object's public field that the name gives. */
  public static final Procedure set$Mnfield$Ex = new Procedure() {
    @Override
    public Object apply3(Object object, Object name, Object value) throws ReflectiveOperationException {
      object.getClass().getField(name.toString()).set(object, value);
      return Values.empty;
    }
  };
}

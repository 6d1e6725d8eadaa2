// Stand-in for the old Kawa Scheme runtime API (gnu.kawa.functions.GetNamedPart): only what this app calls.
package gnu.kawa.functions;

import gnu.kawa.reflect.Invoke;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;

public class GetNamedPart {
  /** (object:name): a procedure that calls the object's public method of that name. */
  public static final Procedure getNamedPart = new Procedure() {
    @Override
    public Object apply2(Object object, Object name) {
      return new Procedure() {
        @Override
        public Object applyN(Object[] args) throws Throwable {
          // Only methods are reached, while Kawa's getNamedPart also resolves fields.
          return Invoke.invokeMethod(object, ((Symbol) name).getName(), args);
        }
      };
    }
  };
}

// Stand-in for the old Kawa Scheme runtime API (gnu.kawa.reflect.Invoke): only what this app calls.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Invoke {
  /** (make class argument): a new instance through the public constructor that takes the argument. */
  public static final Procedure make = new Procedure() {
    @Override
    public Object apply2(Object className, Object arg) throws Throwable {
      for (Constructor<?> constructor : Class.forName(className.toString()).getConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (types.length == 1 && types[0].isInstance(arg)) {
          return call(() -> constructor.newInstance(arg));
        }
      }
      throw new NoSuchMethodException("no constructor of " + className + " takes " + arg);
    }
  };

  /**
   * Calls the object's public method of that name that takes as many arguments. A number is
   * converted to the parameter's number type, and a string to a String.
   */
  public static Object invokeMethod(Object object, String name, Object[] args) throws Throwable {
    for (Method method : object.getClass().getMethods()) {
      Class<?>[] types = method.getParameterTypes();
      // The first public method with this name and argument count is taken, types unchecked; Kawa
      // instead chooses among overloads by argument type.
      if (method.getName().equals(name) && types.length == args.length) {
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
          converted[i] = convert(args[i], types[i]);
        }
        return call(() -> method.invoke(object, converted));
      }
    }
    throw new NoSuchMethodException(object.getClass().getName() + " has no method " + name + " of " + args.length + " argument(s)");
  }

  private static Object convert(Object value, Class<?> type) {
    if (value instanceof Number) {
      Number number = (Number) value;
      if (type == int.class || type == Integer.class) {
        return number.intValue();
      } else if (type == long.class || type == Long.class) {
        return number.longValue();
      } else if (type == float.class || type == Float.class) {
        return number.floatValue();
      } else if (type == double.class || type == Double.class) {
        return number.doubleValue();
      }
    } else if (value instanceof CharSequence && type == String.class) {
      return value.toString();
    }
    return value;
  }

  private interface Call {
    Object run() throws ReflectiveOperationException;
  }

  /** Runs a reflective call and throws what the called code threw. */
  private static Object call(Call call) throws Throwable {
    try {
      return call.run();
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}

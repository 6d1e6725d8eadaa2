// Stand-in for the block-language runtime module (com.google.youngandroid.runtime): only what this app calls.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import gnu.kawa.reflect.Invoke;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import java.math.BigDecimal;
import kawa.standard.Scheme;

/** What the blocks' code calls for properties, methods and primitives, on the current form. */
public class runtime implements Runnable {
  /** True while live development loads blocks into a running form. */
  public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
  /** The form the runtime acts on. */
  public static Object $Stthis$Mnform$St;

  /** (close-screen): finishes the current form. */
  public static final Procedure close$Mnscreen = new Procedure() {
    @Override
    public Object apply0() {
      ((Form) $Stthis$Mnform$St).finish();
      return Values.empty;
    }
  };

  /** The module body: this stand-in has nothing to set up. */
  @Override
  public void run() {
  }

  public static void setThisForm() {
    $Stthis$Mnform$St = Form.getActiveForm();
  }

  /** Ends a screen's module body, leaving the form being built current for the settings that $define forces later. */
  public static void initRuntime() {
    setThisForm();
  }

  public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type) throws Throwable {
    return callComponentMethod(component, property, LList.list1(value), LList.list1(type));
  }

  /** Calls the component's method with the arguments coerced to their types; a component symbol is looked up in the current form. */
  public static Object callComponentMethod(Object component, Object method, Object argList, Object typeList) throws Throwable {
    return Invoke.invokeMethod(lookup(component), method.toString(), coerce(argList, typeList));
  }

  public static Object callYailPrimitive(Object proc, Object argList, Object typeList, Object name) throws Throwable {
    return ((Procedure) proc).applyN(coerce(argList, typeList));
  }

  public static void addToCurrentFormEnvironment(Symbol name, Object value) {
    ((Form) $Stthis$Mnform$St).addToFormEnvironment(name, value);
  }

  /** Makes the component in the named container of the current form, binds it there, then runs its init thunk. */
  public static Object addComponentWithinRepl(Object containerName, Object typeName, Object componentName, Object initThunk) throws Throwable {
    Object component = Invoke.make.apply2(typeName, lookup(containerName));
    addToCurrentFormEnvironment((Symbol) componentName, component);
    return initThunk == Boolean.FALSE ? component : Scheme.applyToArgs.apply1(initThunk);
  }

  private static Object lookup(Object component) {
    return component instanceof Symbol ? ((Form) $Stthis$Mnform$St).lookupInFormEnvironment((Symbol) component) : component;
  }

  private static Object[] coerce(Object argList, Object typeList) {
    Object[] args = ((LList) argList).toArray();
    Object[] types = ((LList) typeList).toArray();
    for (int i = 0; i < args.length; i++) {
      args[i] = coerce(args[i], types[i].toString());
    }
    return args;
  }

  /** The value as the type names it: text a string, number a number, boolean a boolean; other types take it as it is. */
  private static Object coerce(Object value, String type) {
    if (type.equals("text")) {
      return value.toString();
    } else if (type.equals("number") && !(value instanceof Number)) {
      try {
        return new BigDecimal(value.toString().trim());
      } catch (NumberFormatException e) {
        throw new YailRuntimeError("The value " + value + " is not a number.", "Argument Error");
      }
    } else if (type.equals("boolean") && !(value instanceof Boolean)) {
      throw new YailRuntimeError("The value " + value + " is not true or false.", "Argument Error");
    }
    return value;
  }
}

// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/** Hands the events that components raise to the dispatchers that registered for them. */
public class EventDispatcher {
  /** For each dispatcher and event name, the component names it handles that event under. */
  private static final HashMap<HandlesEventDispatching, HashMap<String, LinkedHashSet<String>>> REGISTRY = new HashMap<>();

  private static LinkedHashSet<String> names(HandlesEventDispatching dispatcher, String eventName) {
    return REGISTRY.computeIfAbsent(dispatcher, d -> new HashMap<>()).computeIfAbsent(eventName, e -> new LinkedHashSet<>());
  }

  public static void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
    names(dispatcher, eventName).add(componentName);
  }

  public static void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
    names(dispatcher, eventName).remove(componentName);
  }

  /** The name a handler is bound under: "Rules" and "Initialize" give "Rules$Initialize". */
  public static String makeFullEventName(String componentName, String eventName) {
    return componentName + "$" + eventName;
  }

  /** Offers the event to the component's dispatcher under each name registered for it; true when one handled it. */
  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    HandlesEventDispatching dispatcher = component.getDispatchDelegate();
    boolean handled = false;
    for (String componentName : new ArrayList<>(names(dispatcher, eventName))) {
      handled |= dispatcher.dispatchEvent(component, componentName, eventName, args);
    }
    return handled;
  }
}

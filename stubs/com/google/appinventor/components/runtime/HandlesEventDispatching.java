// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime;

public interface HandlesEventDispatching {
  /** Runs the handler of the event that the component raised under that name; true when one handled it. */
  boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);
}

// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime;

/** A part of a screen that raises events. */
public interface Component {
  /** The form whose dispatchEvent is offered this component's events. */
  HandlesEventDispatching getDispatchDelegate();
}

// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime.util;

import android.app.Activity;
import android.app.AlertDialog;

public class RuntimeErrorAlert {
  /** Shows the error in a dialog whose one button ends the screen. */
  public static void alert(Object activity, String message, String title, String buttonText) {
    new AlertDialog.Builder((Activity) activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setNeutralButton(buttonText, (dialog, which) -> ((Activity) activity).finish())
        .show();
  }
}

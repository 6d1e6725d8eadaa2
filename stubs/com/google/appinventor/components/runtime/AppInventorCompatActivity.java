// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public class AppInventorCompatActivity extends Activity {
  /** In classic mode the screen keeps the platform's action bar whatever ActionBar says. */
  static boolean classicMode;

  public static void setClassicModeFromYail(boolean classic) {
    classicMode = classic;
  }
}

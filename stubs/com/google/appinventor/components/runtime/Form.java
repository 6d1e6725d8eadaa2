// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import gnu.kawa.reflect.Invoke;
import gnu.mapping.Symbol;
import java.util.Arrays;

/** A screen. Its subclass, made from the blocks, defines its components and handlers in $define. */
public abstract class Form extends AppInventorCompatActivity implements Component, HandlesEventDispatching {
  private static Form activeForm;

  /** Holds the components, one under another. */
  LinearLayout layout;
  private String appName;
  private String sizing;
  private String theme;

  public static Form getActiveForm() {
    return activeForm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    setContentView(layout);
    activeForm = this;
    $define();
    EventDispatcher.dispatchEvent(this, "Initialize");
  }

  public abstract void $define();

  public abstract Object lookupInFormEnvironment(Symbol name);

  public abstract void addToFormEnvironment(Symbol name, Object value);

  @Override
  public HandlesEventDispatching getDispatchDelegate() {
    return this;
  }

  @Override
  public void onBackPressed() {
    if (!EventDispatcher.dispatchEvent(this, "BackPressed")) {
      super.onBackPressed();
    }
  }

  /** Runs the component's own start-up, a public Initialize(), where it has one. */
  public void callInitialize(Object component) throws Throwable {
    if (Arrays.stream(component.getClass().getMethods()).anyMatch(m -> m.getName().equals("Initialize") && m.getParameterCount() == 0)) {
      Invoke.invokeMethod(component, "Initialize", new Object[0]);
    }
  }

  /** Raises PermissionDenied; when no handler takes it, tells the user which permission was denied. */
  public void PermissionDenied(Component component, String functionName, String permission) {
    if (!EventDispatcher.dispatchEvent(this, "PermissionDenied", component, functionName, permission)) {
      Toast.makeText(this, "Permission denied: " + permission, Toast.LENGTH_LONG).show();
    }
  }

  public void ActionBar(boolean enabled) {
    ActionBar actionBar = getActionBar();
    if (!classicMode && actionBar != null) {
      if (enabled) {
        actionBar.show();
      } else {
        actionBar.hide();
      }
    }
  }

  /** 1 left, 2 right, 3 centre. */
  public void AlignHorizontal(int alignment) {
    layout.setGravity(new int[] {Gravity.NO_GRAVITY, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL}[alignment]);
  }

  public void AppName(String appName) {
    this.appName = appName;
  }

  public void BackgroundColor(int argb) {
    layout.setBackgroundColor(argb);
  }

  /** Puts the components in a ScrollView, or takes them out of it. */
  public void Scrollable(boolean scrollable) {
    ((ViewGroup) layout.getParent()).removeView(layout);
    if (scrollable) {
      ScrollView scrollView = new ScrollView(this);
      scrollView.setFillViewport(true);
      scrollView.addView(layout);
      setContentView(scrollView);
    } else {
      setContentView(layout);
    }
  }

  public void Sizing(String sizing) {
    this.sizing = sizing;
  }

  /**
   * This stub only stores the name, while App Inventor's Form applies the theme to the screen.
   */
  public void Theme(String theme) {
    this.theme = theme;
  }

  public void Title(String title) {
    setTitle(title);
  }
}

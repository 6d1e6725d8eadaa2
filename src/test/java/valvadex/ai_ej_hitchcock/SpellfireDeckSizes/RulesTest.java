/*
 * Drives the Rules screen under Robolectric and checks what the form builds and how it reacts: its
 * title, black background and loaded page, Back, event dispatch with its failure paths, a live
 * load into a running form, and the module procedures that lead to form methods. Each test starts
 * its own activity with launch and reads the view tree through layout. Handlers are anonymous
 * Procedures bound in the form environment under "Component$Event" symbols, and an int array
 * counts their runs. The runtime fields and the shadows' latest dialog and toast are static, so a
 * test sets the ones it reads just before reading them.
 */
package valvadex.ai_ej_hitchcock.SpellfireDeckSizes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.youngandroid.runtime;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import kawa.lib.misc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  /**
   * The address WebViewer1 must have loaded at start, compared with the WebView shadow's last
   * loaded URL.
   */
  static final String PAGE = "https://spellfire-rules.example/spellfire-rules/";

  static Rules launch() {
    // setup() runs create through resume, so $define and the Initialize dispatch have already run
    // on the returned form.
    return Robolectric.buildActivity(Rules.class).setup().get();
  }

  /** The form's layout: the ScrollView's one child. */
  static ViewGroup layout(Rules rules) {
    ViewGroup content = rules.findViewById(android.R.id.content);
    // Expects content's first child to be a ScrollView holding the layout; if Scrollable were
    // false, content's first child would be the layout itself and this would return its first
    // child instead.
    return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
  }

  static SimpleSymbol symbol(String name) {
    // Symbols are interned, which lets later tests compare them with assertSame.
    return misc.string$To$Symbol(name);
  }

  /** A handler that counts its runs in calls[0], or throws failure when there is one. */
  static Procedure handler(int[] calls, RuntimeException failure) {
    return new Procedure() {
      @Override
      public Object applyN(Object[] args) {
        // The failure is thrown before counting, so a failing handler leaves calls[0] unchanged.
        if (failure != null) {
          throw failure;
        }
        // Pre-increment returns the new count, so the first run yields 1.
        return ++calls[0];
      }
    };
  }

  static AlertDialog latestAlert(String title, String message) {
    // Reads only the newest dialog, so call it straight after the action that should show it.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(title, shadowOf(dialog).getTitle().toString());
    assertEquals(message, shadowOf(dialog).getMessage().toString());
    assertEquals("End Application", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    return dialog;
  }

  @Test
  public void opensTheRulesScreen() {
    Rules rules = launch();
    assertEquals("Spellfire Rules", rules.getTitle().toString());
    ViewGroup layout = layout(rules);
    // 0xFF000000 is opaque black as an ARGB int.
    assertEquals(0xFF000000, ((ColorDrawable) layout.getBackground()).getColor());
    WebView webView = (WebView) layout.getChildAt(0);
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    // A screen-wide width comes from a 100 percent size, for example -1100 giving widthPixels *
    // 100 / 100, whereas fill parent (-2) would leave MATCH_PARENT, which is -1.
    assertEquals(rules.getResources().getDisplayMetrics().widthPixels, webView.getLayoutParams().width);
    assertTrue(rules.WebViewer1 instanceof WebViewer);
    // The field and the environment binding must be one object, so handlers found by name act on
    // the component made at start.
    assertSame(rules.WebViewer1, rules.lookupInFormEnvironment(symbol("WebViewer1")));
  }

  @Test
  public void backClosesTheScreen() {
    Rules rules = launch();
    // Cleared so the assertion below passes only if handling Back set the current form again.
    runtime.$Stthis$Mnform$St = null;
    rules.onBackPressed();
    // Rules$BackPressed made the form current before it closed it; Android's own Back would not.
    assertSame(rules, runtime.$Stthis$Mnform$St);
    assertTrue(rules.isFinishing());
  }

  @Test
  public void dispatchEventShowsFailuresAndRefusesOthers() {
    Rules rules = launch();
    WebViewer viewer = rules.WebViewer1;
    // One counter shared by every handler below; only the final, successful Click may raise it.
    int[] calls = {0};

    rules.addToFormEnvironment(symbol("WebViewer1$Fail"), handler(calls, new IllegalStateException("boom")));
    // A failing handler makes dispatchEvent return false and shows a Runtime Error alert with the
    // exception's message.
    assertFalse(rules.dispatchEvent(viewer, "WebViewer1", "Fail", new Object[0]));
    latestAlert("Runtime Error", "boom");

    // The YailRuntimeError's own error type becomes the alert's title.
    rules.addToFormEnvironment(symbol("WebViewer1$Bad"), handler(calls, new YailRuntimeError("not a number", "Argument Error")));
    assertFalse(rules.dispatchEvent(viewer, "WebViewer1", "Bad", new Object[0]));
    latestAlert("Argument Error", "not a number");

    PermissionException denied = new PermissionException("android.permission.ACCESS_FINE_LOCATION");
    rules.addToFormEnvironment(symbol("WebViewer1$Locate"), handler(calls, denied));
    // A PermissionException from a component's handler gives a toast naming the permission, not an
    // alert.
    assertFalse(rules.dispatchEvent(viewer, "WebViewer1", "Locate", new Object[0]));
    assertEquals("Permission denied: android.permission.ACCESS_FINE_LOCATION", ShadowToast.getTextOfLatestToast());
    // Thrown from the form's own PermissionNeeded handler, the same exception gives a Runtime
    // Error alert instead; that dialog is kept to end the screen at the close of the test.
    rules.addToFormEnvironment(symbol("Rules$PermissionNeeded"), handler(calls, denied));
    assertFalse(rules.dispatchEvent(rules, "Rules", "PermissionNeeded", new Object[0]));
    AlertDialog dialog = latestAlert("Runtime Error", denied.getMessage());

    // An event under a name that is not bound is unregistered, so binding the name later does not bring it back.
    EventDispatcher.registerEventForDelegation(rules, "Ghost", "Click");
    assertFalse(EventDispatcher.dispatchEvent(viewer, "Click"));
    rules.addToFormEnvironment(symbol("Ghost"), viewer);
    rules.addToFormEnvironment(symbol("Ghost$Click"), handler(calls, null));
    assertFalse(EventDispatcher.dispatchEvent(viewer, "Click"));

    rules.addToFormEnvironment(symbol("WebViewer1$Click"), handler(calls, null));
    // A WebViewer other than the one bound as WebViewer1 is refused and its handler does not run,
    // so calls[0] stays 0.
    assertFalse(rules.dispatchEvent(new WebViewer(rules), "WebViewer1", "Click", new Object[0]));
    assertEquals(0, calls[0]);
    assertTrue(rules.dispatchEvent(viewer, "WebViewer1", "Click", new Object[0]));
    assertEquals(1, calls[0]);

    // Clicking End Application and idling the main looper runs the button's listener, which
    // finishes the screen.
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(rules.isFinishing());
  }

  @Test
  public void liveLoadSetsUpTheRunningForm() {
    Rules form = launch();
    // Changed so the assertion after run shows that the module set the title again.
    form.setTitle("Other");
    // A separate Rules instance acts as the module that live development loads; with the repl flag
    // set, its run must act on the form held in runtime's current-form field.
    Rules module = new Rules();
    runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
    runtime.$Stthis$Mnform$St = form;
    try {
      module.run();
    } finally {
      // Reset in finally because the flag is static and would otherwise reach later tests.
      runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    }
    assertEquals("Spellfire Rules", form.getTitle().toString());
    Object viewer = form.lookupInFormEnvironment(symbol("WebViewer1"));
    assertTrue(viewer instanceof WebViewer);
    // The live load binds a new WebViewer instead of reusing the field's, and its view comes after
    // the first one, at index 1.
    assertNotSame(form.WebViewer1, viewer);
    WebView added = (WebView) layout(form).getChildAt(1);
    assertEquals(form.getResources().getDisplayMetrics().widthPixels, added.getLayoutParams().width);
    assertSame(module.Rules$BackPressed, form.lookupInFormEnvironment(symbol("Rules$BackPressed")));
    form.onBackPressed();
    assertTrue(form.isFinishing());
  }

  @Test
  public void moduleProceduresReachTheirMethods() throws Throwable {
    Rules rules = launch();
    // symbolAppend joins the names and interns the result, hence assertSame.
    assertSame(symbol("WebViewer1$Click"), Rules.symbolAppend(new Object[] {symbol("WebViewer1"), symbol("$Click")}));
    rules.add$Mnto$Mnform$Mnenvironment.apply2(symbol("Deck"), "60 cards");
    assertEquals("60 cards", rules.lookup$Mnin$Mnform$Mnenvironment.apply1(symbol("Deck")));
    assertSame(rules.Rules$Initialize, rules.lookup$Mnhandler.apply2("Rules", "Initialize"));
    assertEquals(Boolean.TRUE, rules.dispatchEvent.apply4(rules, "Rules", "BackPressed", new Object[0]));
    assertTrue(rules.isFinishing());
    rules.process$Mnexception.apply1(new IllegalStateException("boom"));
    assertEquals("boom", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // A string where a symbol is expected is rejected at argument 1 with a ClassCastException, the
    // bad-type match in ModuleMethod.check.
    assertThrows(ClassCastException.class, () -> rules.lookup$Mnin$Mnform$Mnenvironment.apply1("Deck"));
    Rules created = Robolectric.buildActivity(Rules.class).get();
    // get() without setup() leaves the activity uncreated, so this direct onCreate call is what
    // sets the title.
    created.onCreate.apply1(new Bundle());
    assertEquals("Spellfire Rules", created.getTitle().toString());
  }
}

package valvadex.ai_ej_hitchcock.SpellfireDeckSizes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host, and this does its part. It starts Rules as Android starts
 * the launcher activity, prints what the screen shows, then presses Back. Not a test; surefire's
 * default includes skip it, and `mvn test -Dtest=RulesLauncher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesLauncher {
  @Test
  public void start() {
    Rules rules = Robolectric.buildActivity(Rules.class).setup().get();
    // The content view's child is the ScrollView and its one child is the form's layout, so these
    // casts fail if the screen is not scrollable.
    ViewGroup layout = (ViewGroup) ((ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    WebView webView = (WebView) layout.getChildAt(0);
    System.out.println("Title:      " + rules.getTitle());
    // %08X prints alpha first, so opaque black shows as #FF000000.
    System.out.printf("Background: #%08X%n", ((ColorDrawable) layout.getBackground()).getColor());
    System.out.println("WebViewer1: " + shadowOf(webView).getLastLoadedUrl());
    System.out.println("  width " + webView.getLayoutParams().width + " px, height " + webView.getLayoutParams().height + " px");
    // Back goes through Rules$BackPressed first, so isFinishing shows whether that handler closed
    // the screen.
    rules.onBackPressed();
    System.out.println("Back pressed; screen finished: " + rules.isFinishing());
  }
}

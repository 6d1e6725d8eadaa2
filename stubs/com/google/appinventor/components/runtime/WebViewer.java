// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
package com.google.appinventor.components.runtime;

import android.app.AlertDialog;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/** Shows web pages in the form. */
public class WebViewer implements Component {
  private final Form form;
  private final WebView webView;
  private boolean followLinks = true;
  private boolean ignoreSslErrors;
  private boolean promptForPermission = true;

  public WebViewer(Form form) {
    this.form = form;
    webView = new WebView(form);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return !followLinks;
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (ignoreSslErrors) {
          handler.proceed();
        } else {
          handler.cancel();
        }
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (promptForPermission) {
          new AlertDialog.Builder(form).setMessage(origin + " asks for your location.")
              .setPositiveButton("Allow", (dialog, which) -> callback.invoke(origin, true, true))
              .setNegativeButton("Refuse", (dialog, which) -> callback.invoke(origin, false, false))
              .show();
        } else {
          // With prompting off, this stub refuses the location request, unlike App Inventor's
          // WebViewer, which assumes the permission is granted when PromptforPermission is false.
          callback.invoke(origin, false, false);
        }
      }
    });
    form.layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public HandlesEventDispatching getDispatchDelegate() {
    return form;
  }

  public void FollowLinks(boolean followLinks) {
    this.followLinks = followLinks;
  }

  public void IgnoreSslErrors(boolean ignoreSslErrors) {
    this.ignoreSslErrors = ignoreSslErrors;
  }

  public void PromptforPermission(boolean promptForPermission) {
    this.promptForPermission = promptForPermission;
  }

  public void Width(int width) {
    ViewGroup.LayoutParams params = webView.getLayoutParams();
    params.width = pixels(width, form.getResources().getDisplayMetrics().widthPixels);
    webView.setLayoutParams(params);
  }

  public void Height(int height) {
    ViewGroup.LayoutParams params = webView.getLayoutParams();
    params.height = pixels(height, form.getResources().getDisplayMetrics().heightPixels);
    webView.setLayoutParams(params);
  }

  /** A positive size is pixels, -1 automatic, -2 fill parent, and -1000-p is p percent of the screen. */
  private static int pixels(int size, int screen) {
    if (size == -1) {
      return ViewGroup.LayoutParams.WRAP_CONTENT;
    } else if (size == -2) {
      return ViewGroup.LayoutParams.MATCH_PARENT;
    } else if (size <= -1000) {
      return screen * (-1000 - size) / 100;
    }
    return size;
  }

  public void HomeUrl(String url) {
    webView.loadUrl(url);
  }

  public void GoToUrl(String url) {
    webView.loadUrl(url);
  }
}

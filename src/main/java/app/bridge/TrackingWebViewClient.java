/*
 * Runs GameWebView.injectConsentScript on the owner at page start, at page finish and on every URL
 * override check, so the injection repeats at each stage of every navigation. At finish, the
 * viewport fix runs first, then the injection, and both run before the base onPageFinished.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TrackingWebViewClient extends WebViewClient {
   public final GameWebView owner;

   public TrackingWebViewClient(GameWebView owner) {
      this.owner = owner;
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      GameWebView.injectConsentScript(this.owner);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      this.owner.applyViewportFix();
      GameWebView.injectConsentScript(this.owner);
      super.onPageFinished(view, url);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      GameWebView.injectConsentScript(this.owner);
      // Returns the base WebViewClient decision, which is false, so the WebView loads the URL
      // itself; this hook only triggers the injection.
      return super.shouldOverrideUrlLoading(view, url);
   }

   /**
    * Android 7.0 and later call this overload instead of the deprecated String one, so both
    * overloads inject to cover every version.
    */
   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      GameWebView.injectConsentScript(this.owner);
      return super.shouldOverrideUrlLoading(view, request);
   }
}

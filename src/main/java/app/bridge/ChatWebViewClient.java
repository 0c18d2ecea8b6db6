/*
 * Acts on a chat WebView's page loads. When a page finishes, it replays the chatsize and
 * chatcolour preferences into the ChatWebView listener, then tells the page's script the current
 * screen orientation. The orientation comes from the current HomeActivity's configuration; without
 * an activity, resources or configuration it becomes unknown. HTTP errors are passed to the base
 * class only.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.syvanex.SyvanexApplication;

public final class ChatWebViewClient extends WebViewClient {
   public final Context context;
   public final ChatWebView listener;

   public ChatWebViewClient(Context context, ChatWebView listener) {
      super();
      this.context = context;
      this.listener = listener;
   }

   @Override
   public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Reads the default preferences at each page finish, so a newly loaded page gets the values
      // current at that moment rather than those from when the client was built.
      SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);
      // Replays both keys as if they had just changed, so a fresh page gets its size and colour
      // without waiting for a real preference edit.
      this.listener.onSharedPreferenceChanged(sharedPreferences, "chatsize");
      this.listener.onSharedPreferenceChanged(sharedPreferences, "chatcolour");
      Context appContext = SyvanexApplication.appContext;
      app.main.HomeActivity activity = SyvanexApplication.currentActivity;
      Resources resources;
      Configuration configuration;
      Integer orientation;
      if (activity != null && (resources = activity.getResources()) != null
            && (configuration = resources.getConfiguration()) != null) {
         orientation = configuration.orientation;
      } else {
         orientation = null;
      }
      String orientationName;
      // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2; any other value,
      // including ORIENTATION_UNDEFINED (0), maps to unknown.
      if (orientation != null && orientation.intValue() == 1) {
         orientationName = "portrait";
      } else if (orientation != null && orientation.intValue() == 2) {
         orientationName = "landscape";
      } else {
         orientationName = "unknown";
      }
      // For a landscape activity, the page receives onOrientationChange('landscape'); the value is
      // always one of three fixed words, so the quoting stays valid.
      this.listener.callChatScript("onOrientationChange('" + orientationName + "')");
   }
}

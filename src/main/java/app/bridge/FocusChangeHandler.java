/*
 * Re-applies the current HomeActivity's system bar style whenever a watched view gains or loses
 * focus, and does nothing when no activity is set.
 */
package app.bridge;

import android.view.View;
import app.main.HomeActivity;
import com.syvanex.SyvanexApplication;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      GameFragment.Companion companion = GameFragment.Companion;
      HomeActivity activity = SyvanexApplication.currentActivity;
      if (activity != null) {
         activity.applySystemBarStyle();
      }
   }
}

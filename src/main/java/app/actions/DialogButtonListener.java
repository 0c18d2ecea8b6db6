/*
 * Maps the action code given at construction to what a dialog button press does: opening a page
 * through LordeZo.backHandler, ending the session and finishing the current activity's affinity,
 * opening the Play Store page, running an activity task, or just cancelling the dialog.
 */
package app.actions;

import app.analytics.AppSessionTracker;
import app.ui.ActivityTasks;
import app.main.HomeActivity;
import app.ui.UiHelpers;
import com.syvanex.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import com.syvanex.SyvanexApplication;
import com.syvanex.login.Login;
import com.syvanex.lordezo.LordeZo;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Codes 1, 3 and 9 return without cancelling the dialog, as do codes 0, 2 and 8.
        switch (this.action) {
            case 0:
                Context context2 = SyvanexApplication.appContext;
                String str2 = "";
                // Falls back to the empty string when the app context or its resources are null,
                // so loadUrl still gets a non-null value.
                LordeZo.backHandler.loadUrl(null, (context2 == null || context2.getResources() == null) ? str2 : context2.getResources().getString(R.string.id_verification), null);
                return;
            case 1:
                return;
            case 2:
                Context context = SyvanexApplication.appContext;
                String str = "";
                LordeZo.backHandler.loadUrl(null, (context == null || context.getResources() == null) ? str : context.getResources().getString(R.string.add_card), null);
                return;
            case 3:
                return;
            case 4:
                // The session is ended before the dialog is cancelled and finishAffinity runs;
                // with no current activity only the first two steps happen.
                AppSessionTracker.endAppSession("will_terminate");
                dialog.cancel();
                Activity activity2 = SyvanexApplication.currentActivity;
                if (activity2 != null) {
                    activity2.finishAffinity();
                    return;
                }
                return;
            case 5:
                dialog.cancel();
                return;
            case 6:
                UiHelpers.openPlayStorePage();
                dialog.cancel();
                return;
            case 7:
                dialog.cancel();
                return;
            case 8:
                HomeActivity homeActivityCurrentActivity = SyvanexApplication.currentActivity;
                if (homeActivityCurrentActivity != null) {
                    ActivityTasks.run(5, homeActivityCurrentActivity);
                    return;
                }
                return;
            case 9:
                return;
            // Any code outside 0 to 9 only cancels the dialog.
            default:
                // the value is read but not used
                boolean loadingShown = Login.loadingShown;
                dialog.cancel();
                return;
        }
    }
}

package app.upload

import app.config2.DispatchRunnable
import app.main.HomeActivity

/** Shows the ID-upload chooser (image, PDF or cancel) for the document type [reason]. */
fun beginUpload(activity: HomeActivity, reason: String) {
    DispatchRunnable(activity, 14, reason).run()
}

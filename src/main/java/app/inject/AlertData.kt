package app.inject

/**
 * An alert to show: title, message, buttons, and a callback run on dismiss.
 */
class AlertData(
    title: String,
    message: String,
    options: Array<AlertOption>,
    onDismiss: Function0<Unit>
) {
    val title: String = title
    val message: String = message
    val options: Array<AlertOption> = options
    val onDismiss: Function0<Unit> = onDismiss

    /** Shows this alert (through ConsentHelper); nothing is shown without a current activity. */
    fun show() = app.consent2.ConsentHelper.showDialog(this)
}

/*
 * Inflates a layout holding a ComposeView and draws the deposit composable in it, with its two
 * buttons wired to DepositButtonAction ids 0 and 1. Both closing paths, onDismissed and onCancel,
 * post a DepositClosedEvent on the default EventBus. The optional constructor callback runs on
 * cancel or on the dismiss button, or after add-card it is handed to navigation.
 */
package deposit.ui

import com.syvanex.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.bridge.PendingAction as ResumeContinuation
import com.bumptech.glide.c_2
import app.events.FirstDepositClosedEvent as DepositClosedEvent
import androidx.fragment.app.DialogFragment as DialogFragmentBase
import org.greenrobot.eventbus.EventBus

/**
 * Dialog hosting the first-deposit composable.
 */
class DepositDialogFragment(onDismissCallback: ResumeContinuation? = null) :
    DialogFragmentBase() {

    val onDismissCallback: (() -> Unit)? = onDismissCallback

    companion object {
        val TAG: String = DepositDialogFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.deposit_dialog, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        showsDialog = false
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Phones stretch the dialog to full width, while tablets wrap the content in both
        // directions.
        if (!com.bumptech.glide.AppUtils.isTabletDevice()) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        view.findViewById<ComposeView>(R.id.firstDepositComposable).setContent {
            DrawDepositDialog(
                onAddCard = DepositButtonAction(this@DepositDialogFragment, 0),
                onDismiss = DepositButtonAction(this@DepositDialogFragment, 1)
            )
        }
    }

    /**
     * Dismisses first and then notifies listeners, and both button actions call it.
     */
    fun onDismissed() {
        dismiss()
        EventBus.getDefault().post(DepositClosedEvent())

    }

    /**
     * Cancel does not go through onDismissed, so it posts the event itself and also runs the
     * callback.
     */
    override fun onCancel(dialog: DialogInterface) {
        onDismissCallback?.invoke()
        EventBus.getDefault().post(DepositClosedEvent())
    }


}

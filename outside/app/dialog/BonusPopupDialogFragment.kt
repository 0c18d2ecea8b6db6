/*
 * Shows the bonus popup as a non-cancelable dialog fragment whose view hosts Compose content.
 * onCreateView inflates the layout, makes the window background transparent, disables cancelling
 * and sets the ComposeView content to ContentLambdas case 3 bound to this fragment. Dependencies
 * are resolved from InjectorProvider, and the companion holds flags shared by every instance.
 */
package app.dialog

import com.syvanex.R
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import component.InjectorComponent
import di.InjectorProvider
import fragment.DialogFragmentBase
import injector.Injector
import lambdas.ContentLambdas
import ref.ComposableBlock

class BonusPopupDialogFragment : DialogFragmentBase(), InjectorComponent {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.lobby_bonus_popup, null).apply {
            mDialog?.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
            }

            // Both the fragment flag and the dialog itself are set non-cancelable, so back presses
            // and outside touches do not dismiss the popup.
            mCancelable = false

            mDialog?.setCancelable(false)

            this.findViewById<ComposeView>(R.id.bonusPopupComposable)?.apply {
                setContent(ComposableBlock(-1193846229, ContentLambdas(3, this@BonusPopupDialogFragment), true))
            }
        }

        return root
    }

    override fun getKoin(): Injector {
        return InjectorProvider.current()
    }

    override fun onCreateDialog(savedInstanceState : Bundle?) : Dialog {
        // The dialog is built with the DepositDialog style.
        return Dialog(requireContext(), R.style.DepositDialog)
    }


    companion object {
        val TAG: String = BonusPopupDialogFragment::class.java.simpleName

        var sessionTag = ""

        /**
         * dismissing is shared across all instances, and DismissDialogAction resets it to false
         * before it dismisses.
         */
        public var dismissing : Boolean = false
            public get() {
                return field
            }
            public set(value : Boolean) {
                field = value
            }

    }

}

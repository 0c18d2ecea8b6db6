package app.game

import com.syvanex.R
import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.syvanex.lordezo.LordeZo
import org.koin.core.context.GlobalContext as GlobalContainer
import androidx.fragment.app.DialogFragment as DialogFragmentBase
import org.json.JSONObject

class GameErrorDialogFragment : DialogFragmentBase() {

    override fun onStart() {
        super.onStart()
        // Landscape, or a true result from that check, limits the width to half the screen, e.g.
        // 1080 px gives 540 px. Otherwise the style's layout stays.
        if (com.bumptech.glide.AppUtils.isTabletDevice() || Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireDialog().window?.setLayout((Resources.getSystem().displayMetrics.widthPixels * 0.5f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not cancelable, so back presses and outside taps do nothing; only the close button
        // dismisses.
        isCancelable = false
        dialog?.setCancelable(false)
        return inflater.inflate(R.layout.game_error_popup, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A transparent window lets the popup layout draw its own background.
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Resolve the error messages from the global DI container
        val koin = GlobalContainer.getOrNull()
            ?: throw IllegalStateException("KoinApplication has not been started")
        val errorMessages = koin.get<GameErrorMessages>()

        view.findViewById<ImageView>(R.id.gameErrorPopupCloseButton).setOnClickListener {
            dismiss()
        }
        // A missing "errorCode" argument falls back to 0. An object entry holds MESSAGE and LINK;
        // any other entry is shown as the title alone, with the link button hidden.
        val errorEntry = errorMessages.getErrorMessage(arguments?.getInt("errorCode") ?: 0)
        val errorMsg = errorEntry as? JSONObject
        if (errorMsg == null) {
            view.findViewById<TextView>(R.id.gameErrorPopupTitle).text = errorEntry?.toString()
            view.findViewById<TextView>(R.id.gameErrorPopupButton).visibility = View.GONE
            return
        }
        view.findViewById<TextView>(R.id.gameErrorPopupTitle).text = errorMsg.getString("MESSAGE")
        view.findViewById<TextView>(R.id.gameErrorPopupButton).also {
            it.text = errorMsg.getString("LINK")
            // The link opens the page named by NAVIGATION_ID (getString throws JSONException when it
            // is absent), then the popup is dismissed. This was kind 11 of clicks.ClickDispatcher,
            // kept in outside/: its other kinds were OneTrust SDK click handlers.
            it.setOnClickListener {
                LordeZo.backHandler.loadUrl(null, errorMsg.getString("NAVIGATION_ID"), null)
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), R.style.DepositDialog)

    companion object {
        val TAG: String = GameErrorDialogFragment::class.java.simpleName
    }
}

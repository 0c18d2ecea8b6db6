/*
 * One Observer class serves three view-model streams, and kind chooses how a value is handled: 0
 * for authentication results, 1 for error messages, and any other kind for a Boolean failure flag.
 * Results and messages are acted on and then cleared, and null values are ignored.
 */
package biometric;

import com.syvanex.R;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

// Observes values posted by the view model
public final class ResultObserver implements Observer {
    public final int kind;
    public final BiometricFragment owner;

    public ResultObserver(BiometricFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object result) {
        int kind = this.kind;
        BiometricFragment owner = this.owner;
        switch (kind) {
            case 0 :
                // Handle the authentication result, then clear it
                AuthResult authResult = (AuthResult)result;
                // Writing null back means a later delivery of this stream does nothing, so each
                // result is handled once. This null check also keeps that cleared value from being
                // acted on again.
                if(authResult != null) {
                    owner.onAuthenticationResult(authResult);
                    BiometricViewModel viewModel = owner.viewModel;
                    if(viewModel.resultLiveData == null) 
                        viewModel.resultLiveData = new MutableLiveData();
                    
                    BiometricViewModel.setValueOnMain(viewModel.resultLiveData, null);
                }

                break;
            case 1 :
                CharSequence errorMessage = (CharSequence)result;
                if(errorMessage != null) {
                    if(owner.isShowingDialog()) 
                        owner.showDialogError(errorMessage);
                    
                    owner.viewModel.notifyError(null);
                }

                break;
            default :
                Boolean failed = (Boolean)result;
                // Unboxing needs a non-null Boolean, and false does nothing. Without device
                // credentials, error 13 carries the subtitle, or the default message when that is
                // null, before cancel(2) is called.
                if(failed.booleanValue()) {
                    if(owner.isDeviceCredentialAllowed()) 
                        owner.launchDeviceCredential();
                     else {
                        CharSequence subtitle = owner.viewModel.getSubtitleText();
                        CharSequence errorMsg = subtitle != null ? subtitle : owner.x(R.string.default_error_msg);
                        owner.sendError(13, errorMsg);
                        owner.cancel(2);
                    }

                    owner.viewModel.setButtonVisible(false);
                }

                break;
        }
    }
}

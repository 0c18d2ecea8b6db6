/*
 * Bridges the platform biometric prompt's callbacks to an AuthResultListener. Errors are forwarded
 * unchanged and help messages are dropped. A failed attempt writes TRUE to the view model's
 * presentValue, which is reached through a Reference held by the listener. A success becomes an
 * AuthResult that holds the crypto primitive the result carried and an authentication type chosen
 * by API level.
 */
package biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.security.identity.IdentityCredential;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

// Authentication callback for biometric results
public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final AuthResultListener handler;

    public AuthCallback(AuthResultListener callback) {
        handler = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence description) {
        handler.onError(errorCode, description);
    }

    @Override
    public void onAuthenticationFailed() {
        // Assumes the handler is a ViewModelResultListener; any other listener makes this cast
        // throw ClassCastException.
        Reference viewModelRef = ((ViewModelResultListener) handler).viewModelRef;
        // Does nothing once the reference no longer holds a view model, or when no authentication
        // is in progress.
        if(viewModelRef.get() != null && ((BiometricViewModel) viewModelRef.get()).authenticating) {
            BiometricViewModel viewModel = (BiometricViewModel) viewModelRef.get();
            if(viewModel.presentValue == null)
                viewModel.presentValue = new MutableLiveData();
            BiometricViewModel.setValueOnMain(viewModel.presentValue, Boolean.TRUE);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpDesc) {
        // Help messages not used
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // cryptoObj stays null when the result or its crypto object is null, or when none of the
        // checks below finds a primitive. Otherwise the first one found wins, in the order cipher,
        // signature, MAC, then identity credential on API 30 and above.
        L2.m_2 cryptoObj = null;
        // Extract crypto object from result
        if(result != null && result.getCryptoObject() != null) {
            final BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
            Cipher cipher = CryptoObjectExtractor.getCipher(cryptoObject);
            if(cipher != null)
                cryptoObj = new L2.m_2(cipher);
             else {
                Signature sig = CryptoObjectExtractor.getSignature(cryptoObject);
                if(sig != null)
                    cryptoObj = new L2.m_2(sig);
                 else {
                    Mac mac = CryptoObjectExtractor.getMac(cryptoObject);
                    if(mac != null)
                        cryptoObj = new L2.m_2(mac);
                     else if(Build.VERSION.SDK_INT >= 30) {
                        IdentityCredential credential = CryptoObjectHelper.getIdentityCredential(cryptoObject);
                        if(credential != null)
                            cryptoObj = new L2.m_2(credential);
                    }
                }
            }
        }

        // Determine authentication type by API level
        int authType = Build.VERSION.SDK_INT >= 30 
            ? (result != null ? AuthResultHelper.getAuthenticationType(result) : -1)
            : (Build.VERSION.SDK_INT == 29 ? -1 : 2);

        // authType is read from the result on API 30 and above, or is -1 when the result is null.
        // API 29 gets -1 and anything older gets 2, so on API 28 the AuthResult carries 2.
        AuthResult res = new AuthResult(cryptoObj, authType);
        handler.onSuccess(res);
    }
}

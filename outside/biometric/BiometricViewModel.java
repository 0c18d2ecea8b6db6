/*
 * Holds the state of one biometric prompt session: flags, prompt settings, a crypto object and a
 * set of LiveData fields that the fragment observes. Each LiveData is created on its first write,
 * so these fields stay null until used. Every write goes through setValueOnMain, so values can be
 * published from any thread. Getters fall back to defaults when promptInfo is missing.
 */
package biometric;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.Executor;

// Biometric authentication view model
public final class BiometricViewModel extends ViewModel {

    // Callback executor
    public Executor executor;
    public CancelSignal cancelSignal;
    public CancelSignal fingerprintCancel;
    public boolean canceled;
    public boolean authenticating;
    public boolean handlingDeviceCredential;
    public CharSequence subtitle;
    public PromptInfo promptInfo;
    public boolean confirmationRequired;
    public L2.m_2 cryptoObject;
    public DialogState dialogState;
    // State tracking
    public int lastAuthState = 0;
    public boolean promptShown = true;
    public boolean previousVisible;
    public int lastPromptState = 0;
    // LiveData for various state changes
    public MutableLiveData resultLiveData;
    public MutableLiveData enabled;
    public MutableLiveData nameValue;
    public MutableLiveData presentValue;
    public MutableLiveData disabledValue;
    public MutableLiveData descriptionValue;
    public MutableLiveData label;
    public MutableLiveData initializing;
    public o9.g_2 callback;

    // Sets the value directly on the main thread, posts it otherwise
    public static void setValueOnMain(MutableLiveData liveData, Object value) {
        // On the main thread the value is set at once. Elsewhere postValue hands it to the main
        // thread, and if several posts arrive before that runs, only the last value is delivered.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) 
            liveData.setValue(value);
         else 
            liveData.postValue(value);
        
    }

    /**
     * Returns the explicit subtitle first, then promptInfo's subtitle, or an empty string if that
     * is null. It returns null only when both subtitle and promptInfo are null.
     */
    public final CharSequence getSubtitleText() {
        CharSequence text = this.subtitle;
        if(text != null)
            return text;
        
        if(this.promptInfo != null) {
            CharSequence fallback = this.promptInfo.subtitle;
            return fallback != null ? fallback : "";
        }

        return null;
    }

    /**
     * Returns 0 without promptInfo; otherwise the state comes from hb.I_2.s, given the prompt
     * settings and cryptoObject.
     */
    public final int getAuthenticationState() {
        int state = 0;
        if(this.promptInfo != null)
            state = hb.I_2.s(this.promptInfo, this.cryptoObject);
        return state;
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one CancelSignal.
     */
    public final CancelSignal getFingerprintCancel() {
        if(this.fingerprintCancel == null) {
            CancelSignal signal = new CancelSignal();
            signal.factory = new q3.c_2(6, signal);
            fingerprintCancel = signal;
        }
        return fingerprintCancel;
    }

    public final void notifyError(AuthError error) {
        if(enabled == null) 
            enabled = new MutableLiveData();
        setValueOnMain(enabled, error);
    }

    public final void setErrorString(CharSequence error) {
        if(initializing == null) 
            initializing = new MutableLiveData();
        setValueOnMain(initializing, error);
    }

    public final void setErrorCode(int code) {
        if(label == null) 
            label = new MutableLiveData();
        setValueOnMain(label, Integer.valueOf(code));
    }

    public final void setButtonVisible(boolean visible) {
        if(disabledValue == null) 
            disabledValue = new MutableLiveData();
        setValueOnMain(disabledValue, Boolean.valueOf(visible));
    }
}

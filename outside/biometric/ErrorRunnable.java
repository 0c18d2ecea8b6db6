/*
 * Runnable that carries an error code and a message, captured at construction, and delivers them
 * when run. Kind 0 hands them to the view model's callback through r0, first installing a
 * DefaultCallback if the callback is null. Any other kind passes them to the fragment's sendError
 * instead.
 */
package biometric;

public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final BiometricFragment owner;
    public final int errorCode;
    public final CharSequence message;

    public ErrorRunnable(BiometricFragment owner, int errorCode, CharSequence message, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        BiometricFragment owner = this.owner;
        CharSequence message = this.message;
        int errorCode = this.errorCode;
        switch (kind) {
            case 0 :
                BiometricViewModel viewModel = owner.viewModel;
                if(viewModel.callback == null) 
                    viewModel.callback = new DefaultCallback();
                
                viewModel.callback.r0(errorCode, message);
                break;
            default :
                owner.sendError(errorCode, message);
                break;
        }
    }
}

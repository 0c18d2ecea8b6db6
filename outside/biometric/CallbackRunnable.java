/*
 * Runnable that does one of two fragment actions, chosen by kind. Kind 0 makes sure the view model
 * has a callback, creating a DefaultCallback if there is none, and only calls getClass on it. Any
 * other kind sets promptShown to false.
 */
package biometric;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final BiometricFragment owner;

    public CallbackRunnable(BiometricFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        BiometricFragment owner = this.owner;
        switch (kind) {
            case 0 :
                BiometricViewModel viewModel = owner.viewModel;
                if(viewModel.callback == null) 
                    viewModel.callback = new DefaultCallback();
                
                viewModel.callback.getClass();
                break;
            default :
                owner.viewModel.promptShown = false;
                break;
        }
    }
}

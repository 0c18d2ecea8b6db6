/*
 * When run, passes the held AlertData to ConsentHelper.showDialog. In mode 0, it first sends a
 * SHOWN acknowledgement to ServiceLocator.fallbackUrl through ConsentHelper; any other mode skips
 * the acknowledgement.
 */
package app.bridge;

import app.consent2.ConsentHelper;
import app.inject.AcknowledgementType;
import app.inject.AlertData;
import app.inject.ServiceLocator;
import login2.CounterState;

public final class ShownStateRunnable implements Runnable {
   public final int mode;
   public final AlertData target;

   public ShownStateRunnable(AlertData target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      AlertData target = this.target;
      switch (mode) {
         case 0: {
            CounterState sessionService = ServiceLocator.sessionService;
            // Sent before showDialog is called, so the acknowledgement is already issued even if
            // showing the dialog then throws.
            ConsentHelper.sendAcknowledgement(ServiceLocator.fallbackUrl, AcknowledgementType.SHOWN);
            ConsentHelper.showDialog(target);
            return;
         }
         default: {
            CounterState sessionService = ServiceLocator.sessionService;
            ConsentHelper.showDialog(target);
            return;
         }
      }
   }
}

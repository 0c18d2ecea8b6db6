package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResumeContinuation implements Function0 {
   public final int index;
   public final Na.a_2 continuation;

   public ResumeContinuation(int index, Na.c_2 continuation) {
      this.index = index;
      this.continuation = continuation;
   }

   public final void resume() {
      int index = this.index;
      Na.a_2 continuation = this.continuation;
      // Every index, including unknown ones, resumes the continuation with Unit, so the index
      // never changes the outcome.
      switch (index) {
         case 0: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         case 1: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         case 2: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         case 3: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         case 4: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         case 5: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         case 6: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
         default: {
            Ja.n_2.a_2 companion = Ja.n_2.d;
            continuation.resumeWith(Unit.a);
            return;
         }
      }
   }

   /**
    * Each call resumes the stored continuation again; a second call resumes one that has already
    * been resumed.
    */
   @Override
   public final Object invoke() {
      switch (index) {
         case 0:
            resume();
            return Unit.a;
         case 1:
            resume();
            return Unit.a;
         case 2:
            resume();
            return Unit.a;
         case 3:
            resume();
            return Unit.a;
         case 4:
            resume();
            return Unit.a;
         case 5:
            resume();
            return Unit.a;
         case 6:
            resume();
            return Unit.a;
         default:
            resume();
            return Unit.a;
      }
   }
}

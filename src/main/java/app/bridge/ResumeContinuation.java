/*
 * Wraps a continuation as a no-argument function: invoke resumes the continuation with Unit and
 * returns Unit. The index picks a branch in both resume and invoke, but every branch, 0 to 6 and
 * the default alike, does the same thing. The index therefore never changes behavior, and any int
 * value is accepted.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResumeContinuation implements Function0 {
   /**
    * Only selects a switch branch; since all branches act alike, the value has no effect on the
    * result.
    */
   public final int index;
   /**
    * resumeWith is called on whichever thread calls invoke; whether the coroutine then runs there
    * or is dispatched elsewhere depends on the continuation itself.
    */
   public final kotlin.coroutines.Continuation continuation;

   public ResumeContinuation(int index, kotlin.coroutines.Continuation continuation) {
      this.index = index;
      this.continuation = continuation;
   }

   public final void resume() {
      int index = this.index;
      kotlin.coroutines.Continuation continuation = this.continuation;
      switch (index) {
         case 0: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // Passing Unit directly counts as a successful Result, because kotlin.Result is an
            // inline class over its value, so the suspended caller continues with Unit as its
            // return value.
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         case 1: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         case 2: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         case 3: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         case 4: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         case 5: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         case 6: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
         default: {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(Unit.INSTANCE);
            return;
         }
      }
   }

   /**
    * Returning Unit satisfies Function0, so this object can be passed wherever a () -> Unit
    * callback is expected and finishes the suspension when that callback fires.
    */
   @Override
   public final Object invoke() {
      switch (index) {
         case 0:
            resume();
            return Unit.INSTANCE;
         case 1:
            resume();
            return Unit.INSTANCE;
         case 2:
            resume();
            return Unit.INSTANCE;
         case 3:
            resume();
            return Unit.INSTANCE;
         case 4:
            resume();
            return Unit.INSTANCE;
         case 5:
            resume();
            return Unit.INSTANCE;
         case 6:
            resume();
            return Unit.INSTANCE;
         default:
            resume();
            return Unit.INSTANCE;
      }
   }
}

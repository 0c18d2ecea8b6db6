/*
 * Runs as a coroutine body that reads the URL from the held UserActionPayload and passes it to
 * DeepLinkHandler.handleLink with false. create builds a fresh instance carrying the same payload
 * for each start. g casts its arguments, calls create and then runs invokeSuspend at once, so the
 * link is handled when the coroutine starts.
 */
package app.bridge;

import app.deeplink.DeepLinkHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResetPayloadContinuation extends Pa.i_2 implements Function2 {
   public final UserActionPayload payload;

   public ResetPayloadContinuation(UserActionPayload payload, Na.a_2 completion) {
      super(2, completion);
      this.payload = payload;
   }

   @Override
   public final Na.a_2 create(Object value, Na.a_2 completion) {
      return new ResetPayloadContinuation(payload, completion);
   }

   @Override
   public final Object g(Object scope, Object completion) {
      return ((ResetPayloadContinuation) this.create((hb.G_2) scope, (Na.a_2) completion)).invokeSuspend(Unit.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Oa.a_2 suspended = Oa.a_2.COROUTINE_SUSPENDED;
      Ja.p_2.b(result);
      Ja.i_2 instanceLazy = DeepLinkHandler.instanceLazy;
      // Assumes the inner payload is NavigationPayloadData; any other type makes this cast throw
      // ClassCastException before handleLink is reached.
      DeepLinkHandler.handleLink(((NavigationPayloadData) this.payload.payload).data.url, false);
      return Unit.a;
   }
}

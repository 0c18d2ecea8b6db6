/*
 * Returns display text for a numeric game error code, using a cache keyed by the code and falling
 * back to a default string resource. Its coroutines run on the main dispatcher, and Koin is taken
 * from the global context. Two dependencies are resolved lazily through KoinLazyResolver.
 */
package app.game;

import org.koin.core.context.GlobalContext;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.bridge.KoinLazyResolver;
import com.syvanex.R;
import android.content.Context;
import com.syvanex.SyvanexApplication;
import kotlinx.coroutines.Dispatchers;
import java.util.HashMap;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;


public final class GameErrorMessages implements CoroutineScope, KoinComponent {
    public final Lazy lazyDispatcher;
    public final Lazy lazyKoin;
    public final HashMap messageCache;


    public GameErrorMessages() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        // SYNCHRONIZED mode makes the first access, from any thread, compute each value exactly
        // once. The numbers 6 and 13 are passed to KoinLazyResolver as given.
        this.lazyDispatcher = LazyKt.lazy(mode, new KoinLazyResolver(this, 6));
        this.lazyKoin = LazyKt.lazy(mode, new KoinLazyResolver(this, 13));
        this.messageCache = new HashMap();
    }

    public final Object getErrorMessage(int errorCode) {
        // The key is the decimal text of the code, so 404 looks up "404".
        Object message = messageCache.get(String.valueOf(errorCode));
        // On a miss, the default_game_error text is read from the current activity. With no
        // activity, the result is the empty string, never null. The fallback is not added to the
        // cache.
        if (message == null) {
            Context appContext = SyvanexApplication.appContext;
            Context currentActivity = SyvanexApplication.currentActivity;
            if (currentActivity != null) {
                message = currentActivity.getString(R.string.default_game_error);
            } else {
                message = null;
            }
            if (message == null) {
                message = "";
            }
        }
        return message;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain();
    }

    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }
}

/*
 * Holds the process-wide consent state: the setup-done flag, the banner flow, the lazily resolved
 * remote-config store and the registered consent receivers. initialize launches
 * ConsentInitCoroutine on a main-thread scope unless setup is finished or a fetch is already
 * running.
 */
package app.inject

import org.koin.core.context.GlobalContext
import android.content.Context
import app.bridge.KoinLazyResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

object ConsentManager : KoinComponent {

    var initialized = false
    /**
     * This flow has no replay, so collectors receive only the values emitted after they subscribe.
     */
    val consentFlow = MutableSharedFlow<Boolean>()

    /**
     * The store is resolved once on first access and cast to RemoteConfigHelper wherever it is
     * used.
     */
    val consentStore = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinLazyResolver(this, 13))

    var consentItems: List<ConsentReceiver> = emptyList()

    fun initialize(ctx: Context) {
        // Returns without launching when setup has completed or its config fetch is still running.
        if(initialized) return

        val store = consentStore.value as RemoteConfigHelper

        if(store.fetching) return

        // Each launch gets a new scope with a SupervisorJob.
        val job = SupervisorJob()
        val coScope = CoroutineScope(Dispatchers.Main + job)
        coScope.launch(block = ConsentInitCoroutine(ctx))
    }

    @Override
    override fun getKoin(): Koin = GlobalContext.get()
}

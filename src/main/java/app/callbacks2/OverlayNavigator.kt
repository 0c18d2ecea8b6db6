package app.callbacks2

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator

/**
 * Registered under the name "overlay", the name navigation graphs use to route destinations to
 * this navigator.
 */
@Navigator.Name("overlay")
class OverlayNavigator(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : Navigator<FragmentNavigator.Destination>() {

    // Fragment destinations of this navigator; it commits their transactions itself, so it does not
    // take FragmentNavigator's bookkeeping of fragments by back-stack entry.
    override fun createDestination() = FragmentNavigator.Destination(this)


    /**
     * Ids of back-stack entries whose fragment state was saved on pop. A later navigate with
     * restore-state consumes an id, and onSaveState persists the set in insertion order.
     */
    private val savedIds = LinkedHashSet<String>()

    /** Names of the transactions on the fragment back stack after its last change. */
    private var committedIds = emptyList<String?>()

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        // Back pops the top transaction through the fragment manager's own back callback; the entry
        // of a transaction popped that way leaves the navigator state too, as FragmentNavigator's do.
        fragmentManager.addOnBackStackChangedListener {
            val ids = (0 until fragmentManager.backStackEntryCount).map { fragmentManager.getBackStackEntryAt(it).name }
            state.backStack.value.firstOrNull { it.id in committedIds && it.id !in ids }?.let { state.pop(it, false) }
            committedIds = ids
        }
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {

        for (entry in entries) {
            val fm = fragmentManager

            // Restores only when the caller asked to restore state and an earlier saving pop
            // recorded this id. Otherwise a new transaction is built.
            val isBackDetected =
                navOptions != null && navOptions.shouldRestoreState() && entry.id in savedIds


            if (isBackDetected) {
                savedIds.remove(entry.id)
                fm.restoreBackStack(entry.id)
                state.push(entry)
                // Moves on to the next entry, so entries after a restored one in the same list
                // are still processed.
                continue
            }

            // className throws "Fragment class was not set" when no class was given
            val dialogFragment = entry.destination as FragmentNavigator.Destination
            // A class name starting with '.' is relative to the app package, e.g. ".Home" becomes
            // packageName + ".Home".
            val fragmentClass = if (dialogFragment.className[0] == '.') {

                context.packageName + dialogFragment.className
            } else {
                dialogFragment.className
            }

            // Fragments are tagged with the destination id, so one already known to the manager is
            // reattached instead of instantiated again, unless its entry was popped (its removal is
            // still queued).
            var fragment: Fragment? = fm.findFragmentByTag(dialogFragment.id.toString())
                ?.takeIf { state.backStack.value.any { it.destination.id == dialogFragment.id } }
            val transaction = fm.beginTransaction()
            // The page underneath is paused while covered, so its back callback gives way; the pop
            // of this transaction resumes it.
            state.backStack.value.lastOrNull()?.let { fm.findFragmentByTag(it.destination.id.toString()) }
                ?.takeIf { it !== fragment }?.let { transaction.setMaxLifecycle(it, Lifecycle.State.STARTED) }


            // -1 marks an unset animation. If any of the four is set, the unset ones become 0
            // because setCustomAnimations takes all four together.
            var enterAnim = navOptions?.enterAnim ?: -1
            var exitAnim = navOptions?.exitAnim ?: -1
            var popEnterAnim = navOptions?.popEnterAnim ?: -1
            var popExitAnim = navOptions?.popExitAnim ?: -1
            if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
                enterAnim = if (enterAnim != -1) enterAnim else 0
                exitAnim = if (exitAnim != -1) exitAnim else 0
                popEnterAnim = if (popEnterAnim != -1) popEnterAnim else 0
                popExitAnim = if (popExitAnim != -1) popExitAnim else 0
                transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            }

            if (fragment == null) {
                val factory = fm.fragmentFactory
                fragment = factory.instantiate(context.classLoader, fragmentClass)
                fragment.arguments = entry.arguments

                transaction.add(containerId, fragment, dialogFragment.id.toString())
            } else {
                transaction.attach(fragment)
            }


            transaction.setPrimaryNavigationFragment(fragment!!)

            transaction.setReorderingAllowed(true)


            // The back-stack name is the entry id, the same id popBackStack, saveBackStack and
            // restoreBackStack use to address this transaction.
            transaction.addToBackStack(entry.id)

            transaction.commit()
            state.push(entry)
        }

    }

    override fun onSaveState(): Bundle? {
        // Returns null when nothing is saved, so no bundle is written.
        return if (savedIds.isEmpty()) {
            null
        } else {
            bundleOf(
                ROUTER_IDS_KEY to ArrayList(savedIds),
            )
        }
    }

    override fun onRestoreState(savedState: Bundle) {
        val savedStates = savedState.getStringArrayList(ROUTER_IDS_KEY)
        // A bundle without the list leaves the current ids untouched.
        if (savedStates != null) {
            this@OverlayNavigator.savedIds.clear()
            savedIds.addAll(savedStates)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, saveState: Boolean) {
        val fm = fragmentManager
        // Once the manager has saved its state, nothing is popped and the navigator state is left
        // unchanged.
        if (fm.isStateSaved) {
            Log.i(
                "OverlayNavigator",
                "Ignoring popBackStack() call: FragmentManager has already saved its state"
            )
            return
        }
        if (saveState) {
            val entries = state.backStack.value
            val initialEntry = entries.first()
            // Runs from popUpTo to the top, reversed so the topmost entry is saved first.
            val backStackEntries =
                entries.subList(entries.indexOf(popUpTo), entries.size).reversed()

            for (entry in backStackEntries) {

                // The initial entry is only logged, so its id never enters savedIds and cannot be
                // restored.
                if (entry == initialEntry) {
                    Log.i(
                        "OverlayNavigator",
                        "FragmentManager cannot save the state " +
                                "of the initial destination $entry"
                    )
                } else {

                    fm.saveBackStack(entry.id)
                    savedIds.add(entry.id)
                }
            }
        } else {

            // Inclusive, so popUpTo's own transaction is popped too.
            fm.popBackStack(popUpTo.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        state.pop(popUpTo, saveState)
    }

    companion object {
        private const val ROUTER_IDS_KEY = "savedIds"
    }
}

/*
 * Pushes the nav controller's current menu item ids into its menuItemIdsFlow from a resumable
 * two-argument suspend body. invoke builds a fresh instance through create and starts it with
 * invokeSuspend, which emits once and may pause until that emit completes.
 */
package app.callbacks2

import Ka.H_2

import hb.G_2

import app.flow.M_2

class PublishEnabledNavIds(
    val navController: NavMenuController,
    continuation: Na.a_2<Unit>?,
) : Pa.i_2(2, continuation), Function2<G_2, Na.a_2<Unit>, Any?> {

    /**
     * 0 before the emit, 1 once it has been started; any other value sends invokeSuspend to the
     * exception branch.
     */
    var state: Int = 0

    override fun invoke(
        p1: G_2,
        p2: Na.a_2<Unit>,
    ): Any? {
        return (create(p1, p2) as PublishEnabledNavIds).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Na.a_2<*>): Na.a_2<Unit> {
        // The value argument (the G_2 given to invoke) is ignored; only navController carries
        // over, so every new run starts at state 0.
        return PublishEnabledNavIds(navController, completion as Na.a_2<Unit>?) as Na.a_2<Unit>
    }

    override fun invokeSuspend(it: Any?): Any? {
        val intent = Oa.a_2.COROUTINE_SUSPENDED
        return when (state) {
            0 -> {
                Ja.p_2.b(it)
                val pubEnabled: M_2<Set<String>> = navController.menuItemIdsFlow
                val enabledIds = H_2.Z(navController.menuItemIds)
                state = 1
                val iEmit = pubEnabled.a(enabledIds, this)
                if (iEmit === intent) {
                    intent
                } else {
                    Unit
                }
            }

            1 -> {
                Ja.p_2.b(it)
                Unit
            }

            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}

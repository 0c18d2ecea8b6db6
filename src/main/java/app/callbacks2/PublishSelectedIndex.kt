package app.callbacks2

import Ka.H_2
import events.DestinationChangedEvent
import hb.G_2
import app.flow.M_2

/**
 * The steps run in a fixed order: the destination id, then the menu item ids, then
 * DestinationChangedEvent. Each emit may suspend, and state records where to continue.
 */
class PublishSelectedIndex(
    val navController: NavMenuController,
    continuation: Na.a_2<Unit>?,
) : Pa.i_2(2, continuation), Function2<G_2, Na.a_2<Unit>, Any?> {

    var state: Int = 0

    override fun invoke(
        p1: G_2,
        p2: Na.a_2<Unit>,
    ): Any? {
        return (create(p1, p2) as PublishSelectedIndex).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Na.a_2<*>): Na.a_2<Unit> {
        return PublishSelectedIndex(navController, completion as Na.a_2<Unit>?) as Na.a_2<Unit>
    }

    override fun invokeSuspend(value: Any?): Any? {
        val intent = Oa.a_2.COROUTINE_SUSPENDED
        return when (state) {
            0 -> {
                Ja.p_2.b(value)
                val pubIndex = navController.destinationIdFlow
                val currIdx = navController.currentDestinationId
                // state is set before each emit. A resume after the first suspension continues at
                // branch 1, and after the second at branch 2.
                state = 1
                val iEmit = pubIndex.a(Integer(currIdx), this)
                if (iEmit === intent) {
                    intent
                } else {
                    val pubSelected: M_2<Set<String>> = navController.menuItemIdsFlow
                    val selectedIds = H_2.Z(navController.menuItemIds)
                    state = 2
                    val iEmit2 = pubSelected.a(selectedIds, this)
                    if (iEmit2 === intent) {
                        intent
                    } else {
                        // currentDestinationId is read again here. It can differ from the id
                        // emitted first if another change ran in between.
                        Ob.d_2.b().f(DestinationChangedEvent(navController.currentDestinationId))
                        Unit
                    }
                }
            }

            1 -> {
                Ja.p_2.b(value)
                val pubSelected: M_2<Set<String>> = navController.menuItemIdsFlow
                val selectedIds = H_2.Z(navController.menuItemIds)
                state = 2
                val iEmit2 = pubSelected.a(selectedIds, this)
                if (iEmit2 === intent) {
                    intent
                } else {
                    Ob.d_2.b().f(DestinationChangedEvent(navController.currentDestinationId))
                    Unit
                }
            }

            2 -> {
                Ja.p_2.b(value)
                Ob.d_2.b().f(DestinationChangedEvent(navController.currentDestinationId))
                Unit
            }

            else -> {
                // Any state other than 0, 1 or 2 means resume was called without a prior invoke.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}

package app.callbacks2

import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import com.syvanex.R
import androidx.lifecycle.g0_2
import events.AddMenuItemEvent
import events.HideMenuItemEvent
import events.NavBarClosedEvent
import events.NavBarOpenedEvent
import events.ShowMenuItemEvent
import events.ToggleNavBarEvent
import injection.KoinLazyInit
import Ka.H_2
import app.flow.N_2
import app.flow.b0_2
import labels.Labels
import app.events.LanguageUpdatedEvent as LanguageLoadedEvent
import login2.NavItem
import actions.ItemClickAction

class NavBarViewModel : g0_2(), KoinComponent {

    val navItemsFlow: b0_2<List<NavItem>> = N_2.b(emptyList())
    val navMenuController: Ja.i_2<*> = Ja.j_2.a(Ja.k_2.SYNCHRONIZED, KoinLazyInit(this, 22))
    val labels: Ja.i_2<*> = Ja.j_2.a(Ja.k_2.SYNCHRONIZED, KoinLazyInit(this, 23))
    val lazyDependency: Ja.i_2<*> = Ja.j_2.a(Ja.k_2.SYNCHRONIZED, KoinLazyInit(this, 24))
    val isNavBarOpen: b0_2<Boolean> = N_2.b(false)
    val isNavBarEnabled: b0_2<Boolean> = N_2.b(true)
    val json: wb.s_2 = o9.g_2.h(NavBarConfigLambda(2))

    /**
     * init sits below every property declaration, so labels and navItemsFlow are already assigned
     * when updateNavItems runs. Moving it above them would leave them null.
     */
    init {
        updateNavItems()
    }

    /**
     * The list handed over holds only the five fixed entries, with labels read again. Items from
     * onAddMenuItem are not part of it, including after each LanguageLoadedEvent.
     */
    fun updateNavItems() {
        val items = listOf(
            NavItem(
                "home",
                (labels.value as Labels).getLabel("Navigation:Home", resId = R.string.nav_bar_home),
                false,
                NavBarViewModelAction(this, 2)
            ),
            NavItem(
                "promotions",
                (labels.value as Labels).getLabel("Navigation:Promotions", resId = R.string.nav_bar_promotions),
                false,
                NavItemClickAction(6)
            ),
            NavItem(
                "winners",
                (labels.value as Labels).getLabel("Navigation:Winners", resId = R.string.nav_bar_winners),
                false,
                NavItemClickAction(7)
            ),
            NavItem(
                "refer",
                (labels.value as Labels).getLabel("Navigation:Refer", resId = R.string.nav_bar_refer_friend),
                false,
                NavItemClickAction(8)
            ),
            NavItem(
                "settings",
                (labels.value as Labels).getLabel("Navigation:Settings", resId = R.string.nav_bar_settings),
                false,
                NavItemClickAction(9)
            )
        )
        navItemsFlow.j(items)
    }

    fun toggleNavBar() {
        // While the bar is disabled, no event is posted at all.
        if (!isNavBarEnabled.value) return
        // The flag is not flipped here. isNavBarOpen changes only in onNavBarClosed and
        // onNavBarOpened, when the posted event comes back.
        Ob.d_2.b().f(if (isNavBarOpen.value) NavBarClosedEvent() else NavBarOpenedEvent())
    }

    @Ob.j_2 fun onLanguageLoaded(event: LanguageLoadedEvent) {
        updateNavItems()
    }

    @Ob.j_2 fun onAddMenuItem(event: AddMenuItemEvent) {
        val dynamicItems = json.a(vb.c_2(NavItem.Companion.serializer()), event.itemsJson) as List<NavItem>
        // Only ids already in navItemsFlow are filtered out. Two new items sharing an id in one
        // event both pass.
        val newItems =
            dynamicItems.filterNot { newItem -> navItemsFlow.value.any { it.id == newItem.id } }
                .map { item ->
                    item.onClick = ItemClickAction(4, item)
                    item
                }
        navItemsFlow.j(H_2.U(H_2.a0(navItemsFlow.value, newItems)))
        (navMenuController.value as NavMenuController).setMenuItems(R.id.game, H_2.Y(dynamicItems.map { it.id }))
    }

    @Ob.j_2 fun onHideMenuItem(event: HideMenuItemEvent) {
        (navMenuController.value as NavMenuController).hideMenuItem(event.itemId)
    }

    @Ob.j_2 fun onNavBarClosed(event: NavBarClosedEvent) {
        isNavBarOpen.j(false)
    }

    @Ob.j_2 fun onNavBarOpened(event: NavBarOpenedEvent) {
        isNavBarOpen.j(true)
    }

    @Ob.j_2 fun onShowMenuItem(event: ShowMenuItemEvent) {
        (navMenuController.value as NavMenuController).showMenuItem(event.itemId)
    }

    @Ob.j_2 fun onToggleNavBar(event: ToggleNavBarEvent) {
        toggleNavBar()
    }

    override fun getKoin(): Koin = GlobalContext.get()
}

/*
 * Holds the nav bar's menu list and its open and enabled flags as state flows, and keeps them
 * current from EventBus events. updateNavItems replaces the list with the five fixed entries and
 * their translated labels, so it runs at construction and again on every language-loaded event,
 * and it drops any items added since. Added items arrive as JSON and are appended. Show, hide and
 * dynamic ids are forwarded to the injected NavBarController. The @Subscribe methods receive
 * events only while this instance is registered with the default EventBus.
 */
package app.callbacks2

import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import com.syvanex.R
import androidx.lifecycle.ViewModel
import events.AddMenuItemEvent
import events.HideMenuItemEvent
import events.NavBarClosedEvent
import events.NavBarOpenedEvent
import events.ShowMenuItemEvent
import events.ToggleNavBarEvent
import org.koin.core.component.inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.language.LanguageManager
import app.events.navigation.NavigationEvent
import login2.CounterState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.callbacks2.NavBarController as NavMenuController
import app.events.LanguageUpdatedEvent as LanguageLoadedEvent
import login2.NavItem

class NavBarViewModel : ViewModel(), KoinComponent {

    val navItemsFlow: MutableStateFlow<List<NavItem>> = MutableStateFlow(emptyList())
    /**
     * Injection is lazy: the controller, the language manager and CounterState are resolved on
     * their first .value read, through getKoin.
     */
    val navMenuController: Lazy<*> = inject<NavMenuController>()
    val labels: Lazy<*> = inject<LanguageManager>()
    val userState: Lazy<*> = inject<CounterState>()
    val isNavBarOpen: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isNavBarEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val json: Json = Json { MiscCallbacks(2)(this) }

    init {
        updateNavItems()
    }

    fun updateNavItems() {
        val items = listOf(
            NavItem(
                "home",
                (labels.value as LanguageManager).translate("Navigation:Home", r = R.string.nav_bar_home),
                false,
                MenuAction(this, 2)
            ),
            NavItem(
                "promotions",
                (labels.value as LanguageManager).translate("Navigation:Promotions", r = R.string.nav_bar_promotions),
                false,
                MenuActions(6)
            ),
            NavItem(
                "winners",
                (labels.value as LanguageManager).translate("Navigation:Winners", r = R.string.nav_bar_winners),
                false,
                MenuActions(7)
            ),
            NavItem(
                "refer",
                (labels.value as LanguageManager).translate("Navigation:Refer", r = R.string.nav_bar_refer_friend),
                false,
                MenuActions(8)
            ),
            NavItem(
                "settings",
                (labels.value as LanguageManager).translate("Navigation:Settings", r = R.string.nav_bar_settings),
                false,
                MenuActions(9)
            )
        )
        navItemsFlow.value = items
    }

    /**
     * The open flag is not flipped here. The opposite event is posted, and onNavBarOpened or
     * onNavBarClosed sets isNavBarOpen when that event is delivered. While the bar is disabled,
     * nothing is posted.
     */
    fun toggleNavBar() {
        if (!isNavBarEnabled.value) return
        EventBus.getDefault().post(if (isNavBarOpen.value) NavBarClosedEvent() else NavBarOpenedEvent())
    }

    @Subscribe fun onLanguageLoaded(event: LanguageLoadedEvent) {
        updateNavItems()
    }

    @Subscribe fun onAddMenuItem(event: AddMenuItemEvent) {
        // Malformed itemsJson makes decodeFromString throw, and nothing after it in this handler
        // runs.
        val dynamicItems = json.decodeFromString(ListSerializer(NavItem.serializer()), event.itemsJson)
        // Items whose id is already in the list are skipped, so sending an id again does not add
        // it twice; duplicates within one event are not checked against each other. Example: with
        // home through settings present, an event carrying settings and games appends only games.
        // Each kept item gets an onClick that posts NavigationEvent with its id.
        val newItems =
            dynamicItems.filterNot { newItem -> navItemsFlow.value.any { it.id == newItem.id } }
                .map { item ->
                    item.onClick = { EventBus.getDefault().post(NavigationEvent(item.id)) }
                    item
                }
        // The controller's setItems under R.id.game receives every decoded id, including ones just
        // skipped; in the example above that is both settings and games.
        navItemsFlow.value = navItemsFlow.value + newItems
        (navMenuController.value as NavMenuController).setItems(R.id.game, dynamicItems.map { it.id }.toSet())
    }

    @Subscribe fun onHideMenuItem(event: HideMenuItemEvent) {
        (navMenuController.value as NavMenuController).hideMenuItem(event.itemId)
    }

    @Subscribe fun onNavBarClosed(event: NavBarClosedEvent) {
        isNavBarOpen.value = false
    }

    @Subscribe fun onNavBarOpened(event: NavBarOpenedEvent) {
        isNavBarOpen.value = true
    }

    @Subscribe fun onShowMenuItem(event: ShowMenuItemEvent) {
        (navMenuController.value as NavMenuController).showMenuItem(event.itemId)
    }

    @Subscribe fun onToggleNavBar(event: ToggleNavBarEvent) {
        toggleNavBar()
    }

    /**
     * The injected fields are looked up in the global Koin context, which must already be started
     * before any of them is first read; otherwise GlobalContext.get() throws.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}

package app.favourites

import app.config.RemoteConfigManager
import launcher.LauncherRepository
import app.nav.NavDestination
import app.rows.RowLambda
import app.ui.UiHelpers
import favourites.FavouritesRows

@JvmField
val title = com.bumptech.glide.e_2.T1("", V.r1_2.a)

@JvmField
val subtitle = com.bumptech.glide.e_2.T1("", V.r1_2.a)

fun HomeScreen(
    screen: NavDestination,
    function: Function2<Any?, Any?, Any?>?,
    composer: V.n_2?,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as V.s_2
    composerImpl.W(-1928508506)
    // With defaults bit 1 set, screen is marked as known (6). Otherwise 4 means it differs from
    // the last call and 2 means it is unchanged.
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 6) == 0) {
        changed or (if (composerImpl.g(screen)) 4 else 2)
    } else {
        changed
    }
    val contentDefault = defaults and 2
    var content = function
    if (contentDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.i(function)) 32 else 16)
    }
    // Skips only when bit 0 is clear, both screen (2) and content (16) are unchanged, and B()
    // allows it. For example, dirty 0x12 skips, while 0x14 masks to 0x10 and runs.
    if ((dirty and 0x13) == 18 && composerImpl.B()) {
        composerImpl.P()
    } else {
        if (contentDefault != 0) {
            // Defaults bit 2 means the caller omitted content, so HomeScreenDefaults.content
            // replaces it.
            content = HomeScreenDefaults.content
        }
        // Repository and remote config are resolved once per scope and remembered
        val repositoryScope = n.g1_2.g(composerImpl, 414512006, composerImpl, -505490445)
        val repositoryContext = o9.g_2.F0(composerImpl)
        composerImpl.V(511388516)
        val repositoryChanged = composerImpl.g(null) or composerImpl.g(repositoryScope)
        val rememberedRepository = composerImpl.K()
        val empty = V.m_2.d
        val repositoryValue = if (repositoryChanged || rememberedRepository === empty) {
            n.g1_2.h(LauncherRepository::class.java, repositoryScope, repositoryContext.a, null, composerImpl)
        } else {
            rememberedRepository
        }
        A0.t_2.B(composerImpl, false, false, false)
        val gameModel = repositoryValue as LauncherRepository
        val configScope = n.g1_2.g(composerImpl, 414512006, composerImpl, -505490445)
        val configContext = o9.g_2.F0(composerImpl)
        composerImpl.V(511388516)
        val configChanged = composerImpl.g(null) or composerImpl.g(configScope)
        val rememberedConfig = composerImpl.K()
        val configValue = if (configChanged || rememberedConfig === empty) {
            n.g1_2.h(RemoteConfigManager::class.java, configScope, configContext.a, null, composerImpl)
        } else {
            rememberedConfig
        }
        A0.t_2.B(composerImpl, false, false, false)
        val remote = configValue as RemoteConfigManager
        composerImpl.V(-1488339691)
        val firstInitChanged = composerImpl.i(gameModel)
        var firstInit = composerImpl.K()
        if (firstInitChanged || firstInit === empty) {
            firstInit = SaveableStateLambda(gameModel, 0)
            composerImpl.g0(firstInit)
        }
        composerImpl.t(false)
        val firstState = nc.e_2.p(arrayOf<Any?>(), null, firstInit as Function0<Any?>, composerImpl, 6) as V.i0_2
        composerImpl.V(-1488336678)
        val secondInitChanged = composerImpl.i(gameModel)
        var secondInit = composerImpl.K()
        if (secondInitChanged || secondInit === empty) {
            secondInit = SaveableStateLambda(gameModel, 1)
            composerImpl.g0(secondInit)
        }
        composerImpl.t(false)
        val secondState = nc.e_2.p(arrayOf<Any?>(), null, secondInit as Function0<Any?>, composerImpl, 6) as V.i0_2
        val firstValue = firstState.value as Boolean
        val secondValue = secondState.value as Boolean
        // Effect restarts whenever either saved flag changes
        composerImpl.V(-1488332651)
        // The effect is rebuilt when the repository or either state holder changes.
        val effectChanged = composerImpl.i(gameModel) or composerImpl.g(firstState) or composerImpl.g(secondState)
        var effect = composerImpl.K()
        if (effectChanged || effect === empty) {
            effect = FavouritesEffect(gameModel, firstState, secondState, null)
            composerImpl.g0(effect)
        }
        composerImpl.t(false)
        V.u_2.b(firstValue, secondValue, effect as Function2<Any?, Any?, Any?>, composerImpl)
        val modifier = androidx.compose.foundation.layout.d_2.c(h0.m_2.b, 1.0f)
        composerImpl.V(-483455358)
        val measurePolicy = D.t_2.a(D.i_2.c, h0.a_2.K, composerImpl)
        composerImpl.V(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val constructor = C0.k_2.b
        val skippableContent = androidx.compose.ui.layout.a_2.i(modifier)
        if (composerImpl.a !is V.e_2) {
            com.bumptech.glide.d_2.d0()
            throw NullPointerException()
        }
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.o(constructor)
        } else {
            composerImpl.j0()
        }
        D2.H_2.L(composerImpl, measurePolicy, C0.k_2.f)
        D2.H_2.L(composerImpl, localMap, C0.k_2.e)
        val setCompositeKeyHash = C0.k_2.i
        // The hash is written on insert or when the stored value differs from compositeKeyHash.
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            n.g1_2.o(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        A0.t_2.A(0, skippableContent, V.O0_2(composerImpl), composerImpl, 2058660585)
        // The favourites row goes before the category at this index. A value that is negative or
        // not below the filtered category count never matches, so the row is not shown.
        val favouritesRow = remote.getLong("favourites_row_number").toInt()
        val favouritesEnabled = remote.getBoolean("favourites_enabled")
        val homepageFavouritesEnabled = remote.getBoolean("homepage_favourites_enabled")
        composerImpl.V(1393871069)
        // Only categories that exist and have something to show
        val categories = gameModel.categories.filter {
            val name = it.name
            val category = gameModel.findCategory(name)
            category != null && (name == "uncategorised" || (if (category.recentlyPlayed > 0) gameModel.pinnedNames.isNotEmpty() || category.launchers.isNotEmpty() else category.launchers.isNotEmpty()))
        }
        // Counts only rows actually drawn, so it falls behind index when categories are hidden.
        var rowIndex = 0
        categories.forEachIndexed { index, category ->
            composerImpl.V(1393870092)
            // Content is drawn once, just before the second category. With fewer than two
            // categories it never appears.
            if (index == 1) {
                // Moves content's change bits 4-6 down to 1-3. For example, dirty 0x30 gives 6.
                content!!.invoke(composerImpl, dirty shr 3 and 0xe)
            }
            composerImpl.t(false)
            composerImpl.V(1393874338)
            // On the home page the row also needs homepage_favourites_enabled; ALL_GAMES ignores
            // that flag.
            if (favouritesEnabled && index == favouritesRow && (screen == NavDestination.ALL_GAMES || homepageFavouritesEnabled)) {
                FavouritesRows.FavouritesRow(D2.H_2.v(composerImpl, 1703629797, ScreenContent(0, screen)), rowIndex, composerImpl, 6)
                rowIndex++
            }
            composerImpl.t(false)
            composerImpl.V(1393920593)
            if (category.displayOnHomepage || screen == NavDestination.ALL_GAMES) {
                UiHelpers.SectionTitleRow(null, category.displayName, rowIndex, composerImpl, 0, 1)
                val analyticsName = if (screen == NavDestination.ALL_GAMES) "all_games_page" else "hp_launcher"
                composerImpl.V(-353028057)
                val categoryChanged = composerImpl.i(category)
                var onClick = composerImpl.K()
                if (categoryChanged || onClick === empty) {
                    onClick = CategoryRowLambda(0, category)
                    composerImpl.g0(onClick)
                }
                composerImpl.t(false)
                UiHelpers.GameCategoryRow(
                    category,
                    onClick as Function2<Any?, Any?, Any?>,
                    RowLambda(2),
                    rowIndex,
                    screen,
                    analyticsName,
                    composerImpl,
                    dirty shl 12 and 0xe000 or 0x180,
                    0,
                )
                rowIndex++
            }
            composerImpl.t(false)
        }
        n.g1_2.s(composerImpl, false, false, true, false)
        composerImpl.t(false)
    }
    val scope = composerImpl.v()
    if (scope != null) {
        // Restarts with the caller's original changed and defaults, plus the content resolved
        // above.
        scope.d = RestartLambda(changed, defaults, 0, screen, content)
    }
}

fun getTitle(): String {
    // The cast throws if anything other than a String was stored.
    return title.value as String
}

fun setSubtitle(value: String) {
    subtitle.value = value
}

fun setTitle(value: String) {
    title.value = value
}

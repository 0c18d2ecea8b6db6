/*
 * Implements a composable lambda with two behaviours chosen by caseIndex. Case 0 shows the bonus
 * popup body: the game icon, translated body text and a play button. Every other case lays out a
 * column that hosts PopupFrame and then caller-supplied buttons. dependency and dependency2 hold
 * different types in each case and are cast to match, and invoke simply forwards to content.
 */
package app.dialog

import com.syvanex.R
import android.content.Context
import app.language.LanguageManager
import arrange.ColumnPolicy
import arrange.HorizontalAlign
import arrange.SpacedArrangement
import com.syvanex.SyvanexApplication
import dialogs.PopupFrame
import helpers.ComposerHelpers
import image.RemoteImage
import launcher.GameInfo
import launcher.LauncherRepository
import layout.ContentScales
import ui.compose.TextComposable
import modifier.Alignments
import modifier.ModifierCompanion
import node.NodeSetters
import platform.PlatformLocals
import request.CacheMode
import request.LoadRequestBuilder
import res.Dimens
import runtime.ComposerCompanion
import runtime.UiApplier
import runtime.UiComposer
import runtime.UiComposerImpl
import theme.PopupTheme
import ui.ComposerUtils

/**
 * Only the two public constructors set caseIndex. Case 0 needs a LauncherRepository and a
 * LanguageManager in the dependencies, case 1 needs two composable lambdas, and any other types
 * fail at the casts in content.
 */
class BonusPopupComposable private constructor(val caseIndex: Int, val gameId: String, val onPlay: () -> Unit, val dependency: Any?, val dependency2: Any?) : (UiComposer, Int) -> Unit {
    constructor(gameId: String,
                onPlay: () -> Unit, content: (UiComposer, Int) -> Unit, buttons: (UiComposer, Int) -> Unit) : this(1, gameId, onPlay, content, buttons)

    constructor(launcherRepository: LauncherRepository, gameId: String, languageManager: LanguageManager, onPlay: () -> Unit) : this(0, gameId, onPlay, launcherRepository, languageManager)

    override fun invoke(composer: UiComposer, changed : Int) {
        content(composer, changed)
    }

    fun content(composer: UiComposer, changed : Int) {
        val i : Int = 0
        // Any caseIndex other than 0 falls through to the column layout branch.
        when (this.caseIndex) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer reports it is
                // skipping, the previous output is kept and nothing is emitted again.
                if ((changed and 3) == 2) {
                    val skipComposer = composer as UiComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                val launcherRepository = this.dependency as LauncherRepository
                val gameInfo: GameInfo? = launcherRepository.findLauncher(gameId)
                // If no launcher is found for gameId, the id itself is used as the shown name.
                val gameName: String = gameInfo?.displayName ?: gameId
                // With no icon for the game, the icon of the launcher named by sister_app_name is
                // used instead. Without an app context the lookup uses an empty name, and if that
                // also fails the image data stays null.
                val serialized: String? = gameInfo?.iconUrl ?: run {
                    val appContext: Context? = SyvanexApplication.appContext
                    val sisterAppName: String? = appContext?.resources?.getString(R.string.sister_app_name)
                    launcherRepository.findLauncher(sisterAppName ?: "")?.iconUrl
                }
                val impl = composer as UiComposerImpl
                // The image request needs a Context, which is read from the composition locals.
                val context = impl.consume(PlatformLocals.CONTEXT) as Context
                val builder = LoadRequestBuilder(context)
                builder.data = serialized
                builder.applyScale()
                builder.memoryCacheMode = CacheMode.ENABLED
                // The disk cache takes the memory cache mode, so both end up ENABLED.
                builder.diskCacheMode = builder.memoryCacheMode
                val request = builder.build()
                RemoteImage.show(request, null,
                    androidx.compose.foundation.layout.d_2.f(
                        androidx.compose.foundation.layout.d_2.c(ModifierCompanion.EMPTY, 1.0f),
                        0.0f, 100, 1),
                    null, null, null, ContentScales.DEFAULT,
                    0.0f, null, 0, impl, 1573296, 952)
                val languageManager = this.dependency2 as LanguageManager
                // The resolved game name fills the translation's single argument.
                val bodyText = languageManager.translate("Game:Lobby:BonusPopup:Body:Android", arrayOf(gameName))
                TextComposable.show(bodyText,
                    androidx.compose.foundation.layout.d_2.c(ModifierCompanion.EMPTY, 1.0f),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    PopupTheme.bodyTextStyle, impl, 48, 1572864, 65532)
                val buttonText = languageManager.translate("Game:Lobby:BonusPopup:Button")
                impl.startReplaceableGroup(-1557645358)
                val onPlay = this.onPlay
                // The non-short-circuit or runs every change check. The click action is rebuilt
                // only when one of the four inputs changed or nothing is stored yet; otherwise the
                // same PlayClickAction is reused across recompositions.
                val changedAny = impl.changed(onPlay) or impl.changedInstance(gameInfo) or
                    impl.changed(gameName) or impl.changed(gameId)
                var remembered = impl.rememberedValue()
                if (changedAny || remembered === ComposerCompanion.EMPTY) {
                    remembered = PlayClickAction(onPlay, gameInfo, gameName, gameId)
                    impl.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as () -> Unit
                // This closes the replaceable group opened just above before the button is
                // emitted.
                impl.end(false)
                com.bumptech.glide.d_2.e(buttonText, onClick, impl, 0)
                return
            }
            else -> {
                if ((changed and 3) == 2) {
                    val skipComposer = composer as UiComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                val spacing = PopupTheme.itemSpacing
                val alignment = HorizontalAlign.DEFAULT
                val arrangement = SpacedArrangement(spacing, true, alignment)
                // The modifier combines the dialog_max_width dimension with
                // PopupTheme.contentPadding.
                val modifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.d_2.m(ModifierCompanion.EMPTY, 0,
                        Dimens.fromResource(R.dimen.dialog_max_width, composer)),
                    PopupTheme.contentPadding)
                @Suppress("UNCHECKED_CAST")
                val content = this.dependency as (UiComposer, Int) -> Unit
                @Suppress("UNCHECKED_CAST")
                val buttons = this.dependency2 as (UiComposer, Int) -> Unit
                val impl = composer as UiComposerImpl
                // The groups and the reusable node opened here must be balanced by the four end
                // calls at the bottom, and end(true) is the call that closes the node.
                impl.startReplaceableGroup(-483455358)
                val measurePolicy = ColumnPolicy.measurePolicy(arrangement, Alignments.DEFAULT, impl)
                impl.startReplaceableGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap()
                val factory = NodeSetters.CONSTRUCTOR
                val materialized = androidx.compose.ui.layout.a_2.i(modifier)
                // Emitting a node requires a UiApplier; with any other applier the code calls d0
                // and throws NullPointerException.
                if (impl.applier !is UiApplier) {
                    com.bumptech.glide.d_2.d0()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // A new node is created while inserting, for example on first composition, and the
                // existing node is reused otherwise.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposerUtils.set(impl, measurePolicy, NodeSetters.SET_MEASURE_POLICY)
                ComposerUtils.set(impl, localMap, NodeSetters.SET_LOCAL_MAP)
                val setKeyHash = NodeSetters.SET_KEY_HASH
                // The key hash is written only while inserting or when the stored value differs
                // from the current hash.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    ComposerHelpers.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                ComposerHelpers.materialize(impl, materialized, impl, i, 2058660585)
                // PopupFrame receives the content lambda, and buttons are emitted after it, so
                // they sit below it in the column.
                PopupFrame.show(gameId, onPlay, content, impl, 0, 0)
                buttons.invoke(impl, i)
                impl.end(false)
                impl.end(true)
                impl.end(false)
                impl.end(false)
                return
            }
        }
    }
}

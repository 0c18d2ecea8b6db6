package app.favourites

import com.syvanex.R
import app.animation.AnimatedScope
import app.box.BoxPolicies
import app.font.FontWeights
import app.functions.SubcomposeContent
import app.games.model.GameSection
import app.helpers.ComposeHelpers
import app.lambda.ComposableBlock
import app.language.LanguageManager
import app.layout.LayoutPolicy
import app.material.Texts
import app.node.KeyHashSetter
import app.node.NodeFactory
import app.node.UiNodeOps
import app.runtime.LocalValues
import app.runtime.NodeApplier
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.runtime.ValueHolder
import app.shape.Shapes
import app.text.TextAppearance
import app.ui.Alignments
import app.ui.BaseModifier
import app.ui.ModifierChain
import app.ui3.ColorResources
import app.update.NodeUpdater

/**
 * One row of the favourites list. When hasFavourites is true it shows the favourites game section;
 * otherwise it shows an empty-state box.
 */
class FavouritesContent(
    val content: SubcomposeContent,
    val index: Int,
    val strings: LanguageManager,
    val gamesList: ValueHolder,
) : SubcomposeContent {
    /**
     * hasFavourites must be a Boolean and composer a UiComposerImpl, or the casts throw. Every
     * path must pair each startGroup with an endGroup.
     */
    override fun invoke(scope: Any?, hasFavourites: Any?, composer: Any?, changed: Any?): Any? {
        scope as AnimatedScope
        val showGames: Boolean = hasFavourites as Boolean
        val composerHandle: UiComposer = composer as UiComposer
        (changed as Number).toInt()
        // Each branch opens a group with its own key, so the composer can tell the two layouts
        // apart when the flag flips.
        if (showGames) {
            val composerImpl = composerHandle as UiComposerImpl
            composerImpl.startGroup(1631957544)
            val result: GameSection = GameSection(null)
            val entryName: String = strings.translate("Favourites:Title", resId = R.string.favourites_title)
            result.title = entryName
            result.enabled = true
            // The section gets its own ArrayList copy, so later changes to the holder's list do
            // not alter a section already handed on.
            val copy = ArrayList(gamesList.value as List<*>)
            result.gamesList = copy
            // The row index is passed through unchanged, and 0 is passed as the changed mask.
            content.invoke(result, index, composerImpl, 0)
            composerImpl.endGroup(false)
        } else {
            val composerImpl = composerHandle as UiComposerImpl
            composerImpl.startGroup(1632309270)
            val modifier: BaseModifier = BaseModifier.empty
            val color: Long
            // Alternate the background shade by row position
            if (index % 2 == 0) {
                // Each colour branch has its own group, so the colour lookup keeps a stable slot
                // whichever parity is taken. Index 0 or 2 gives dark grey, and 1 gives grey. A
                // negative index such as -1 gives -1 % 2 = -1, so it also gets grey.
                composerImpl.startGroup(-1748455979)
                color = ColorResources.color(R.color.dark_grey, composerImpl)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startGroup(-1748452944)
                color = ColorResources.color(R.color.grey, composerImpl)
                composerImpl.endGroup(false)
            }
            val boxModifier: ModifierChain = androidx.compose.foundation.layout.d_2.c(
                androidx.compose.foundation.layout.d_2.b(
                    androidx.compose.foundation.a_2.d(modifier, color, Shapes.defaultShape), 125f, 1
                ), 1.0f
            )
            // The box is emitted in this order: measure policy, node creation or reuse, node
            // updates, then content. Reuse depends on this order staying the same.
            composerImpl.startGroup(733328855)
            val measurePolicy: LayoutPolicy = BoxPolicies.rememberPolicy(Alignments.boxAlignment, false, composerImpl)
            composerImpl.startGroup(-1323940314)
            val keyHash: Int = composerImpl.compoundKeyHash
            val locals: LocalValues = composerImpl.currentLocals()
            val factory: NodeFactory = UiNodeOps.nodeConstructor
            val block: ComposableBlock = androidx.compose.ui.layout.a_2.i(boxModifier)
            // Nodes can only be emitted into a NodeApplier. Any other applier ends in a thrown
            // exception here.
            if (composerImpl.applier !is NodeApplier) {
                com.bumptech.glide.d_2.d0()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            // On first composition a new node is created. On recomposition the existing node is
            // reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, UiNodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, locals, UiNodeOps.setLocals)
            val setKeyHash: KeyHashSetter = UiNodeOps.setKeyHash
            // The key hash is written only when inserting or when the stored slot differs, which
            // avoids a redundant update.
            if (composerImpl.inserting || composerImpl.nextSlot() != keyHash) {
                ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeHelpers.emitContent(composerImpl, block, composerImpl, 0, 2058660585)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val s: String = strings.translate("Favourites:Empty", resId = R.string.favourites_empty)
            val style: TextAppearance = TextAppearance(
                ColorResources.color(R.color.dark_teal, composerImpl), 0L, FontWeights.strong, null, 3, null, 16744442
            )
            Texts.text(
                s,
                androidx.compose.foundation.layout.a_2.p(boxScope.a(modifier, Alignments.textAlignment), 12f, 0.0f, 2),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composerImpl, 0, 0, 65532
            )
            // Closes the box node before the outer group ends.
            ComposeHelpers.closeNode(composerImpl, false, true, false, false)
            composerImpl.endGroup(false)
        }
        return Unit
    }

}

/*
 * Writes a modifier and the parent's compound key hash onto a node through the composer taken from
 * the holder. invoke passes that composer, with the parent composer, to composeContent. Kind 0
 * materializes the stored modifier against the parent as it is. Any other kind first passes a
 * CompositionLocalMapInjectionElement built from the parent's current local map, together with the
 * modifier, to D1_2.a. Both branches open group 509942095, set the modifier, update the key hash
 * when needed, and end the group.
 */
package app.compose

import androidx.compose.ui.CompositionLocalMapInjectionElement
import com.google.android.gms.internal.measurement.D1_2
import keys.KeyHashes
import node.NodeSetters
import nodes.NodeUpdates
import runtime.Composer
import runtime.ComposerHolder
import runtime.ComposerImpl
import support.ComposeSupport
import ui.Modifier
import ui.Modifiers

class ComposableContent(
    @JvmField val content: Modifier,
    @JvmField val kind: Int
) : Function3<ComposerHolder, Composer, Int, Unit> {

    override fun invoke(holder: ComposerHolder, composer: Composer, changed: Int) {
        val wrappedContent = holder.composer
        composeContent(wrappedContent, composer)
    }

    fun composeContent(content: Composer, parent: Composer) {
        when (kind) {
            0 -> {
                // Both composers are cast to ComposerImpl, so any other Composer implementation
                // throws ClassCastException here.
                val keyHash = (parent as ComposerImpl).compoundKeyHash
                val modifier = ComposeSupport.materializeModifier(parent, this.content)
                val nodeComposer = content as ComposerImpl
                nodeComposer.startGroup(509942095)
                NodeUpdates.set(nodeComposer, modifier, NodeSetters.setModifier)
                val keyHashSetter = NodeSetters.setCompositeKeyHash
                // The key hash is rewritten only on first insertion, or when the remembered value
                // no longer matches the parent's hash, so an unchanged recomposition skips the
                // setter.
                if (nodeComposer.inserting || nodeComposer.rememberedValue() != keyHash) {
                    KeyHashes.update(keyHash, nodeComposer, keyHash, keyHashSetter)
                }
                nodeComposer.endGroup(false)
            }
            else -> {
                val parentComposer = parent as ComposerImpl
                val keyHash = parentComposer.compoundKeyHash
                // An EMPTY modifier skips materialization and is set unchanged; only a non-empty
                // one gets the parent's local map injected.
                val wrappedContent = if (this.content !== Modifiers.EMPTY) {
                    val parentMap = parentComposer.currentLocalMap()
                    ComposeSupport.materializeModifier(
                        parent,
                        D1_2.a(CompositionLocalMapInjectionElement(parentMap), this.content)
                    )
                } else {
                    this.content
                }
                val nodeComposer = content as ComposerImpl
                nodeComposer.startGroup(509942095)
                NodeUpdates.set(nodeComposer, wrappedContent, NodeSetters.setModifier)
                val keyHashSetter = NodeSetters.setCompositeKeyHash
                if (nodeComposer.inserting || nodeComposer.rememberedValue() != keyHash) {
                    KeyHashes.update(keyHash, nodeComposer, keyHash, keyHashSetter)
                }
                nodeComposer.endGroup(false)
            }
        }
    }
}

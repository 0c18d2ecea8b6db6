/*
 * Packs many unrelated one-argument callbacks into one class: invoke switches on the integer kind,
 * casts the argument and the captured target to the types that branch expects, and either mutates
 * the target or returns a computed value. Kinds 2, 13, 14, 17, 19, 20, 22, 23, 26 and 28 only
 * forward the argument, as a nullable Throwable, to onThrowable. onThrowable switches on the same
 * kind again to run a completion or cleanup step on its target. Kind and target must be paired
 * correctly at construction, because every branch casts without checking and a mismatch fails with
 * ClassCastException.
 */
package app.ui.painter

import async.Waiter

import body.BodyHeaders
import body.BodyHolder

import bytes.ByteUtils

import call.RequestData

import callbacks.CallbackLambda

import client.Client
import client.ClientConfig
import client.ClientDefaults

import concurrent.CompletableResult
import concurrent.ResultJob

import disk.DiskCache

import draw.RenderNode
import draw.RenderScope

import engine.EngineSession

import events.FocusListener

import focus.FocusState

import foundation.IndexedTask

import functions.BaseLambda

import graphics.DrawTarget

import http.ByteChars
import http.HeadersBuilder

import io.ktor.utils.io.I_2

import java.io.IOException
import java.net.SocketTimeoutException
import java.security.cert.X509Certificate
import java.util.concurrent.CancellationException

import layout.AlignmentLine
import layout.PrecomposedSlot
import layout.SubcompositionState

import network.ConnectionAddress
import network.SelectorSession

import node.AlignmentCalculator
import node.AlignmentLinesOwner
import node.Coordinator
import node.NodeUtils
import node.ObserverCallbacks

import platform.FrameScheduler
import platform.NodeOwner
import platform.PlatformView

import plugins.ClientPlugin
import plugins.DefaultValidator
import plugins.PluginRegistry
import plugins.ResponseValidatorConfig
import plugins.Timeouts

import runtime.Checks
import runtime.EffectScope

import semantics.SemanticsElement
import semantics.SemanticsHelpers
import semantics.SemanticsReceiver

import session.RequestSession

import storage.FailedState
import storage.FileStore

import text.TypefaceRequest
import text.TypefaceResolver

import tls.Packet
import tls.PacketBuilder
import tls.PacketOutput

import unit.UnitScale

import util.Attributes
import util.ValuesBuilder

import work.ListenableJob

/**
 * Single-argument function whose behaviour is selected by [kind] and which acts on [target].
 */
public class DispatchLambda(
    @JvmField public val kind: Int,
    @JvmField public val target: Any?
) : BaseLambda(1), Function1<Any?, Any?> {

    public override operator fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            // The node renders itself into the scope first, and then its optional onRender hook
            // runs with the same scope, so the hook draws after the node's own output.
            1 -> {
                val scope = p1 as RenderScope
                val node = this.target as RenderNode
                node.render(scope)
                val onRender = node.onRender
                if (onRender != null) {
                    onRender.invoke(scope)
                }

                Unit
            }
            2 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            // Returns false to keep a slot whose key is among the first activeCount entries of
            // slotIds, and otherwise disposes the slot and returns true; with slotIds [a, b, c]
            // and activeCount 2, key c gives index 2 and is disposed, and a key not found gives -1
            // and is disposed too.
            3 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key
                val value = entry.value as PrecomposedSlot
                val state = this.target as SubcompositionState
                val index = state.slotIds.indexOf(key)
                if (index >= 0 && index < state.activeCount) {
                    false
                } else {
                    value.dispose()
                    true
                }
            }
            // Only active owners contribute, and dirty alignment lines are recalculated before
            // they are read so the merged values are current; each line is first added at the
            // owner's inner coordinator.
            4 -> {
                val owner = p1 as AlignmentLinesOwner
                if (owner.isActive()) {
                    if (owner.alignmentLines().dirty) {
                        owner.recalculate()
                    }

                    val lineValues = owner.alignmentLines().lineValues
                    val calculator = this.target as AlignmentCalculator
                    for (entry in lineValues.entries) {
                        AlignmentCalculator.addLine(calculator, entry.key as AlignmentLine, (entry.value as Number).toInt(), owner.innerCoordinator())
                    }

                    // Walk up from the owner's coordinator to the calculator's own one.
                    var coordinator: Coordinator = owner.innerCoordinator().parent!!
                    // The loop stops at the calculator owner's inner coordinator, so that
                    // coordinator's lines are not re-added here; the parent chain must reach it,
                    // since parent!! throws on null.
                    while (coordinator != calculator.owner.innerCoordinator()) {
                        // At each intermediate coordinator, every line it reports is added again
                        // with the position the calculator computes for that coordinator.
                        for (line in calculator.linesFor(coordinator).keys) {
                            val alignmentLine = line as AlignmentLine
                            AlignmentCalculator.addLine(calculator, alignmentLine, calculator.positionOf(coordinator, alignmentLine), coordinator)
                        }

                        coordinator = coordinator.parent!!
                    }
                }

                Unit
            }
            // Forwards the focus change to the listener and always returns true.
            5 -> {
                val state = p1 as FocusState
                (this.target as FocusListener).onChanged(state)
                true
            }
            6 -> {
                val drawTarget = p1 as DrawTarget
                val coordinator = this.target as Coordinator
                // When attached, the layer update runs through the owner's snapshot observer with
                // the layerUpdate callbacks and the pending flag is cleared; when detached,
                // pendingUpdate stays set so the update can run later.
                if (coordinator.layoutNode.isAttached()) {
                    val snapshotObserver = (NodeUtils.requireOwner(coordinator.layoutNode) as NodeOwner).snapshotObserver
                    val layerScope = Coordinator.sharedLayerScope
                    snapshotObserver.observeReads(coordinator, ObserverCallbacks.layerUpdate, IndexedTask(coordinator, 14, drawTarget))
                    coordinator.pendingUpdate = false
                } else {
                    coordinator.pendingUpdate = true
                }

                Unit
            }
            7 -> {
                // Returns a new callback of kind 5 bound to the view.
                val scope = p1 as EffectScope
                val view = this.target as PlatformView
                CallbackLambda(5, view)
            }
            8 -> {
                // compareAndSet lets only the caller that flips the shared scheduled flag from
                // false to true resume the waiter, so it is resumed at most once until the flag is
                // reset.
                if (FrameScheduler.scheduled.compareAndSet(false, true)) {
                    (this.target as Waiter).resume(Unit)
                }

                Unit
            }
            9 -> {
                // Copies the element's value into the semantics receiver.
                SemanticsHelpers.setValue(p1 as SemanticsReceiver, (this.target as SemanticsElement).value)
                Unit
            }
            10 -> {
                val request = p1 as TypefaceRequest
                val resolver = this.target as TypefaceResolver
                val weight = request.weight
                // Resolves a copy of the request whose first field is null while keeping weight,
                // style, synthesis and cache key, and returns the resolved value.
                resolver.resolve(TypefaceRequest(null, weight, request.style, request.synthesis, request.cacheKey)).value
            }
            11 -> {
                Checks.verify(p1)
                throw NullPointerException()
            }
            12 -> {
                val scale = p1 as UnitScale
                (this.target as androidx.compose.ui.node.a_2).U(scale)
                Unit
            }
            13 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            14 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            15 -> {
                val error = p1 as IOException
                (this.target as DiskCache).hasErrors = true
                Unit
            }
            16 -> {
                val tag = p1 as String
                val fragment = this.target as com.onetrust.otpublishers.headless.UI.fragment.o_2
                val fragmentFlag = com.onetrust.otpublishers.headless.UI.fragment.o_2.X0
                val viewModel = fragment.s0()
                viewModel.w.n(tag)
            }
            17 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            18 -> {
                // Installs the target plugin by fetching or creating the client's plugin
                // attributes, preparing the plugin from its registered config, installing it, and
                // then storing the prepared instance under the plugin key. The config must already
                // be registered, since the !! throws otherwise; because the store comes after
                // install, a failing install leaves no entry.
                val client = p1 as Client
                val attributes = client.attributes.computeIfAbsent(PluginRegistry.pluginsKey, ClientDefaults.newAttributes) as Attributes
                val pluginConfigs = client.config.pluginConfigs
                val plugin = this.target as ClientPlugin
                val config = pluginConfigs[plugin.key]!!
                val prepared = plugin.prepare(config as Function1<Any?, Any?>)
                plugin.install(prepared, client)
                attributes.put(plugin.key, prepared)
                Unit
            }
            19 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            20 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            21 -> {
                val builder: ValuesBuilder = p1 as HeadersBuilder
                val holder = this.target as BodyHolder
                // Copies the body's headers into the builder before marking the body consumed.
                builder.appendAll(BodyHeaders(holder.body))
                holder.body.markConsumed()
                Unit
            }
            22 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            23 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            24 -> {
                // Returns a timeout exception built from the request data when the deepest cause
                // is a SocketTimeoutException, and otherwise returns the original error unchanged;
                // an IOException caused by a SocketTimeoutException is converted, while a null
                // error leaves root null and is returned as null.
                val error = p1 as Throwable?
                // Unwrap to the root cause.
                var root: Throwable? = null
                if (error != null) {
                    root = error
                    while (root?.cause != null) {
                        root = root?.cause
                    }
                }

                if (root is SocketTimeoutException) {
                    Timeouts.socketTimeoutException(this.target as RequestData, error)
                } else {
                    error
                }
            }
            25 -> {
                val validatorConfig = p1 as ResponseValidatorConfig
                // Copies the client's expectSuccess setting and appends one DefaultValidator, so
                // each call adds one more validator to the list.
                validatorConfig.expectSuccess = (this.target as ClientConfig).expectSuccess
                val validator = DefaultValidator(2, null)
                validatorConfig.validators.add(validator)
                Unit
            }
            26 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            27 -> {
                // The number is narrowed with toByte before it is encoded, so 300 becomes 44.
                val value = (p1 as Number).toByte()
                (this.target as StringBuilder).append(ByteChars.encode(value))
                Unit
            }
            28 -> {
                this.onThrowable(p1 as Throwable?)
                Unit
            }
            else -> {
                // Writes an empty certificate list as a record with a 24-bit length prefix.
                val output: PacketOutput = p1 as PacketBuilder
                Checks.verify(this.target)
                val certificates = arrayOf<X509Certificate>()
                val builder = PacketBuilder()
                val packet: Packet
                try {
                    // If building fails, the builder is closed before the error is rethrown.
                    packet = builder.build()
                } catch (e: Throwable) {
                    builder.close()
                    throw e
                }

                // The packet is built first because its length must be written ahead of its
                // contents as three bytes: for a 70000-byte packet the high byte is 0x01, followed
                // by the short 0x1170.
                val length = packet.remaining().toInt()
                output.writeByte((length ushr 16 and 0xff).toByte())
                ByteUtils.writeShort(output, (length and 0xffff).toShort())
                output.writePacket(packet)
                Unit
            }
        }
    }

    /**
     * Completion handler; [cause] is null when the work completed normally.
     */
    public fun onThrowable(cause: Throwable?) {
        when (this.kind) {
            // Fails any pending waiter with the cause, which is null on normal completion, and
            // then clears the reference so a later call finds no waiter.
            2 -> {
                val session = this.target as RequestSession
                val waiter = session.waiter
                if (waiter != null) {
                    waiter.fail(cause)
                }

                session.waiter = null
            }
            13 -> {
                // A failure is published as a FailedState first; the store's path is then removed
                // from the shared activeFiles under its lock whether or not there was a cause.
                if (cause != null) {
                    (this.target as FileStore).updates.offer(FailedState(cause))
                }

                val lock = FileStore.activeFilesLock
                val store = this.target as FileStore
                synchronized(lock) {
                    FileStore.activeFiles.remove(store.file().absolutePath)
                }
            }
            14 -> {
                val job = this.target as ListenableJob
                // Mirrors the outcome into the future. Normal completion requires the future to be
                // done already, and require throws IllegalArgumentException otherwise.
                // Cancellation cancels the future with interruption. Any other failure sets the
                // failure's own cause when it has one, and otherwise the failure itself.
                if (cause == null) {
                    require(job.future.isDone)
                } else if (cause is CancellationException) {
                    job.future.cancel(true)
                } else {
                    val future = job.future
                    future.setException(cause.cause ?: cause)
                }
            }
            // The call runs only when there is a failure.
            17 -> if (cause != null) {
                com.bumptech.glide.e_2.F0((this.target as Client).context, null)
            }
            // Closes the session whatever the cause.
            19 -> (this.target as EngineSession).close()
            20 -> ByteUtils.closeChannel(this.target as I_2)
            22 -> {
                val endpoint = this.target as io.ktor.client.engine.cio.o_2
                val address = ConnectionAddress(endpoint.d, endpoint.e)
                endpoint.E.b(address)
                io.ktor.client.engine.cio.o_2.K.decrementAndGet(endpoint)
            }
            23 -> (this.target as io.ktor.utils.io.L_2).a(cause)
            // Settles the result, failing it with the cause or completing it with Unit when there
            // is no cause.
            26 -> if (cause != null) {
                ((this.target as CompletableResult) as ResultJob).failWith(cause)
            } else {
                ((this.target as CompletableResult) as ResultJob).completeWith(Unit)
            }
            else -> {
                // Kind 28 and any kind not listed above end here and release the selector session.
                val session = this.target as SelectorSession
                val state = SelectorSession.activeState
                session.release()
            }
        }
    }
}

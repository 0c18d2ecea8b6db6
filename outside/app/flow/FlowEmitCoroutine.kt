package app.flow

import flowchannels.OverflowMode
import flowinternal.FlowImpl
import flowinternal.MappedCommandFlow
import flowinternal.TerminalCollector
import flowmap.CommandMapper
import flowops.ChannelEnumProcessor
import kotlin.coroutines.EmptyCoroutineContext

internal suspend fun FlowState.emitFlow(
    binder: FlowHandle,
    shared: SharedStore,
    initialValue: Any?,
) {
    if (binder === StartModes.eager) {
        collectFlow(shared)
        return
    }
    // A handle that is neither eager nor lazy turns the shared state into its own command stream.
    if (binder !== StartModes.lazy) {
        val result = binder.queueOnCompletion((shared as FlowImpl).getState())
        val processed = ChannelEnumProcessor.processChannelEnum(result)
        // Every command is handed to dispatchState through a mapped flow that is then collected.
        val mapper = CommandMapper({ command: ChannelEnum -> dispatchState(command, shared, initialValue) }, null, 1)
        MappedCommandFlow(mapper, processed, EmptyCoroutineContext, -2, OverflowMode.SUSPEND)
            .withBuffer(EmptyCoroutineContext, 0, OverflowMode.SUSPEND)
            .collectFlow(TerminalCollector)
        // On this path, collectFlow runs only when a CHANNEL_IMPLICIT command reaches
        // dispatchState.
        return
    }
    // Waits until the subscription state satisfies the predicate before collecting.
    ChannelEnumProcessor.awaitFirst((shared as FlowImpl).getState(), SubscriberPredicate(2, null))
    collectFlow(shared)
}

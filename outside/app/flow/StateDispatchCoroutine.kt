/*
 * Applies one command: implicit collects the shared store, escaped resets its cache for the EMPTY
 * marker or puts the value, and all other commands are ignored.
 */
package app.flow

internal suspend fun FlowState.dispatchState(channelEnum: ChannelEnum, shared: SharedStore, value: Any?) {
    when (channelEnum) {
        ChannelEnum.CHANNEL_IMPLICIT -> {
            collectFlow(shared)
        }
        ChannelEnum.CHANNEL_ESCAPED -> {
            if (value === SlotUtils.EMPTY) {
                shared.resetCache()
            } else {
                shared.tryPut(value)
            }
        }
        else -> {}
    }
}

package app.packet

// Looked up once; stays null where the method is unavailable
internal val cachedMethod by lazy { MethodLookup.lookupAddSuppressed() }

internal actual fun Throwable.addSuppressed(other: Throwable) {
    // When the lookup found nothing, other is not recorded and no error is raised.
    cachedMethod?.invoke(this, other)
}

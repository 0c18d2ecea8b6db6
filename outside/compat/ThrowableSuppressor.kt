/*
 * Records exception as suppressed on cause through addSuppressed when the SDK level is unknown or
 * at least 19; on lower levels it defers to the base class.
 */
package compat

import app.config3.SuppressorBase

open class ThrowableSuppressor : SuppressorBase {
    constructor() : super(0)

    constructor(i: Int) : super(0)

    override fun suppress(cause: Throwable, exception: Throwable) {
        val sdk = AndroidBuildInfo.sdkInt
        when {
            sdk == null || sdk >= 19 -> cause.addSuppressed(exception)
            else -> super.suppress(cause, exception)
        }
    }
}

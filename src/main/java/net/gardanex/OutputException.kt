/*
 * An IOException whose constructors build different messages. The single-String form passes kind
 * 5, so that message stays unchanged. The IndexOutOfBoundsException form wraps its cause under the
 * fixed out-of-space message. The url form reports the timeout, or "unknown" when it is null.
 */
package net.gardanex

import java.io.IOException

class OutputException : IOException {

    constructor(name: String) : this(name, 5, null)

    constructor(
        sequence: IndexOutOfBoundsException
    ) : super("CodedOutputStream was writing to a flat byte array and ran out of space.", sequence)

    /** Kind 5 keeps [message] as it is; any other kind prefixes it with the output-space error. */
    constructor(
        message: String,
        kind: Int,
        cause: Throwable?,
    ) : super(
        if (kind == 5) message else "CodedOutputStream was writing to a flat byte array and ran out of space.: $message",
        cause,
    )

    constructor(
        url: String,
        requestTimeoutMillis: Long?,
    ) : super(
        "Request timeout has expired [url=$url, request_timeout=${requestTimeoutMillis ?: "unknown"} ms]",
    )

    constructor(message: String, kind: Int) : super(message)
}

package support

/**
 * The backend stand-in (stubs/backend), started once per JVM. Tests reach it through the system
 * class loader, outside Robolectric's sandbox, so the server's classes are not instrumented and its
 * state is the one the app talks to.
 */
object Backend {
    private val standIn: Class<*> by lazy {
        Class.forName("standin.StandIn", true, ClassLoader.getSystemClassLoader()).also { it.getMethod("start").invoke(null) }
    }

    fun start() { standIn }

    /** Back to the seed: no sessions, likes, uploads, logs or acks. */
    fun reset() { call("reset") }

    @Suppress("UNCHECKED_CAST")
    fun uploads() = call("uploads") as List<String>

    @Suppress("UNCHECKED_CAST")
    fun logs() = call("logs") as List<String>

    @Suppress("UNCHECKED_CAST")
    fun acks() = call("acks") as List<String>

    /** The feedback bodies the app has posted. */
    fun feedback() = call("feedback") as List<String>

    fun likeTotal(postId: Int) = call("likeTotal", postId) as Int

    fun allowLocation(allowed: Boolean) { call("allowLocation", allowed) }

    fun openSockets() = call("openSockets") as Int

    fun send(text: String) { call("send", text) }

    /** The single-use id of the player's latest session, which the site's pages accept once. */
    fun singleUseAuthId(userId: Int) = call("singleUseAuthId", userId) as String?

    /** The calls the app made since the seed was loaded, as "METHOD host/path -> status". */
    @Suppress("UNCHECKED_CAST")
    fun calls() = call("calls") as List<String>

    /** While [down], the stand-in answers [path] with 503, as during an outage. */
    fun outage(path: String, down: Boolean) { call("outage", path, down) }

    private fun call(name: String, vararg args: Any): Any? =
        standIn.methods.first { it.name == name && it.parameterCount == args.size }.invoke(null, *args)
}

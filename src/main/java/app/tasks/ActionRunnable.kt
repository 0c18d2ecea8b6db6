package app.tasks

/** Runs [action] when run; posted to the UI thread by the biometric handlers (kind 5). */
class ActionRunnable(private val kind: Int, private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}

package app.lordezo

import kotlinx.coroutines.Job

/** Holds the running reload of loadPageCoroutine, so a call made while it runs returns at once. */
class ReloadController {
    var reloadJob: Job? = null
}

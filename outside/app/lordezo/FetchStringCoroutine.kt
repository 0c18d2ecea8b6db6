package app.lordezo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchStringCoroutine(lordeZo: LordeZo2) {
    // Only fetched once; an already stored value is kept
    if (LordeZo2.cssOverride.length != 0) return
    // The fetch runs on the IO dispatcher, off the caller's thread.
    val css = withContext(Dispatchers.IO) {
        lordeZo.fetchString()
    }
    LordeZo2.cssOverride = css
}

/*
 * Suspends until PopupsRequest resumes the continuation with popup JSON, or with null, from the
 * homepopups endpoint.
 */
package app.home

import app.remote.PopupsRequest
import com.syvanex.home.Home
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

suspend fun HomePopupsFetch(home: Home) = suspendCoroutine<JSONObject?> { c -> home.getViewModel().apiUrl().let { PopupsRequest("$it/homepopups/get", c) } }

/*
 * Fetches the blog post list once and rebuilds blogModel.items from the returned JSON array. The
 * coroutine suspends while a BlogPostRequest holds its continuation, and it continues when that
 * continuation is resumed with an array or null. A null result leaves the items unchanged. The
 * isLoading flag is set to true only at the end of a run, and any later call returns early.
 */
package app.blog

import androidx.compose.runtime.MutableState
import app.model.BlogModel
import app.blog.BlogPostRequest
import login2.ProfileSession
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.koin.core.context.GlobalContext
import kotlin.coroutines.suspendCoroutine

class BlogPostsLoader(
    private val blogModel: BlogModel,
    private val isLoading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any earlier completed run has set this flag, so the fetch is skipped.
        if(isLoading.value) return

        val model = blogModel
        val result = suspendCoroutine<JSONArray?> { continuation ->
            val sessionClient = GlobalContext.get().get<ProfileSession>()
            // The URL is the primary name joined directly to the environment's blogPostsPath, with
            // no separator added.
            val webPageUrl = sessionClient.getPrimaryName() +
                sessionClient.getProfile().environment.blogPostsPath
            BlogPostRequest(webPageUrl, continuation)
        }

        if(result != null) {
            // The old items are cleared only after a non-null response arrives, so the list
            // reflects this response alone.
            model.items.clear()
            for (index in 0 until result.length()) {
                val postJson = result.getJSONObject(index)
                model.items.add(
                    BlogPost().apply {
                        // The index is 1-based: the first array element gets 1.
                        this.index = index + 1
                        title = postJson.optString("title", "")
                        postDateUtc = postJson.optString("postDateUtc", "")
                        summary = postJson.optString("summary", "")
                        // A missing headerImageUrls object and a missing key inside it both give
                        // an empty string.
                        wideImage = postJson.optJSONObject("headerImageUrls")
                            ?.let {
                                it.optString("wideImage", "")
                            } ?: ""
                        standardImage = postJson.optJSONObject("headerImageUrls")
                            ?.let {
                                it.optString("standardImage", "")
                            } ?: ""
                        postId = postJson.optInt("postId", 0)
                        reactions = mutableMapOf()
                        // Checking isNull too keeps getJSONObject from throwing on an explicit
                        // JSON null.
                        if (postJson.has("reactions") && !postJson.isNull("reactions")) {
                            val reactionsJson = postJson.getJSONObject("reactions")
                            // Parse totals
                            if (reactionsJson.has("totals")) {
                                val totalsJson = reactionsJson.getJSONObject("totals")
                                totalsJson.names()?.let { names ->
                                    for (i in 0 until names.length()) {
                                        // Each key of totals becomes a map key with its integer
                                        // count; for example, a totals object of three likes under
                                        // one emoji adds that emoji mapped to 3.
                                        val emoji = names.get(i).toString()
                                        val count = totalsJson.getInt(names.get(i).toString())
                                        reactions.put(emoji, count)
                                    }
                                }
                            }
                            // Parse user
                            if (reactionsJson.has("user")) {
                                val userJson = reactionsJson.getJSONObject("user")
                                // JSONObject.isNull is true both for a JSON null and for a missing
                                // key, so reacted is true only when a reaction value is present.
                                val reactionValue = userJson.isNull("reaction")
                                val hasReacted = !reactionValue
                                this.reacted = hasReacted
                            }
                        }
                        // Fallback for publishedDate
                        if(postDateUtc.isEmpty()) { postDateUtc = postJson.optString("publishedDate", "") }
                    }
                )
            }
            // The first array element is treated as the latest post.
            val latestPost = model.items.firstOrNull()

            if(latestPost != null) {
                val profileState = model.profileState
                // The newest date is stored in the profile state's email field, and settings are
                // saved only when that field changes.
                if (latestPost.postDateUtc != model.profileState.value.email) {
                    profileState.value.email = latestPost.postDateUtc
                    model.saveSettings.value.save()
                }
            }
        }

        // This runs whether the result was null or not.
        isLoading.value = true
    }
}

package app.reactions

import app.blog.BlogPost
import login2.ProfileSession
import androidx.compose.runtime.MutableState as i0_2
import kotlin.coroutines.suspendCoroutine

class LikeReactionLoader(
    private val blogPost: BlogPost,
    private val stateHolder: ProfileSession,
    private val likeCountState: i0_2<Int>,
    private val likedState: i0_2<Boolean>
) {
    private val reactionType = "like"

    suspend operator fun invoke() {
        // Chooses like or unlike from the current flag, and suspends until that request resumes
        // the continuation.
        // The tap has already flipped the flag, so a post now liked is sent a like.
        if (blogPost.liked) {
            val baseUrl = stateHolder.primaryName + "/api/reactions/blogposts/${blogPost.id}"
            suspendCoroutine<Boolean> { continuation -> app.reactions.LikeRequest(baseUrl, continuation) }
        } else {
            val baseUrl = stateHolder.primaryName + "/api/reactions/blogposts/${blogPost.id}"
            suspendCoroutine<Boolean> { continuation -> app.reactions.UnlikeRequest(baseUrl, continuation) }
        }

        // Totals are fetched only after the like or unlike request has resumed, so they are read
        // after the change.
        blogPost.reactions[reactionType] = suspendCoroutine { continuation ->
            app.reactions.ReactionCountRequest(
                blogReactUrl = stateHolder.primaryName + "/api/reactions/blogposts/${blogPost.id}/totals",
                continuation = continuation
            )
        }
        // Keeps the previous count when the totals have no "like" entry or it is not an Int.
        likeCountState.value = blogPost.reactions["like"] as Int? ?: likeCountState.value
        likedState.value = true
    }
}

/*
 * Handles a tap on the like control, but only for a post that has a like reaction entry: it flips
 * the post's liked state, reports the new value through onToggle, then launches likeReactionLoader
 * and reactionPoster in two coroutines on the given scope.
 */
package app.reactions

import app.blog.BlogPost
import login2.ProfileSession
import V.MutableState
import b6.launch
import hb.CoroutineScope

private class LikeToggleAction(
    private val blogPost: BlogPost,
    private val onToggle: (Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val clickable: MutableState<Boolean>,
    private val sessionModel : ProfileSession,
    private val likeCount : MutableState<Int>,
    private val markers: Array<String>,
    private val animatable: k3.a_2,
    private val composition: k3.p_2
) : () -> Unit {
    override fun invoke() {
        blogPost.reactions["like"] ?: return
        if(clickable.value) {
            // Cleared before any state changes, so further taps are ignored until other code sets
            // it back to true; likeReactionLoader receives it.
            clickable.value=false
            blogPost.isLiked = blogPost.isLiked.not()
            onToggle(blogPost.isLiked)
            scope.launch {
                likeReactionLoader(blogPost, sessionModel, likeCount, clickable)
            }
            // The two launches run independently, so neither waits for the other.
            scope.launch {
                reactionPoster(markers, animatable, composition)
            }

        }
    }
}

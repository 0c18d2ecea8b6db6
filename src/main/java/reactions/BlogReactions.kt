package reactions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.blog.BlogPost
import app.reactions.LikeReactionLoader
import com.syvanex.R
import kotlinx.coroutines.launch
import login2.ProfileSession
import org.koin.compose.koinInject

/** A blog post's reactions. */
object BlogReactions {
    /**
     * The like button and the post's like total. A tap flips the like, tells [onToggle] (the
     * blog analytics), sends the like or unlike and reads the new total (LikeReactionLoader); taps
     * are ignored until that is done. The animated heart of the original button
     * (app/reactions/LikeToggleAction, outside) needs lottie-compose, which the build lacks, so the
     * heart here is a plain symbol.
     */
    @Composable
    fun reactionsRow(modifier: Modifier, post: BlogPost, onToggle: (Any?) -> Any?) {
        val session = koinInject<ProfileSession>()
        val scope = rememberCoroutineScope()
        val clickable = remember(post) { mutableStateOf(true) }
        val likeCount = remember(post) { mutableStateOf(post.reactions["like"] ?: 0) }
        val liked = remember(post) { mutableStateOf(post.reacted) }
        val colour = colorResource(if (liked.value) R.color.syvanex_teal else R.color.grey)
        Row(
            modifier.clickable {
                // Posts without a "like" entry in reactions ignore taps.
                if (post.reactions["like"] != null && clickable.value) {
                    clickable.value = false
                    post.reacted = !post.reacted
                    liked.value = post.reacted
                    onToggle(post.reacted)
                    scope.launch { LikeReactionLoader(post, session, likeCount, clickable).invoke() }
                }
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("\u2665", color = colour, fontSize = 20.sp)
            Text(likeCount.value.toString(), Modifier.padding(start = 4.dp), color = colour)
        }
    }
}

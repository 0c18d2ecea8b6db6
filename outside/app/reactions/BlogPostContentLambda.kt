/*
 * Captures the arguments of a LikeButton call so it can be invoked later with a Composer; invoke
 * ignores its own flags argument and forwards the stored ones instead.
 */
package app.reactions

import V.Composer
import V.updateChangedFlags
import app.blog.BlogPost
import app.executor.primary.StringUtils
import h0.Modifier

private class BlogPostContentLambda(
    val modifier: Modifier,
    val blogPost: BlogPost,
    val onToggle: (Boolean) -> Unit,
    val paddingDp: Int,
    val alpha: Float,
    val timeMillis: Long,
    val changedFlags: Int,
    val defaultFlags: Int
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, flags: Int) {
        // The lowest bit is set on the saved changed flags before updateChangedFlags, while the
        // second flag set passes through unchanged.
        StringUtils.LikeButton(
            modifier = modifier,
            blogPost = blogPost,
            onToggle = onToggle,
            paddingDp = paddingDp,
            alpha = alpha,
            timeMillis = timeMillis,
            composer = composer,
            changedFlags = updateChangedFlags(changedFlags or 0x0001),
            changed1Flags = defaultFlags
        )
    }
}

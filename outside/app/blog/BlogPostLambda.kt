/*
 * Wraps one of two composable calls, with their arguments captured at construction, so Compose can
 * run the call again by invoking this object with a Composer and a key. The secondary constructor
 * used decides which call is replayed: the first builds kind 0 around c_2.c with a blog post, and
 * the second builds kind 1 around TextActionButton with a text and a click handler.
 */
package app.blog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.blog.BlogPostRequest
import app.ui.TextActionButton
import kotlin.Unit

class BlogPostLambda private constructor(
    private val kind: Int,
    private val blogPost: BlogPostRequest?,
    private val enabled: Boolean,
    private val onClick: (() -> Unit)?,
    private val flags: Int,
    private val defaultsMask: Int,
    private val text: String?,
    private val modifier: Modifier
) : (Composer, Int) -> Unit {
    /**
     * Kind 0 leaves text null, so only the first branch of invoke may run for it.
     */
    constructor(
        modifier: Modifier,
        blogPost: BlogPostRequest,
        enabled: Boolean,
        onClick: (() -> Unit)?,
        flags: Int,
        defaultsMask: Int
    ) : this(0, blogPost, enabled, onClick, flags, defaultsMask, null, modifier) {}

    /**
     * Kind 1 leaves blogPost null and always stores a non-null onClick.
     */
    constructor(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        flags: Int,
        defaultsMask: Int
    ) : this(1, null, enabled, onClick, flags, defaultsMask, text, modifier)

// Recomposes the captured composable call with the same arguments.
override operator fun invoke(composableBuilder: Composer, key: Int) {
    // Any kind other than 0 takes the TextActionButton branch.
    when (kind) {
        0 -> {
            // Sets the lowest bit of the stored changed flags before updateChangedFlags adjusts
            // them for this repeated call.
            val mask = updateChangedFlags(flags or 1)
            // The non-null assertion holds because only the kind 0 constructor reaches this
            // branch, and it requires a post.
            com.bumptech.glide.c_2.c(
                modifier,
                blogPost!!,
                enabled,
                onClick,
                composableBuilder,
                mask,
                defaultsMask
            )
        }
        else -> {
            val mask = updateChangedFlags(flags or 1)
            // The text and onClick assertions hold because the kind 1 constructor takes both as
            // non-null.
            TextActionButton(
                text!!,
                onClick!!,
                modifier,
                enabled,
                composableBuilder,
                mask,
                defaultsMask
            )
        }
    }
}
}

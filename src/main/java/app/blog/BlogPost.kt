package app.blog

import android.os.Bundle

/** A blog post on the home page, with its like reactions. */
class BlogPost {
    var index = 0
    var postId = 0
    var title = ""
    var postDateUtc = ""
    var summary = ""
    var wideImage = ""
    var standardImage = ""
    var reactions: MutableMap<String, Int> = mutableMapOf()

    /** Whether the player likes the post (the feed's reactions.user.reaction is set). */
    var reacted = false

    /** The post's id as the reaction requests name it (app/reactions/LikeReactionLoader). */
    val id: Int get() = postId

    /** [reacted], as app/reactions/LikeReactionLoader reads it. */
    val liked: Boolean get() = reacted

    /** The post's id and title, the parameters every blog analytics event carries. */
    fun analyticsParams(): Bundle = Bundle().apply {
        putString("blog_post_id", postId.toString())
        putString("blog_post_title", title)
    }
}

package app.blog

import android.os.Bundle

/** A blog post on the home page, with its like reactions. */
class BlogPost {
    var index = 0
    var postId = ""
    var title = ""
    var postDateUtc = ""
    var summary = ""
    var wideImage = ""
    var standardImage = ""
    val reactions: MutableMap<String, Int> = mutableMapOf()
    var reacted = false

    /** The post's id and title, the parameters every blog analytics event carries. */
    fun analyticsParams(): Bundle = Bundle().apply {
        putString("blog_post_id", postId)
        putString("blog_post_title", title)
    }
}

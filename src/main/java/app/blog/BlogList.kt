package app.blog

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.model.BlogModel

/** Posts shown side by side on each page of the blog pager. */
private const val POSTS_PER_PAGE = 2

/**
 * The home page's blog: loads the posts once (BlogPostsLoader) and shows them in a pager of
 * [POSTS_PER_PAGE] cards a page (BlogPagerPage). Nothing shows while there are no posts.
 */
@Composable
fun BlogList(blogModel: BlogModel) {
    val loaded = remember(blogModel) { mutableStateOf(false) }
    LaunchedEffect(blogModel) { BlogPostsLoader(blogModel, loaded).invoke(this) }
    if (blogModel.items.isNotEmpty()) {
        val pager = rememberPagerState(pageCount = PageCountProvider(POSTS_PER_PAGE, blogModel))
        HorizontalPager(pager, contentPadding = PaddingValues(8.dp)) { page ->
            BlogPagerPage(POSTS_PER_PAGE, blogModel).invoke(this, page)
        }
    }
}

/*
 * Lays out one blog post card in Compose, with its expansion state held in remember blocks keyed
 * on the post. The same state objects are handed to the click and text-layout handlers, which are
 * the only code here that can change them after composition. The card itself only reads them to
 * pick the summary's height, line limit and link text.
 */
package app.blog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import app.language.LanguageManager
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.inject.RemoteConfigHelper
import app.main.UIActionHandler
import coil.compose.AsyncImage
import com.syvanex.R
import org.koin.compose.koinInject
import reactions.BlogReactions
import theme.AppTheme

/**
 * A blog post's card: its image, date, title and summary, and its likes when blog reactions are
 * on (remote config blog_reactions_enabled). A summary longer than three lines gets a Read more link
 * that opens it in place (scrolling past 300dp), and Read less closes it; a tap on the image opens it
 * too. A plain form of the card in outside/app/blog/BlogPostCard (links in the text are left out with it).
 */
@Composable
fun BlogPostItem(modifier: Modifier, post: BlogPost) {
    // Resolved from Koin during composition.
    val remoteConfigHelper = koinInject<RemoteConfigHelper>()
    val shape = RoundedCornerShape(20.dp)
    // Keyed on post, so a card reused for another post starts collapsed again.
    val expanded = remember(post) { mutableStateOf(false) }
    // Starts false, so no Read more link shows on the first composition; only the handlers given
    // it can turn it on.
    val hasReadMore = remember(post) { mutableStateOf(false) }
    // A plain Int holder, not state: its element, 3 at first, is the collapsed line limit, and the
    // click handlers get the same holder, though a change to it does not itself cause a
    // recomposition.
    val lines = remember(post) { Ref.IntRef().apply { element = 3 } }
    Column(
        modifier.padding(4.dp).border(BorderStroke(1.dp, colorResource(R.color.syvanex_teal)), shape)
            .clip(shape).background(Color.White)
    ) {
        AsyncImage(
            model = post.standardImage,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(colorResource(R.color.syvanex_teal))
                .clickable(onClick = ReadMoreClickHandler(expanded.value, post, lines, hasReadMore, expanded)),
        )
        val textPadding = Modifier.padding(start = 12.dp, end = 12.dp, top = 8.dp)
        Text(
            com.bumptech.glide.c_2.r0(post.postDateUtc), textPadding,
            color = colorResource(R.color.light_teal), fontWeight = FontWeight.Bold, fontSize = 12.sp
        )
        Text(
            post.title, textPadding, color = colorResource(R.color.syvanex_teal), fontWeight = FontWeight.Bold,
            fontFamily = AppTheme.panelFontFamily, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        // Expanded, the summary has no line limit but is capped at 300dp high and scrolls inside
        // that; collapsed, it is cut at lines.element lines with an ellipsis.
        Text(
            post.summary, if (expanded.value) textPadding.heightIn(max = 300.dp).verticalScroll(rememberScrollState()) else textPadding,
            color = colorResource(R.color.syvanex_text), fontFamily = AppTheme.textFontFamily,
            maxLines = if (expanded.value) Int.MAX_VALUE else lines.element, overflow = TextOverflow.Ellipsis,
            onTextLayout = TextLayoutHandler(0, hasReadMore, expanded.value)
        )
        if (hasReadMore.value) {
            Text(
                koinInject<LanguageManager>().translate(if (expanded.value) "Home:Blog:ReadLess" else "Home:Blog:ReadMore"),
                textPadding.clickable(onClick = ReadMoreClickHandler(expanded.value, { expanded.value = false }, post, lines, expanded)),
                color = colorResource(R.color.syvanex_teal), fontWeight = FontWeight.Bold
            )
        }
        // A post with no reactions gets the spacer even when blog reactions are enabled.
        if (remoteConfigHelper.getBoolean("blog_reactions_enabled") && post.reactions.isNotEmpty()) {
            // Remembered per post so recompositions pass the same handler instance.
            val onToggle = remember(post) { UIActionHandler(3, post) }
            BlogReactions.reactionsRow(Modifier.padding(12.dp), post, onToggle)
        } else {
            // Keeps the 12dp bottom gap that the reactions row's padding gives otherwise.
            Spacer(Modifier.height(12.dp))
        }
    }
}

package app.blog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.games.ui.FavouriteOrReadMoreAction
import com.syvanex.R
import android.content.Context
import app.main.UIActionHandler
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import fonts.AppFonts
import handlers.BlogPostAction
import app.language.LanguageManager
import reactions.BlogReactions
import app.inject.RemoteConfigHelper
import kotlin.jvm.internal.Ref
import org.koin.core.context.GlobalContext

/**
 * Renders one blog post card: a header image or fallback, then date, title, body text, an optional
 * Read more or Read less link and optional reactions. The expanded field chooses the link text and
 * the body layout.
 */
class BlogPostCard(
    val modifier: Modifier,
    val expanded: Boolean,
    val stringResources: LanguageManager,
    val imageUrl: String,
    val hasImage: Boolean,
    val wideLayout: Boolean,
    val blogPost: BlogPost,
    val textLayout: Ref.IntRef,
    val onReadMore: Function0<Unit>,
    val expandedState: MutableState<Boolean>
) {

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    @Composable
    operator fun invoke() {
        // When the low two bits of changed equal 2 and B() returns true, the body below is skipped
        // and only P() runs.
        val verticalArrangement = Arrangement.Center
        val horizontalAlignment = Alignment.Start
        // Rounded teal border around the whole card
        val border: BorderStroke = BorderStroke(1.dp, colorResource(R.color.syvanex_teal))
        val cornerRadius = 20f
        val shape = RoundedCornerShape(cornerRadius.dp)
        val clipModifier = modifier.border(border, shape).clip(RoundedCornerShape(cornerRadius.dp))
        val backgroundColor = Color.White
        val rectangleShape: Shape = RectangleShape
        val columnModifier = clipModifier.background(backgroundColor, rectangleShape).wrapContentHeight()
        // Every V(key) call below is paired with a later t(false). Adding or removing one
        // without its partner breaks the nesting.
        // The key hash is written on the O pass, and again whenever K() no longer matches it.
        Column(
            modifier = columnModifier,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            // The flag is built once with an initial value of true and stored through g0. Later
            // passes read it back from K(), so it starts true.
            val showReadMore = remember { mutableStateOf(true) }
            val isExpanded = expanded
            // expanded selects "Home:Blog:ReadLess"; otherwise "Home:Blog:ReadMore" is used.
            val readMoreText = stringResources.translate(
                if (isExpanded) "Home:Blog:ReadLess" else "Home:Blog:ReadMore"
            )
            val url = imageUrl
            val length = url.length
            val emptyModifier = Modifier
            val wide = wideLayout
            val post = blogPost
            val maxLinesRef = textLayout
            val expandedStateRef = expandedState
            // Header image, or a placeholder when the post has none
            if (length > 0 && hasImage) {
                val placeholder = if (wide) {
                    R.drawable.blog_placeholder_wide
                } else {
                    R.drawable.blog_placeholder_small
                }
                val requestBuilder = ImageRequest.Builder(LocalContext.current)
                requestBuilder.data(url)
                val originalSize = Size.ORIGINAL
                requestBuilder.size(originalSize)
                requestBuilder.memoryCachePolicy(CachePolicy.ENABLED)
                requestBuilder.diskCachePolicy(CachePolicy.ENABLED)
                requestBuilder.placeholder(placeholder)
                requestBuilder.error(placeholder)
                requestBuilder.fallback(placeholder)
                val imageRequest = requestBuilder.build()
                val contentScale = ContentScale.Crop
                val imageModifier = emptyModifier.fillMaxWidth(1.0f).background(
                    colorResource(R.color.syvanex_teal),
                    rectangleShape
                )
                val interactionSource = remember { MutableInteractionSource() }
                // Tapping the image runs a ReadMoreClickAction built from the current expanded
                // value, the post, textLayout and the shared showReadMore flag.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = imageModifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = ReadMoreClickHandler(isExpanded, post, maxLinesRef, showReadMore, expandedStateRef)
                    ),
                    placeholder = painterResource(placeholder),
                    onSuccess = { UIActionHandler(2, maxLinesRef).invoke(it) },
                    contentScale = contentScale
                )
            } else {
                com.bumptech.glide.d_2.l(
                    wide,
                    FavouriteOrReadMoreAction(maxLinesRef, isExpanded, post, showReadMore, 1),
                )
            }
            val dateText = com.bumptech.glide.c_2.r0(post.postDateUtc)
            val dateColor = colorResource(R.color.light_teal)
            val headingFont = AppFonts.heading
            val fontWeight = FontWeight.Bold
            val fullWidth = emptyModifier.fillMaxWidth(1.0f)
            // 15 is the single inset used for the date, title, body, link and reactions.
            val padding = 15f
            Text(
                dateText, fullWidth.padding(start = padding.dp, top = padding.dp),
                color = dateColor, fontWeight = fontWeight, fontFamily = headingFont, textAlign = TextAlign.Left
            )
            val titleColor = colorResource(R.color.syvanex_teal)
            val titleSize = 20.sp
            val titlePadding = emptyModifier.padding(start = padding.dp, end = padding.dp)
            // The title action is rebuilt when i(post) reports true, so a card reused for another
            // post never keeps the old post's action.
            val titleClick = remember(post) { BlogPostAction(3, post) }
            val onTitleClick = titleClick as Function0<Unit>
            val titleModifier = titlePadding.clickable(onClick = onTitleClick)
            Text(
                post.title, titleModifier, titleColor, titleSize, fontWeight = fontWeight, fontFamily = headingFont,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            val scrollState: ScrollState = rememberScrollState()
            // Expanded text scrolls inside a bounded height
            val descriptionModifier = if (isExpanded)
                emptyModifier.heightIn(0.dp, 300.dp).verticalScroll(scrollState, true).padding(start = padding.dp, end = padding.dp, bottom = padding.dp)
            else
                emptyModifier.padding(start = padding.dp, end = padding.dp, bottom = padding.dp)
            val linkColor = colorResource(R.color.support_blue)
            val bodyFont = AppFonts.body
            val linkStyle = SpanStyle(
                color = linkColor, fontFamily = bodyFont, textDecoration = TextDecoration.Underline
            )
            val textStyle = TextStyle(color = colorResource(R.color.syvanex_text), fontFamily = bodyFont)
            // Collapsed text stops at textLayout.d lines, while expanded text has no line limit.
            val maxLines = if (isExpanded) Int.MAX_VALUE else maxLinesRef.element
            val overflow = if (isExpanded) TextOverflow.Clip else TextOverflow.Ellipsis
            // The callback captures isExpanded, so it is rebuilt whenever h(isExpanded) reports
            // true. showReadMore is the same remembered object on every pass.
            val layoutCallback = remember(isExpanded) { TextLayoutHandler(0, showReadMore, isExpanded) }
            val onTextLayout = layoutCallback as Function1<Any?, Unit>
            val readMore = onReadMore
            // A new isExpanded or a new onReadMore rebuilds the link callback, so it never holds
            // an outdated lambda.
            val linkCallback = remember(isExpanded, readMore) { TextLayoutHandler(1, readMore, isExpanded) }
            val onLinkClick = linkCallback as Function1<Any?, Unit>
            C5.b_2.m(
                post.summary, descriptionModifier, textStyle, overflow = overflow, maxLines = maxLines,
                onTextLayout = onTextLayout, onLinkClick = onLinkClick, linkStyle = linkStyle
            )
            // This group closes at the t(false) after the if, so it opens and closes whether or
            // not the link is drawn.
            if (showReadMore.value) {
                val readMoreColor = colorResource(R.color.syvanex_teal)
                val readMorePadding = emptyModifier.padding(start = padding.dp, end = padding.dp, bottom = padding.dp)
                val interactionSource = remember { MutableInteractionSource() }
                Text(
                    readMoreText,
                    readMorePadding.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = ReadMoreClickHandler(isExpanded, readMore, post, maxLinesRef, expandedStateRef)
                    ),
                    readMoreColor, fontWeight = fontWeight, fontFamily = bodyFont
                )
            }
            // The Koin application must be started before this card composes; otherwise
            // composition throws IllegalStateException.
            val remoteConfigHelper = GlobalContext.get().get<RemoteConfigHelper>()
            // Reactions are shown only when enabled in remote config
            if (remoteConfigHelper.getBoolean("blog_reactions_enabled") && !post.reactions.isEmpty()) {
                val reactionsPadding = emptyModifier.padding(start = padding.dp, bottom = padding.dp)
                val reactionCallback = remember(post) {
                    // Rebuilt when i(post) reports true, so reactions always go to the post
                    // currently shown.
                    UIActionHandler(3, post)
                }
                val onReaction = reactionCallback as Function1<Any?, Unit>
                BlogReactions.reactionsRow(reactionsPadding, post, onReaction)
            }
            // These calls end the column groups opened above, so all children must be emitted
            // before them.
        }
    }
}

/*
 * Draws one blog post as a card: a rounded, teal-bordered column holding a header image or a
 * placeholder, the post date, a clickable title, the body text, an optional read-more or read-less
 * label and, when remote config allows, a reactions row. BlogPostCard is itself the composable
 * body, invoked with a composer and change flags. The caller supplies expanded, expandedState and
 * onReadMore. The card keeps its own remembered showReadMore holder, starting at true, and hands
 * it to the text-layout callback and the image click action. It also reads that holder to decide
 * whether the label appears, and rebuilds each callback only when the values it captures change.
 */
package app.blog

import A0.N_2
import C0.j_2
import C0.k_2
import D.t_2
import D0.b0_2
import D2.H_2
import J0.E_2
import J0.y_2
import O.z2_2
import V.O0_2
import V.i0_2
import V.m_2
import V.n_2
import V.r1_2
import V.s_2
import V.t0_2
import Xa.D_2
import Xa.G_2
import app.games.ui.FavouriteOrReadMoreAction
import com.syvanex.R
import android.content.Context
import androidx.compose.foundation.BorderModifierNodeElement
import callbacks.BlogCallback
import fonts.AppFonts
import h0.p_2
import handlers.BlogPostAction
import app.language.LanguageManager
import model.BlogPost
import n.g1_2
import n0.I_2
import n0.J_2
import reactions.BlogReactions
import app.inject.RemoteConfigHelper
import z.T0_2
import z.v_2

class BlogPostCard(
    val modifier: p_2,
    val expanded: Boolean,
    val stringResources: LanguageManager,
    val imageUrl: String,
    val hasImage: Boolean,
    val wideLayout: Boolean,
    val blogPost: BlogPost,
    val textLayout: D_2,
    val onReadMore: Function0<Unit>,
    val expandedState: i0_2<Boolean>
) : Function2<n_2, Int, Unit> {

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(composer: n_2, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and composer.B() also
        // returns true. For example, changed = 6 gives 6 and 3 = 2 and defers to B(), while
        // changed = 5 gives 1 and always composes the full card.
        if ((changed and 3) == 2 && (composer as s_2).B()) {
            composer.P()
        } else {
            val verticalArrangement = D.i_2.e
            val horizontalAlignment = h0.a_2.K
            // Rounded teal border around the whole card
            val border: v_2 = androidx.compose.foundation.a_2.a(1f, B4.a_2.u(R.color.syvanex_teal, composer))
            // One radius feeds both the border shape and the second shape on the lines below, so
            // the border and the content's rounded edge meet; change both together.
            val cornerRadius = 20f
            val shape = K.i_2.a(cornerRadius)
            val borderElement = BorderModifierNodeElement(border.a, border.b, shape)
            val clipModifier = androidx.compose.ui.draw.a_2.b(modifier.a(borderElement), K.i_2.a(cornerRadius))
            val backgroundColor = n0.s_2.e
            val rectangleShape: I_2 = J_2.a
            val columnModifier = androidx.compose.foundation.layout.d_2.n(
                androidx.compose.foundation.a_2.d(clipModifier, backgroundColor, rectangleShape)
            )
            val s_1 = composer as s_2
            s_1.V(-483455358)
            val columnPolicy: N_2 = t_2.a(verticalArrangement, horizontalAlignment, s_1)
            s_1.V(-1323940314)
            val compositeKeyHash = s_1.P
            val localMap: t0_2 = s_1.p()
            val nodeFactory: j_2 = k_2.b
            val content = androidx.compose.ui.layout.a_2.i(columnModifier)
            // The composer's a field must be a V.e_2; anything else throws NullPointerException
            // before any node is created.
            if (s_1.a !is V.e_2) {
                com.bumptech.glide.d_2.d0()
                throw NullPointerException()
            }
            s_1.Y()
            if (s_1.O) {
                s_1.o(nodeFactory)
            } else {
                s_1.j0()
            }
            H_2.L(s_1, columnPolicy, k_2.f)
            H_2.L(s_1, localMap, k_2.e)
            val setCompositeKeyHash = k_2.i
            if (s_1.O || s_1.K() != compositeKeyHash) {
                g1_2.o(compositeKeyHash, s_1, compositeKeyHash, setCompositeKeyHash)
            }
            A0.t_2.A(0, content, O0_2(s_1), s_1, 2058660585)
            s_1.V(-1547839867)
            // A new holder starting at true is made only when the slot returns the empty sentinel
            // m_2.d, and it is then stored, so later passes get the same holder and keep its
            // value. Without the store, each pass would reset the label state to true.
            var remembered = s_1.K()
            val empty = m_2.d
            if (remembered === empty) {
                remembered = com.bumptech.glide.e_2.T1(true, r1_2.a)
                s_1.g0(remembered)
            }
            val showReadMore = remembered as i0_2<Boolean>
            s_1.t(false)
            val isExpanded = expanded
            // The key follows expanded: true picks "Home:Blog:ReadLess" and false picks
            // "Home:Blog:ReadMore", so the label names the opposite of the current state.
            val readMoreText = LanguageManager.translate(
                stringResources,
                if (isExpanded) "Home:Blog:ReadLess" else "Home:Blog:ReadMore",
                null,
                0,
                6
            )
            val url = imageUrl
            val length = url.length
            val emptyModifier = h0.m_2.b
            val wide = wideLayout
            val post = blogPost
            val maxLinesRef = textLayout
            val expandedStateRef = expandedState
            // Header image, or a placeholder when the post has none
            if (length > 0 && hasImage) {
                s_1.V(-738111566)
                val placeholder = if (wide) {
                    R.drawable.blog_placeholder_wide
                } else {
                    R.drawable.blog_placeholder_small
                }
                // The builder needs a Context, so the value read through s_1.m(b0_2.b) is cast,
                // and a non-Context value would throw ClassCastException.
                val requestBuilder = b3.i_2(s_1.m(b0_2.b) as Context)
                requestBuilder.c = url
                val originalSize = c3.h_2.c
                requestBuilder.c()
                requestBuilder.v = b3.b_2.ENABLED
                requestBuilder.u = b3.b_2.ENABLED
                requestBuilder.D = placeholder
                requestBuilder.E = null
                requestBuilder.F = placeholder
                requestBuilder.G = null
                requestBuilder.H = placeholder
                requestBuilder.I = null
                val imageRequest = requestBuilder.a()
                val contentScale = A0.l_2.c
                val imageModifier = androidx.compose.foundation.a_2.d(
                    androidx.compose.foundation.layout.d_2.c(emptyModifier, 1.0f),
                    B4.a_2.u(R.color.syvanex_teal, s_1),
                    rectangleShape
                )
                s_1.V(-1547801621)
                val rememberedSource = s_1.K()
                val interactionSource = (if (rememberedSource === empty) g1_2.f(s_1) else rememberedSource) as C.n_2
                s_1.t(false)
                // Tapping the image runs ReadMoreClickAction with the remembered showReadMore
                // holder. The label further down instead uses the form that takes onReadMore.
                R2.t_2.d(
                    imageRequest, null,
                    androidx.compose.foundation.a_2.g(
                        imageModifier, interactionSource, null, false, null,
                        ReadMoreClickAction(isExpanded, post, maxLinesRef, showReadMore, expandedStateRef), 28
                    ),
                    Xa.n_2.B(placeholder, s_1), null, null, null, BlogCallback(2, maxLinesRef), null, null,
                    contentScale, 0.0f, null, 0, s_1, 48, 6, 15216
                )
                s_1.t(false)
            } else {
                s_1.V(-736668733)
                // With no usable image, the placeholder composable gets wideLayout and a
                // FavouriteOrReadMoreAction built with mode 1 and the same maxLinesRef, expanded
                // flag, post and showReadMore.
                com.bumptech.glide.d_2.l(
                    wide,
                    FavouriteOrReadMoreAction(maxLinesRef, isExpanded, post, showReadMore, 1),
                    s_1,
                    0,
                    0
                )
                s_1.t(false)
            }
            val dateText = com.bumptech.glide.c_2.r0(post.date)
            val dateColor = B4.a_2.u(R.color.light_teal, s_1)
            val headingFont = AppFonts.heading
            val fontWeight = O0.D_2.H
            val fullWidth = androidx.compose.foundation.layout.d_2.c(emptyModifier, 1.0f)
            val padding = 15f
            // The date row spans the full width and pads 15 at start and top and 0 at end and
            // bottom.
            z2_2.c(
                dateText, androidx.compose.foundation.layout.a_2.r(fullWidth, padding, padding, 0.0f, 0.0f, 12),
                dateColor, 0L, null, fontWeight, headingFont, 0L, null, U0.i_2(1), 0L, 0, false, 0, 0, null, null,
                s_1, 1769520, 0, 130456
            )
            val titleColor = B4.a_2.u(R.color.syvanex_teal, s_1)
            val titleSize = u7.l_2.K(20)
            val titlePadding = androidx.compose.foundation.layout.a_2.r(emptyModifier, padding, 0.0f, padding, 0.0f, 10)
            s_1.V(-1547745746)
            // The title click is rebuilt only when post changes or the slot is empty, so
            // recomposing with the same post keeps the same BlogPostAction instance.
            val postChanged = s_1.i(post)
            var titleClick = s_1.K()
            if (postChanged || titleClick === empty) {
                titleClick = BlogPostAction(3, post)
                s_1.g0(titleClick)
            }
            val onTitleClick = titleClick as Function0<Unit>
            s_1.t(false)
            val titleModifier = b9.f_2.b(titlePadding, onTitleClick)
            z2_2.c(
                post.title, titleModifier, titleColor, titleSize, null, fontWeight, headingFont, 0L, null, null, 0L,
                2, false, 1, 0, null, null, s_1, 1772544, 3120, 120720
            )
            // The scroll state is obtained before the isExpanded branch, so this call happens on
            // every pass whether or not it is used.
            val scrollState: T0_2 = androidx.compose.foundation.a_2.i(s_1)
            // Expanded text scrolls inside a bounded height
            val descriptionModifier = if (isExpanded)
                androidx.compose.foundation.layout.a_2.r(
                    androidx.compose.foundation.a_2.k(
                        androidx.compose.foundation.layout.d_2.e(emptyModifier, 0f, 300f),
                        scrollState,
                        true,
                        12
                    ), padding, 0.0f, padding, padding, 2
                )
            else
                androidx.compose.foundation.layout.a_2.r(emptyModifier, padding, 0.0f, padding, padding, 2)
            val linkColor = B4.a_2.u(R.color.support_blue, s_1)
            val bodyFont = AppFonts.body
            val linkStyle = y_2(
                linkColor, 0L, null, null, null, bodyFont, null, 0L, null, null, null, 0L, U0.j_2.c, null, 61406
            )
            val textStyle = E_2(B4.a_2.u(R.color.syvanex_text, s_1), 0L, null, bodyFont, 0, null, 16777182)
            // Expanded removes the line cap with Int.MAX_VALUE, while collapsed uses
            // maxLinesRef.d; overflow switches between 1 and 2 on the same flag.
            val maxLines = if (isExpanded) Int.MAX_VALUE else maxLinesRef.d
            val overflow = if (isExpanded) 1 else 2
            s_1.V(-1547703693)
            // The layout callback captures isExpanded, so toggling expanded from false to true
            // forces a new DescriptionCallback(0, ...) holding true. showReadMore is not a key
            // because it is the same remembered holder on every pass.
            val expandedChanged = s_1.h(isExpanded)
            var layoutCallback = s_1.K()
            if (expandedChanged || layoutCallback === empty) {
                layoutCallback = DescriptionCallback(0, showReadMore, isExpanded)
                s_1.g0(layoutCallback)
            }
            val onTextLayout = layoutCallback as Function1<Any?, Unit>
            s_1.t(false)
            s_1.V(-1547729201)
            val expandedChanged2 = s_1.h(isExpanded)
            val readMore = onReadMore
            // Kotlin's or does not short-circuit, so the onReadMore check runs even when expanded
            // has already changed. A new onReadMore lambda from the caller also rebuilds the
            // callback.
            val callbackChanged = expandedChanged2 or s_1.g(readMore)
            var linkCallback = s_1.K()
            if (callbackChanged || linkCallback === empty) {
                linkCallback = DescriptionCallback(1, readMore, isExpanded)
                s_1.g0(linkCallback)
            }
            val onLinkClick = linkCallback as Function1<Any?, Unit>
            s_1.t(false)
            C5.b_2.m(
                post.body, descriptionModifier, textStyle, false, overflow, maxLines, onTextLayout, onLinkClick, 0L,
                0, linkStyle, s_1, 0, 0, 776
            )
            s_1.V(-1547697406)
            // The label appears only while showReadMore holds true; since the holder starts at
            // true, the label shows until something sets it to false.
            if (showReadMore.getValue()) {
                val readMoreColor = B4.a_2.u(R.color.syvanex_teal, s_1)
                val readMorePadding = androidx.compose.foundation.layout.a_2.r(emptyModifier, padding, 0.0f, padding, padding, 2)
                s_1.V(-1547682325)
                val rememberedSource = s_1.K()
                val interactionSource = (if (rememberedSource === empty) g1_2.f(s_1) else rememberedSource) as C.n_2
                s_1.t(false)
                // The label's tap uses the ReadMoreClickAction form that takes onReadMore, post,
                // maxLinesRef and expandedState, not the showReadMore holder.
                z2_2.c(
                    readMoreText,
                    androidx.compose.foundation.a_2.g(
                        readMorePadding, interactionSource, null, false, null,
                        ReadMoreClickAction(isExpanded, readMore, post, maxLinesRef, expandedStateRef), 28
                    ),
                    readMoreColor, 0L, null, fontWeight, bodyFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    s_1, 1769472, 0, 130968
                )
            }
            s_1.t(false)
            // Koin is read from the global holder on every pass; if it is null, the card throws
            // IllegalStateException instead of drawing.
            val koinApplication = Yb.a_2.b
            if (koinApplication == null) {
                throw IllegalStateException("KoinApplication has not been started")
            }
            val remoteConfigHelper =
                koinApplication.a.b.a(null, G_2.a(RemoteConfigHelper::class.java), null) as RemoteConfigHelper
            s_1.V(-1547664307)
            // Reactions are shown only when enabled in remote config
            if (remoteConfigHelper.getBoolean("blog_reactions_enabled") && !post.reactions.isEmpty()) {
                val reactionsPadding = androidx.compose.foundation.layout.a_2.r(emptyModifier, padding, 0.0f, 0.0f, padding, 6)
                s_1.V(-1547655566)
                val postChanged2 = s_1.i(post)
                var reactionCallback = s_1.K()
                // Like the title click, the reaction callback is keyed on post, so it always
                // captures the current post.
                if (postChanged2 || reactionCallback === empty) {
                    reactionCallback = BlogCallback(3, post)
                    s_1.g0(reactionCallback)
                }
                val onReaction = reactionCallback as Function1<Any?, Unit>
                s_1.t(false)
                BlogReactions.reactionsRow(reactionsPadding, post, onReaction, 0, 0.0f, 0L, s_1, 6, 56)
            }
            g1_2.s(s_1, false, false, true, false)
            s_1.t(false)
        }
    }
}

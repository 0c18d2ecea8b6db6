/*
 * Renders one of several small Compose UI pieces, selected by an integer kind, from a single
 * untyped content value that each branch casts to the type it needs. ContentLambda serves as a
 * (Composer, Int) function: invoke hands the caller's composer and flags to body, and body calls
 * render inside that composition. The branches cover a cancel label, a debug URL field, a list of
 * JSON posts, bonus and deposit dialogs, an image panel with an optional overlay, a clickable
 * annotated text, and a fallback box. Callbacks are wrapped in remember keyed on the content, so
 * they are rebuilt only when that content changes.
 */
package app.games.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import Wa.c_2
import com.syvanex.R
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.bumptech.glide.e_2
import org.json.JSONObject
import app.dialog.BonusPopupDialogFragment
import app.dialog.DismissDialogAction
import composables.ClickActionHandler
import app.panels.panelPlaceholderPainter
import app.popup.BonusPopupDialog
import app.text.TextOffsetClickHandler
import app.ui.UiHelpers
import deposit.ui.DepositButtonAction
import deposit.ui.DepositDialogFragment
import panels.data.Panel

/**
 * One class renders several unrelated composables. kind picks the branch, and content must be the
 * exact type that branch casts to, or render throws ClassCastException.
 */
internal class ContentLambda(private val kind: Int, private val content: Any) : Function2<Composer, Int, Unit> {
    // A composable lambda is compiled to a (Composer, Int) -> Unit function, so it can be invoked with the caller's composer
    @Suppress("UNCHECKED_CAST")
    private val body = (@Composable { render() }) as (Composer, Int) -> Unit

    /**
     * Runs body with the caller's composer and flags, so render takes part in the caller's
     * composition.
     */
    override fun invoke(p1: Composer, p2: Int) { body(p1, p2) }

    /**
     * Only the branch matching kind composes, so each call shows exactly one of these layouts.
     */
    @Composable
    private fun render() {
        when (kind) {
            0 -> {
                // The tap handler just forwards to this lambda and adds no behaviour of its own.
                val onCancel = content as () -> Unit
                Text(
                    text = "Cancel",
                    modifier = Modifier.padding(5.dp).clickable(onClick = { onCancel() })
                )
            }
            1 -> {
                // The caller owns this state. Each edit is written back into it, so the caller
                // reads the entered URL from url.value, and the new value shows in the field on
                // recomposition.
                val url = content as MutableState<String>
                Text(text = "Enter a debug url:")
                // KeyboardType.Uri only changes the soft keyboard layout. Nothing here checks the
                // text, and maxLines keeps the field to one line.
                TextField(
                    value = url.value,
                    onValueChange = { u -> url.value = u },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Uri,
                    ),
                    maxLines = 1,
                )
            }
            2 -> {
                // This cast checks only that content is a List. Element types are not checked
                // here, so a non-JSONObject element fails later, when its item is used.
                val posts = content as List<JSONObject>
                // A post that lacks "link" or "image" is skipped, so the remaining posts still
                // render.
                posts.forEach { post ->
                    if (post.has("link") && post.has("image")) {
                        // Each kept post passes its link string first and its image string second.
                        e_2.y(
                            post.getString("link"),
                            post.getString("image"),
                        )
                    }
                }
            }
            3 -> {
                val fragment = content as BonusPopupDialogFragment
                // sessionTag is read from the fragment class, not from this instance. Both buttons
                // share one action type, told apart by 0 for cancel and 1 for confirm.
                BonusPopupDialog(
                    sessionTag = BonusPopupDialogFragment.sessionTag,
                    onCancel = remember(fragment) { DismissDialogAction(fragment, 0) },
                    onConfirm = remember(fragment) { DismissDialogAction(fragment, 1) },
                )
            }
            4 -> {
                val panel = content as Panel
                Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                    // Size.ORIGINAL loads the image at full resolution. Memory and disk caching
                    // are both on, and the same wide placeholder drawable is shown while loading
                    // and on failure.
                    val request = ImageRequest.Builder(LocalContext.current)
                        .data(panel.imageUrl)
                        .size(Size.ORIGINAL)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .placeholder(R.drawable.blog_placeholder_wide)
                        .error(R.drawable.blog_placeholder_wide)
                        .build()
                    // Crop scales the image to fill the full width, trimming any overflow. A tap
                    // runs ClickActionHandler with this panel and 0.
                    AsyncImage(
                        model = request,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().align(Alignment.Center)
                            .clickable(onClick = remember(panel) { ClickActionHandler(panel, 0) }),
                        placeholder = panelPlaceholderPainter,
                        contentScale = ContentScale.Crop,
                    )
                    // The bottom-end overlay appears only when the panel has a launch game id. An
                    // empty id shows just the image.
                    if (panel.launchGameId.isNotEmpty()) {
                        // Because Box stacks its children, this overlay draws over the image at
                        // the box's bottom-end corner.
                        e_2.f(Modifier.align(Alignment.BottomEnd), panel)
                    }
                }
            }
            5 -> {
                val fragment = content as DepositDialogFragment
                // As with the bonus dialog, 0 marks the cancel action and 1 the confirm action on
                // the same fragment.
                UiHelpers.DepositPrompt(
                    onCancel = remember(fragment) { DepositButtonAction(fragment, 0) },
                    onConfirm = remember(fragment) { DepositButtonAction(fragment, 1) },
                )
            }
            6 -> {
                val text = content as AnnotatedString
                // ClickableText reports the character offset that was tapped. The handler is built
                // from 7 and this text and is rebuilt only when the text changes.
                ClickableText(
                    text = text,
                    modifier = Modifier.padding(vertical = 2.dp),
                    style = TextStyle(textAlign = TextAlign.Center),
                    onClick = remember(text) { TextOffsetClickHandler(7, text) },
                )
            }
            else -> {
                // Every kind outside 0 to 6, including negatives, lands here, so content must then
                // be a c_2.
                val boxContent = content as c_2
                // The box fills all available width and height, minus 4 dp on each side.
                Box(modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(horizontal = 4.dp)) {
                    // The box scope and the current composer are passed through, so boxContent
                    // composes as a child of this Box.
                    boxContent.f(this, currentComposer, 6)
                }
            }
        }
    }
}

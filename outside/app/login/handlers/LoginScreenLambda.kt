package app.login.handlers

import com.syvanex.R
import androidx.compose.runtime.Composable
import animation.VisibilityScope
import com.bumptech.glide.d_2
import graphics.ColorPalette
import interaction.InteractionTracker
import layout.FieldPadding
import material.FieldDefaults
import model.LoginFieldState
import resources.ColorResources
import runtime.MutableState
import composables.ScreenContent
import text.MaskedTransformation
import text.PlainTransformation

/**
 * Composable lambdas used by the login screen.
 */
object LoginScreenLambda {

    /**
     * Content of the login form's animated visibility block.
     */
    fun animatedContent(
        text: String,
        fieldState: LoginFieldState,
        first: Function2<*, *, *>,
        second: Function2<*, *, *>
    ): @Composable VisibilityScope.() -> Unit = {
        d_2.p(text, fieldState, first, second)
    }

    /**
     * Decoration box of a login text field; the text is masked unless [showText] is set.
     */
    fun decorationBox(
        text: String,
        interactionTracker: InteractionTracker,
        showText: MutableState<Boolean>,
        fieldState: LoginFieldState
    ): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
        val transformation = if (showText.value) PlainTransformation else MaskedTransformation()
        val transparent = ColorPalette.transparent
        val hintColor = ColorResources.color(R.color.login_hint_text)
        val darkTeal = ColorResources.color(R.color.dark_teal)
        val colors = FieldDefaults.colors(transparent, ColorResources.color(R.color.syvanex_teal), transparent, darkTeal, hintColor)
        val padding = FieldPadding(0f, 0f, 0f, 0f)
        FieldDefaults.DecorationBox(
            text,
            innerTextField,
            true,
            true,
            transformation,
            interactionTracker,
            false,
            null,
            ScreenContent(fieldState, 3),
            null,
            null,
            colors,
            padding
        )
    }
}

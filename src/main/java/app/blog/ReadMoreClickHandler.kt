package app.blog

import androidx.compose.runtime.MutableState
import app.blog.BlogPost as BlogPostRequest
import kotlin.Unit
import kotlin.jvm.internal.Ref

class ReadMoreClickHandler private constructor(
    private val kind: Int, // 0 = opens the dialog when the text has more, 1 = opens the dialog or runs onClick
    private val enabled: Boolean,
    private val blogPost: BlogPostRequest,
    private val postLength: Ref.IntRef,
    private val readMoreState: MutableState<Boolean>, // hasReadMore for kind 0, readMoreDialogShown for kind 1
    private val readMoreDialogShown: MutableState<Boolean>?, // used by kind 0
    private val onClick: (() -> Unit)? // used by kind 1
) : () -> Unit {

    /** Constructor for ReadMore action */
    constructor(
        enabled: Boolean,
        blogPost: BlogPostRequest,
        postLength: Ref.IntRef,
        readMoreState: MutableState<Boolean>,
        readMoreDialogShown: MutableState<Boolean>
    ) : this(0, enabled, blogPost, postLength, readMoreState, readMoreDialogShown, null)

    /** Constructor for the action that runs [onClick] when enabled */
    constructor(
        enabled: Boolean,
        onClick: () -> Unit,
        blogPost: BlogPostRequest,
        postLength: Ref.IntRef,
        readMoreDialogShown: MutableState<Boolean>
    ) : this(1, enabled, blogPost, postLength, readMoreDialogShown, null, onClick)

override operator fun invoke() {
    when (kind) {
        0 -> { // ReadMore branch
            // The dialog opens only when the text has more to show and the handler is disabled.
            if (readMoreState.value && !enabled) {
                // This is non-null because the kind 0 constructor requires readMoreDialogShown.
                readMoreDialogShown!!.value = true
                com.bumptech.glide.c_2.I(
                    blogPost,
                    !enabled
                )
            }
        }
        else -> {
            // For kind 1, readMoreState is the dialog-shown state, so a disabled handler opens the
            // dialog instead of running onClick.
            if (!enabled) {
                readMoreState.value = true
            } else {
                // This is non-null because the kind 1 constructor requires onClick.
                onClick!!()
            }
            // Runs on both paths, after the dialog or onClick.
            com.bumptech.glide.c_2.I(
                blogPost,
                !enabled
            )
        }
    }
}
}

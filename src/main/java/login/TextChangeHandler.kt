package login

/**
 * Forwards the edited value of a credential field to the given callback.
 */
internal class TextChangeHandler(
        private val onValueChanged: (String) -> Unit,
) : (String) -> Unit {
    /**
     * Passes every edit through unchanged; no trimming or validation happens here.
     */
    override fun invoke(value: String) = onValueChanged(value)
}

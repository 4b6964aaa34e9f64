/*
 * Each state carries the three visibility flags that the fragment applies directly to the WebView,
 * progress bar and error holder; only Failed carries data, its message.
 */
package consent.browser

sealed class ViewState(
    val webViewHidden: Boolean,
    val errorVisible: Boolean,
    val progressVisible: Boolean
) {
    object Loading : ViewState(
        webViewHidden = true,
        errorVisible = false,
        progressVisible = true
    )

    object Loaded : ViewState(
        webViewHidden = false,
        errorVisible = false,
        progressVisible = false
    )

    /**
     * Equality compares only the message, so two Failed states with the same text are equal.
     */
    class Failed(val errorMessage: String) : ViewState(
        webViewHidden = true,
        errorVisible = true,
        progressVisible = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failed) return false
            return errorMessage == other.errorMessage
        }

        override fun hashCode(): Int = errorMessage.hashCode()

        override fun toString(): String = "Error(errorMessage=$errorMessage)"
    }
}

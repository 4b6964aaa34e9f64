package consent.ui.base

import androidx.lifecycle.ViewModel

/**
 * Baseline ViewModel implementation
 * Has [NavigatorT] type navigator to navigate through screens
 */
abstract class BaseViewModel<NavigatorT : Any>(protected val navigator: NavigatorT) : ViewModel() {

    /**
     * Set the first time the fragment resumes and never reset to false here.
     */
    var isResumed = false

    internal fun markResumed() {
        isResumed = true
    }

    /**
     * Runs a navigation once per resume: taps that come before the screen resumes again are
     * dropped.
     */
    protected fun many(navigation: () -> Unit) {
        if (isResumed) {
            isResumed = false
            navigation()
        }
    }
}

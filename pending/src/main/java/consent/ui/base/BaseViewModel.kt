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
        private set

    internal fun markResumed() {
        isResumed = true
    }
}

package consent.navigator.gdpr

import io.reactivex.Observable

/**
 * Duty of this object is to unwind the backstack of fragments.
 * Fragments simply sends a command to this object to find which fragment should be opened
 * on back pressed action.
 */
interface ConsentNavigator : ConsentRouter {

    fun clear()

    /**
     * Emits when navigation can go no further back, so the whole consent flow should close.
     */
    val events : Observable<Unit>

    fun onBackPressed2()
}

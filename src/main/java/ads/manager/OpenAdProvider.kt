/*
 * Facade-side open-ad contract: canShow attempts the show itself rather than only testing for it,
 * and isLoaded answers the cache question.
 */
package ads.manager

import io.reactivex.Observable

/**
 * The open-ad calls of the ads facade: show, client toggle, cache check and state stream.
 */
internal interface OpenAdProvider {

    /** Shows the cached open ad; false when it cannot be shown. */
    fun canShow(): Boolean

    fun enable()

    fun disable()

    /** Open-ad states: 0 idle, 1 cached, 2 shown, 3 clicked, 4 closed. */
    fun getState(): Observable<Int>

    fun isLoaded(): Boolean
}

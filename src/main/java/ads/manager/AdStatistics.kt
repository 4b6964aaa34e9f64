/*
 * Declares an Int getter, an Observable<Int> stream and an Int setter.
 */
package ads.manager

import io.reactivex.Observable

/**
 * The game's level attempt as the ads facade exposes it: read, observed and set by the game.
 */
internal interface AdStatistics {

    fun getAdsStatus(): Int

    fun observeState(): Observable<Int>

    fun setConsent(state: Int)
}

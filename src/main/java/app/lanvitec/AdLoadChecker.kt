/*
 * One query: whether an ad of the given type is loaded.
 */
package app.lanvitec

import ads.manager.AdType

interface AdLoadChecker {
    fun isAdLoaded(adType: AdType): Boolean
}

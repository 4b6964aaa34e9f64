/*
 * Open-ad contract the facade calls; in OpenAdManagerImpl, enable and disable set the client
 * toggle and setConfig sets the server one.
 */
package ads.openad

import ads.openad.config.OpenAdConfig
import io.reactivex.Observable

/**
 * The open ad as the game drives it: switch it on or off, ask whether one is cached, show it and
 * follow its state (0 idle, 1 cached, 2 shown, 3 clicked, 4 closed).
 */
internal interface OpenAdManager {

    fun enable()

    fun disable()

    fun isLoaded(): Boolean

    fun canShow(): Boolean

    fun getState(): Observable<Int>

    fun setConfig(config: OpenAdConfig)
}

/*
 * Contract for one loaded open ad: OpenAdManagerImpl shows it, follows its states, and calls
 * destroy when it replaces or drops it.
 */
package ads.openad

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import io.reactivex.Observable

/**
 * One loaded open ad: it shows over an activity and reports its [OpenAdState] codes through
 * [states].
 */
internal interface OpenAd {

    val adNetwork: AdNetwork

    /**
     * True while the ad is on screen (show requested, playing or clicked).
     */
    fun isLoaded(): Boolean

    val states: Observable<Int>

    fun show(activity: Activity): Boolean

    fun destroy()
}

/*
 * Records clock times of ad events through subscriptions made in the constructor. An interstitial
 * event equal to 4 or a rewarded event equal to 5 stores calendar.now(). Each timestamp stays 0
 * until its first matching event.
 */
package ads.manager

import app.util.Clock

import io.reactivex.Observable

internal class AdTimeTracker(
    interstitialObservable: Observable<Int>,
    rewardedObservable: Observable<Int>,
    calendar: Clock
) : AdEventTimes {

    override var interstitialTime: Long = 0L
        private set

    override var rewardedTime: Long = 0L
        private set

    init {
        interstitialObservable
            .filter { it == 4 }
            .subscribe {
                interstitialTime = calendar.now()
            }

        rewardedObservable
            .filter { it == 5 }
            .subscribe {
                rewardedTime = calendar.now()
            }
    }
}

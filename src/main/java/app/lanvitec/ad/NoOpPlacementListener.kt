/*
 * Implements every RewardedLogger callback as empty, so ads given it record no placement events.
 */
package app.lanvitec.ad

import app.rewarded.events.RewardedLogger

class NoOpPlacementListener : RewardedLogger {
    override fun onImpression(placement: String) {}

    override fun onExpired() {}

    override fun onViewFailed(placement: String) {}

    override fun onClosed(placement: String) {}

    override fun onFinished(placement: String) {}

    override fun onClick(placement: String) {}
}

package app.lanvitec.ad

import app.core.ads.formats.rewarded.logger.RewardedLogger

/**
 * Logger whose callbacks all do nothing.
 */
class NoOpPlacementListener : RewardedLogger {
    override fun onShowRequested(placement: String) {}

    override fun onLoadStarted(placement: String) {}

    override fun onLoadFailed(placement: String) {}

    override fun onDismissed() {}

    override fun onLoadSucceeded(placement: String) {}

    override fun onClicked(placement: String) {}
}

/*
 * Base for bid managers. It holds the current config and a one-way destroyed flag that subclasses
 * read through protected getters.
 */
package app.bidding

import app.core.ads.bid.log.BidManagerLog
import prebid.PreBidConfig
import java.util.concurrent.atomic.AtomicBoolean

abstract class BidManager(initialConfig: PreBidConfig): BidManagerContract {

    private val destroyed = AtomicBoolean(false)
    private var config: PreBidConfig = initialConfig
        private set

    /**
     * onConfigUpdated receives the new value while getConfig still returns the old one.
     */
    final override fun updateConfig(value: PreBidConfig) {
        BidManagerLog.logFine("BidManager. Config update")
        onConfigUpdated(value)
        this.config = value
    }

    final override fun destroy() {
        // compareAndSet lets only the first destroy call run release, even when several calls
        // race.
        if (destroyed.compareAndSet(false, true)) {
            release()
        }
    }

    protected fun getConfig() = config

    protected fun isDestroyed() = destroyed.get()

    protected open fun onConfigUpdated(config: PreBidConfig) {}

    protected abstract fun release()
}

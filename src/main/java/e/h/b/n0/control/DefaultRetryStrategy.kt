/*
 * Hands out retry delays from a list under a lock, advancing one step per call and staying at the
 * last entry. It rewinds to the first delay whenever the network comes back or the application
 * state source reports 101.
 */
package e.h.b.n0.control

import app.network.ConnectionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class DefaultRetryStrategy(
    strategy: List<Long>,
    connectionManager: ConnectionManager,
    applicationTracker: ApplicationStateSource
) : RetryStrategy {
    private val lock =
        ReentrantLock()

    private var strategy: List<Long> = strategy

    private var index: Int = 0

    init {
        require(strategy.isNotEmpty()) { "Retry Strategy can't be empty" }

        connectionManager.observeNetworkAvailable()
            .skip(1)
            .filter { it }
            .doOnNext { reset() }
            .subscribe()

        applicationTracker.asObservable(startWithLastKnownState = true)
            .filter { it == 101 }
            .doOnNext { reset() }
            .subscribe()
    }

    /**
     * With [1, 5, 10], successive calls return 1, 5, 10, 10, 10.
     */
    override fun nextDelay(): Long {
        lock.withLock {
            val delay = strategy[index]

            if (index + 1 < strategy.size) index++

            return delay
        }
    }

    override fun setStrategy(value: List<Long>) {
        if (strategy == value) return
        lock.withLock {
            // keep the position of the current delay, or move to the first delay not shorter than it
            var newIndex = if (index == 0) 0 else value.indexOf(strategy[index])
            // Example: from [1, 5, 10] at index 2 (delay 10), switching to [2, 12] gives index 1.
            // Switching to [2, 4, 8] finds no delay of at least 10 and falls back to the last one,
            // index 2.
            if (newIndex < 0) newIndex = value.indexOf(value.find { it >= strategy[index] } ?: value.last())
            index = newIndex
            strategy = value
        }
    }

    override fun reset() {
        lock.withLock { index = 0 }
    }
}

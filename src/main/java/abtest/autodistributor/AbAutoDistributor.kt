/*
 * Assigns preset A/B groups once per process, on the first session start, to tests that have no
 * group yet. The init block subscribes immediately: it waits for the first STARTED state, loads
 * the config through configProvider, drops configs with no tests, then reads the current AB config
 * and calls distribute. distribute skips when every test is already known. Otherwise it waits out
 * whatever is left of the config timeout, or does not wait when offline or out of time, and then
 * sets each still-missing group.
 */
package abtest.autodistributor

import com.sdk.abtest.AbTestApi
import abtest.autodistributor.config.AbAutoDistributorConfig
import abtest.autodistributor.config.ConfigProvider
import app.abtest.module.AbTestLog
import app.network.ConnectionManager2
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.session2.SessionState
import app.util.Clock
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class AbAutoDistributor(
    sessionTracker: SessionManager,
    private val abTestApi: AbTestApi,
    private val configProvider: ConfigProvider,
    private val calendarProvider: Clock,
    private val connectionManager: ConnectionManager2
) {

    init {
        // Shared by both lambdas; stamped at session start so onSuccess can subtract it from the
        // time after loading and reading the current config.
        var configStartLoadTimeMillis = 0L
        sessionTracker.sessionObservable()
            .flatMap { it.asObservable() }
            .filter { it == SessionState.STARTED }
            .firstOrError()
            .flatMapMaybe {
                AbTestLog.v("[AbAutoDistributor] Session start detected, load auto-config")
                configStartLoadTimeMillis = calendarProvider.now()
                // An empty test map becomes an empty Maybe, which ends in onComplete instead of
                // onSuccess.
                return@flatMapMaybe configProvider.loadConfig().filter { it.tests.isNotEmpty() }
            }
            .subscribeBy(
                onError = { AbTestLog.w("[AbAutoDistributor] error on config loading", it) },
                onSuccess = { config ->
                    AbTestLog.d("[AbAutoDistributor] process with config: $config")
                    val currentConfig = abTestApi.getAbConfig().blockingFirst()
                    val timePaused = (calendarProvider.now()) - configStartLoadTimeMillis
                    distribute(currentConfig, config, timePaused)
                },
                onComplete = { AbTestLog.d("[AbAutoDistributor] auto-config has no groups, skipped") }
            )
    }

    private fun distribute(
        currentConfig: Map<String, String>,
        config: AbAutoDistributorConfig,
        timePaused: Long
    ) {
        // Compares keys only, so a test that already has any value counts as distributed.
        if (currentConfig.keys.containsAll(config.tests.keys)) {
            AbTestLog.d("[AbAutoDistributor] already distributed, skipped")
            return
        }

        // Example: timeoutSeconds 10 and 1500 ms spent loading give an 8500 ms wait.
        val timeoutMillis = TimeUnit.SECONDS.toMillis(config.timeoutSeconds) - timePaused

        val wait = when {
            // Being offline is checked first, so groups are assigned at once without any wait.
            !connectionManager.isNetworkAvailable() -> {
                AbTestLog.d("[AbAutoDistributor] no connection")
                Completable.complete()
            }
            timeoutMillis <= 0 -> {
                AbTestLog.d("[AbAutoDistributor] time expired")
                Completable.complete()
            }
            else -> {
                AbTestLog.d("[AbAutoDistributor] wait: ${timeoutMillis}ms")
                Completable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
            }
        }

        // Only tests that have no group yet are distributed
        wait.subscribeBy {
            config.tests.filter {
                // Checked again after the wait, so groups set while waiting are not overwritten.
                abTestApi.getGroups(it.key).isNullOrEmpty()
            }.also {
                AbTestLog.i("[AbAutoDistributor] distribute all: $it")
            }.forEach {
                abTestApi.setGroup(it.key, it.value)
            }
        }
    }
}

/*
 * Logs the wait in seconds, at config level, whenever the inherited retry handling schedules
 * another main config attempt.
 */
package app.config.request

import config.module.ConfigModule
import app.util.option.RetryHandler

internal class ConfigRetryRule(delays: IntArray) : RetryHandler(delays) {

    override fun willScheduleRetry(seconds: Int) {
        ConfigModule.logConfig("ConfigRequest: Retry in $seconds(s)")
    }
}

/*
 * Logs the wait in seconds, at config level, whenever the inherited retry handling schedules
 * another ADID attempt.
 */
package app.config.request

import config.module.ConfigModule
import app.util.option.RetryHandler

internal class AdidRetryRule(delays: IntArray) : RetryHandler(delays) {

    override fun willScheduleRetry(seconds: Int) {
        ConfigModule.logConfig("AdidRequest: Retry in $seconds(s)")
    }
}

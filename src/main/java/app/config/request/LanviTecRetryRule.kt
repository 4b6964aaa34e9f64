/*
 * Logs the wait in seconds, at config level, whenever the inherited retry handling schedules
 * another LanviTec config attempt.
 */
package app.config.request

import config.module.ConfigModule
import app.util.option.RetryHandler

internal class LanviTecRetryRule(delays: IntArray) : RetryHandler(delays) {

    override fun willScheduleRetry(seconds: Int) {
        ConfigModule.logConfig("LanviTecConfigRequest: Retry in $seconds(s)")
    }
}

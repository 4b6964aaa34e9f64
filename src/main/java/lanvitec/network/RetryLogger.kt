/*
 * Retry handler for callback requests; its only addition is a debug log of each retry's delay in
 * seconds.
 */
package lanvitec.network

import app.util.option.RetryHandler
import lanvitec.module.LanviTecModule

internal class RetryLogger : RetryHandler() {
    override fun willScheduleRetry(seconds: Int) {
        LanviTecModule.d("CallbackRequest: Retry in $seconds(s)")
    }
}

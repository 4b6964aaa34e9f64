package lanvitec.network

import app.util.option.RetryHandler
import lanvitec.module.LanviTecModule

internal class RetryLogger : RetryHandler() {
    /**
     * Only logs the delay; the retry timing itself comes from RetryHandler.
     */
    override fun scheduleRetry(seconds: Int) {
        LanviTecModule.instance.debug("CallbackRequest: Retry in $seconds(s)")
    }
}

/*
 * Starts with a new UuidImpressionId and replaces it with another on each reset. Each replacement
 * logs both the old and the new id.
 */
package app.impression

import app.ads.impression.ImpressionId
import app.ads.impression.UuidImpressionId
import app.logging.BaseLogger

internal class ImpressionIdHolderImpl(
    private val log: BaseLogger
): ImpressionIdHolder {

    /**
     * The private setter means only updateId can change the id, so every change is logged.
     */
    override var id: ImpressionId = UuidImpressionId()
        private set

    override fun reset() {
        updateId(UuidImpressionId())
    }

    private fun updateId(newId: ImpressionId) {
        log.logInfo("Update ImpressionId: $id->${newId}")
        id = newId
    }
}

/*
 * An RxJava Consumer<Throwable>, usable as a subscribe error handler, that forwards every error to
 * logWarningError under the fixed message.
 */
package ads.manager.utils

import app.logging.BaseLogger
import io.reactivex.functions.Consumer

/**
 * Logs an error of a stream as a warning on [logger], with [message] in front.
 */
class ErrorLoggingConsumer(
    private val message: String,
    private val logger: BaseLogger
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        logger.logWarningError(message, error)
    }
}

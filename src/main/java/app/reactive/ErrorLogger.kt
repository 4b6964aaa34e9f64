package app.reactive

import app.logging.BaseLogger
import io.reactivex.functions.Consumer

/**
 * Simple utility to log error which occurred during subscribing
 * to an observable or any other chain.
 */
class ErrorLogger<T : Throwable>(private val tag: String?, private val logger: BaseLogger) :
    Consumer<T> {

    fun logError(error: Throwable) {
        // Without a tag, the throwable is logged with it; with a tag, only the message is logged,
        // which may be null.
        if (tag == null) {
            logger.logSevereError(
                "Executing block finished with error: ${error.message}",
                error
            )
        } else {
            logger.logSevere("$tag: ${error.message}")
        }
    }

    override fun accept(it: T) {
        logError(it)
    }
}

/*
 * Wraps java.util.logging with a per-module tag and two naming styles of level methods that all
 * funnel into one private log call.
 */
package app.logging

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Base of the module loggers: each module logs through its own java.util.logging logger, named
 * by [loggerName], with its [tag] before every message. A module's level is set with [setLogLevel]
 * (AdsPlugin.AdsInit turns on every level when the game asks for logs).
 */
open class BaseLogger(val tag: String, loggerName: String) {

    /**
     * Logger.getLogger answers the same logger for the same name, so BaseLoggers given one name
     * share one level; with no level set, a logger follows its parent's, so setLogLevel on a
     * dotted parent name also reaches its children.
     */
    private val logger: Logger = Logger.getLogger(loggerName)

    open fun setLogLevel(level: Level) {
        logger.level = level
    }

    fun isLoggable(level: Level): Boolean = logger.isLoggable(level)

    fun logFine(message: String) = log(Level.FINE, message)

    fun logConfig(message: String) = log(Level.CONFIG, message)

    fun logInfo(message: String) = log(Level.INFO, message)

    fun logWarning(message: String) = log(Level.WARNING, message)

    fun logSevere(message: String) = log(Level.SEVERE, message)

    fun logWarningError(message: String, error: Throwable?) = log(Level.WARNING, message, error)

    fun logSevereError(message: String, error: Throwable?) = log(Level.SEVERE, message, error)

    /**
     * v is the only method that logs at FINEST, below the FINE of d and logFine.
     */
    fun v(message: String) = log(Level.FINEST, message)

    fun d(message: String) = log(Level.FINE, message)

    fun i(message: String) = log(Level.INFO, message)

    fun w(message: String, error: Throwable? = null) = log(Level.WARNING, message, error)

    fun e(message: String, error: Throwable? = null) = log(Level.SEVERE, message, error)

    private fun log(level: Level, message: String, error: Throwable? = null) {
        // The tagged message is only built when the level passes; error may be null.
        if (logger.isLoggable(level)) logger.log(level, "[$tag] $message", error)
    }
}

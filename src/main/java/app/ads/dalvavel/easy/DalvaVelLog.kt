/*
 * Single logger instance with a fixed tag and logger name.
 */
package app.ads.dalvavel.easy

import app.logging.BaseLogger

object DalvaVelLog : BaseLogger(
    tag = "AppDalvaVel",
    loggerName = "com.example.ads.dalvavel"
)

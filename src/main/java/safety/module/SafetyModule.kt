/*
 * Provides a shared logger tagged Safety under one fixed logger name.
 */
package safety.module

import app.logging.BaseLogger

object SafetyModule : BaseLogger(tag = "Safety", loggerName = "com.lorrafen.ads.safety")

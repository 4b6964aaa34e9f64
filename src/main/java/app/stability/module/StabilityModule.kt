/*
 * Provides the named logger this module uses for its Crashlytics config messages.
 */
package app.stability.module

import app.logging.BaseLogger

internal object StabilityModule : BaseLogger("StabilityModule", "com.lorrafen.stability")

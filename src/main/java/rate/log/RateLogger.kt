/*
 * Single logger object RateManager writes its rate messages through.
 */
package rate.log

import app.logging.BaseLogger

internal object RateLogger : BaseLogger("RateModule", "com.lorrafen.rate")

package log

import app.logging.BaseLogger

/**
 * Logger of the pre-bid manager module.
 */
object EasyBidManagerLog : BaseLogger("EasyBidManager", "com.lorrafen.ads.bid")

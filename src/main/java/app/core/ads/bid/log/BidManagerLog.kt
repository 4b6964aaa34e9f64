/*
 * Shared logger for bid code, built on BaseLogger with fixed tag values.
 */
package app.core.ads.bid.log

import app.logging.BaseLogger

object BidManagerLog :
    BaseLogger("EasyBidManager", "com.lorrafen.ads.bid")

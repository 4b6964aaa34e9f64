/*
 * Singleton logger with a fixed tag for interstitial messages.
 */
package app.interstitial.info

import app.logging.BaseLogger

internal object Logger2 : BaseLogger("SampleInter", "com.example.ads.interstitial")

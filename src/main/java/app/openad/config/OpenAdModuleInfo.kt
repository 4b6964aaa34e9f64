/*
 * Logger singleton built on BaseLogger with a fixed tag and package name.
 */
package app.openad.config

import app.logging.BaseLogger

object OpenAdModuleInfo : BaseLogger("EasyOpenAd", "com.lorrafen.ads.openad")

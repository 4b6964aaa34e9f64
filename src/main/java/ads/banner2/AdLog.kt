package ads.banner2

import app.logging.BaseLogger

/**
 * [Easy Banner] logger
 */
internal object AdLog : BaseLogger(tag = "EasyBanner", loggerName = "com.example.ads.banner")

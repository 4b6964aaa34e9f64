package e.h.b.n0.f.easynative

import app.logging.BaseLogger

/**
 * Logger of the native ads module.
 */
object EasyNative : BaseLogger("EasyNative", "com.lorrafen.ads.nativead")

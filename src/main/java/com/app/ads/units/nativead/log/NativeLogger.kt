package com.app.ads.units.nativead.log

import app.logging.BaseLogger

/**
 * Logger of the native ad unit.
 */
internal object NativeLogger : BaseLogger("EasyNative", "com.lorrafen.ads.nativead")

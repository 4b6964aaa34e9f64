package app.device.log

import app.logging.BaseLogger

/**
 * Logger of the device info module.
 */
object DeviceLog : BaseLogger("DeviceModule", "com.lorrafen.device")

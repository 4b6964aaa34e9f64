/*
 * Logger object that the EUID store uses to record value updates.
 */
package identification.module

import app.logging.BaseLogger

internal object IdentificationModule : BaseLogger("IdentificationModule", "com.example.identification")

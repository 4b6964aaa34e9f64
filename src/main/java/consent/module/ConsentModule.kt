/*
 * Singleton ConsentModule, a BaseLogger built from two fixed strings.
 */
package consent.module

import app.logging.BaseLogger

internal object ConsentModule : BaseLogger("ConsentModule", "com.lorrafen.consent2")

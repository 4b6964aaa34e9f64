/*
 * Shared logger object for this networking module, tagged "WebModule".
 */
package web.module

import app.logging.BaseLogger

internal object WebModule : BaseLogger("WebModule", "com.lorrafen.web")

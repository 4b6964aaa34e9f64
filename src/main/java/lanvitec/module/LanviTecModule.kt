package lanvitec.module

import app.logging.BaseLogger

/**
 * Shared logger instance for the cross-promo package, tagged "LanviTecModule".
 */
internal object LanviTecModule : BaseLogger("LanviTecModule", "com.lorrafen.lanvitec")

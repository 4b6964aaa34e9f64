/*
 * Logger for config code, used for config and severe messages.
 */
package config.module

import app.logging.BaseLogger

internal object ConfigModule : BaseLogger("ConfigModule", "com.lorrafen.config")

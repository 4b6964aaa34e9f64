package app.abtest.module

import app.logging.BaseLogger

/**
 * Logger of the ab test module.
 */
object AbTestLog : BaseLogger("AbTestModule", "com.lorrafen.abtest")

/*
 * Singleton logger for this module, built on BaseLogger with a fixed tag and package name.
 */
package com.lorrafen.lifecycle.log

import app.logging.BaseLogger

object LifecycleLog : BaseLogger("LifecycleModule", "com.lorrafen.lifecycle")

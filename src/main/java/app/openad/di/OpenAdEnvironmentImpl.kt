/*
 * Implements the environment and forwards every OpenAdLoggerDi member to loggerDi through Kotlin
 * class delegation.
 */
package app.openad.di

import ads.openad.events.di.OpenAdDependencies as OpenAdLoggerDi
import android.content.Context
import app.util.Clock

internal class OpenAdEnvironmentImpl(
    override val context: Context,
    private val calendar: Clock,
    override val loggerDi: OpenAdLoggerDi
) : OpenAdEnvironment, OpenAdLoggerDi by loggerDi

/*
 * Bundles an Android context with the logging dependency bundle as one object.
 */
package app.openad.di

import ads.openad.events.di.OpenAdDependencies as OpenAdLoggerDi
import android.content.Context

internal interface OpenAdEnvironment {
    val context: Context
    val loggerDi: OpenAdLoggerDi
}

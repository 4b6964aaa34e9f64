/*
 * Declares a source-retained typedef annotation that limits annotated String values to the five
 * service identifiers defined in its companion.
 */
package com.lorrafen.analytics

import androidx.annotation.Keep
import androidx.annotation.StringDef

@Keep
@StringDef(
    AnalyticsService.FACEBOOK,
    AnalyticsService.FIREBASE,
    AnalyticsService.ADJUST,
    AnalyticsService.ETS,
    AnalyticsService.CUSTOM
)
/**
 * With SOURCE retention the constraint exists only for compile-time and lint checks.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AnalyticsService {

    companion object {
        const val FACEBOOK = "facebook"
        const val FIREBASE = "firebase"
        const val ADJUST = "adjust"
        const val ETS = "ets"
        const val CUSTOM = "custom"
    }
}

/*
 * Analytics-module logger object, set up only through BaseLogger's two constructor strings.
 */
package analytics.logging

import app.logging.BaseLogger

internal object AnalyticsLog : BaseLogger("AnalyticsModule", "com.example.analytics")

/*
 * Marks the Smaato SDK holder as an AdSdk carrying a SmaatoConfig.
 */
package ads.smaato

import e.h.b.sdk.AdSdk
import ads.smaato.config.SmaatoConfig

internal interface SmaatoWrapper : AdSdk<SmaatoConfig>

/*
 * Describes one ad impression for safety records: its id, ad type, creative and network, plus
 * event decoration.
 */
package safety.info

import ads.manager.AdType
import analytics.provider.ConsentInfoProvider
import app.ads.impression.ImpressionId
import com.lorrafen.ads.AdNetwork

interface SafetyInfo : ConsentInfoProvider {

    val id: ImpressionId
    val adType: AdType
    val creativeId: String
    val adNetwork: AdNetwork
}

/*
 * Display data for a partner whose consent is a single on/off switch.
 */
package consent.adspartner

data class AdsBoolPartnerData(
    val name: String,
    val titleResId: Int,
    val descriptionResId: Int,
    val privacyPolicyUrl: String
)

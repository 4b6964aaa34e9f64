/*
 * Fills both partner lists at construction by reading a partner enum through reflection, then
 * signals whether that list is newer than the stored one. Only constants that report themselves as
 * consentable are kept, and they are split by whether they are IAB partners. The change signal is
 * a MaybeSubject, so it fires once and replays its result to subscribers that arrive later, such
 * as the migrator. Any reflection or cast failure is logged instead of thrown.
 */
package consent.adspartner

import consent.module.ConsentModule
import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject

class ReflectiveAdsPartnerListProvider(private val settings: AdsPartnerListSettings) : AdsPartnerListProvider {

    private val changesSubject = MaybeSubject.create<Unit>()
    override val vendorListChanges: Maybe<Unit>
        get() = changesSubject

    override val boolPartners = ArrayList<AdsBoolPartnerData>()

    override val iabPartners = ArrayList<AdsIabPartnerData>()

    init {
        kotlin.runCatching {
            val partnersEnumClass = Class.forName("com.lorrafen.ads.AdNetwork")
            val versionFiled = partnersEnumClass.getField("VERSION")
            val isConsentable = partnersEnumClass.getMethod("isConsentable")
            val isIabPartner = partnersEnumClass.getMethod("isIabPartner")
            val getValue = partnersEnumClass.getMethod("getValue")
            val getTitleId = partnersEnumClass.getMethod("getTitleResId")
            val getDescId = partnersEnumClass.getMethod("getDescriptionResId")
            val getPPUrl = partnersEnumClass.getMethod("getPrivacyPolicyUrl")
            val getIabId = partnersEnumClass.getMethod("getIabVendorId")
            // Constants that are not consentable never reach either list.
            val enumValues = partnersEnumClass.enumConstants.filter {
                isConsentable.invoke(it) as Boolean
            }
            enumValues.forEach {
                // IAB partners keep only a name and a vendor ID; the others need a title, a
                // description and a policy link.
                val isIab = isIabPartner.invoke(it) as Boolean
                if (isIab) {
                    val value = getValue.invoke(it) as String
                    val id = getIabId.invoke(it) as Int
                    iabPartners.add(AdsIabPartnerData(value, id))
                } else {
                    val value = getValue.invoke(it) as String
                    val titleId = getTitleId.invoke(it) as Int
                    val descId = getDescId.invoke(it) as Int
                    val url = getPPUrl.invoke(it) as String
                    boolPartners.add(AdsBoolPartnerData(value, titleId, descId, url))
                }

            }

            // VERSION is a static field, hence the null receiver.
            val newVersion = versionFiled.getInt(null)

            // Example: a stored 3 and a VERSION of 4 stores 4 and emits success; a VERSION of 3 or
            // lower completes empty, so a repeat run with the same version reports no change.
            if (newVersion > settings.adsPartnerListVersion.get()) {
                settings.adsPartnerListVersion.set(newVersion)
                changesSubject.onSuccess(Unit) // info about changes
            } else {
                changesSubject.onComplete() // no changes
            }

            ConsentModule.logConfig("Ads partner list info extracted" +
                    ", version=$newVersion" +
                    ", bool partners count=${boolPartners.size}" +
                    ", iab partners count=${iabPartners.size}" +
                    ", ")

        }.onFailure {
            ConsentModule.logSevere("Can't extract ads partner list info: ${it.message}")
        }
    }
}

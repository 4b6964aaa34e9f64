/*
 * Keeps US privacy parameters in one process-wide map. setUsPrivacy stores the string under the
 * us_privacy key, replacing any earlier value.
 */
package privacy

internal object PrivacyStore {

    private val usPrivacyParams = mutableMapOf<String, String>()

    @JvmStatic
    val getUsPrivacyParams: Map<String, String>
        get() = usPrivacyParams

    fun setUsPrivacy(usPrivacyString: String) {
        usPrivacyParams["us_privacy"] = usPrivacyString
    }
}

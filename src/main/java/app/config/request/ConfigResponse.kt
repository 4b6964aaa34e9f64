/*
 * Holds a config response: two private version strings that only toString shows, and the public
 * config text.
 */
package app.config.request

internal class ConfigResponse(
    private val privacyPolicyVersion: String,
    private val termsVersion: String,
    val config: String
) {

    override fun toString(): String {
        return "ConfigResponse(privacyPolicyVersion=$privacyPolicyVersion, termsVersion=$termsVersion, config='$config')"
    }

}

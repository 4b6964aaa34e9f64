/*
 * Defines the fixed set of consent screens as singleton subclasses, each bundling string resource
 * ids for its title, description and two buttons plus a string key. A null titleRes or
 * secondaryButtonTextRes means that element is absent, which hasTitle and hasSecondaryButton
 * expose, and fromKey turns a stored key back into its page.
 */
package consent.request.ui

import androidx.annotation.StringRes
import app.consent.StringIds

public sealed class ConsentPage(
    @StringRes
    public val titleRes: Int?,
    @StringRes
    public val descriptionRes: Int,
    @StringRes
    public val secondaryButtonTextRes: Int?,
    @StringRes
    public val primaryButtonTextRes: Int,
    public val key: String
) {

    /**
     * True for TermsPage and AdsPage, false for TermsOptionsPage, whose titleRes is null.
     */
    public val hasTitle: Boolean
        get() = titleRes != null

    public val hasSecondaryButton: Boolean
        get() = secondaryButtonTextRes != null

    public object TermsPage : ConsentPage(
        titleRes = StringIds.termsTitle,
        descriptionRes = StringIds.termsDescription,
        secondaryButtonTextRes = null,
        primaryButtonTextRes = StringIds.continueButtonText,
        key = "terms"
    )

    public object TermsOptionsPage : ConsentPage(
        titleRes = null,
        descriptionRes = StringIds.termsOptionsDescription,
        secondaryButtonTextRes = null,
        primaryButtonTextRes = StringIds.termsOptionsButtonText,
        key = "terms_options"
    )

    public object AdsPage : ConsentPage(
        titleRes = StringIds.adsTitle,
        descriptionRes = StringIds.adsDescription,
        secondaryButtonTextRes = StringIds.adsSecondaryButtonText,
        primaryButtonTextRes = StringIds.continueButtonText,
        key = "ads"
    )

    public companion object {

        /**
         * Exact, case-sensitive match against each page's key, so "ads" gives AdsPage while null
         * or an unknown key such as "Ads" gives null.
         */
        public fun fromKey(key: String?): ConsentPage? {
            return when (key) {
                TermsPage.key -> TermsPage
                TermsOptionsPage.key -> TermsOptionsPage
                AdsPage.key -> AdsPage
                else -> null
            }
        }
    }
}

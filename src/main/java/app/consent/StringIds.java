/*
 * Collects the consent screens' string resource ids under short names used by the fragments.
 */
package app.consent;

import com.lorrafen.ads.R;

/**
 * String ids of the consent screens.
 */
public final class StringIds {
    /**
     * Each constant is the R.string field it names, so removing a string breaks compilation here
     * first.
     */
    public static final int termsTitle = R.string.consent_terms_title;
    public static final int termsDescription = R.string.consent_terms_description;
    public static final int continueButtonText = R.string.consent_continue;
    public static final int termsOptionsDescription = R.string.consent_terms_options_description;
    public static final int termsOptionsButtonText = R.string.consent_terms_options_button;
    public static final int adsTitle = R.string.consent_ads_title;
    public static final int adsDescription = R.string.consent_ads_description;
    /**
     * AdsPreferencesFragment uses this as its toolbar title.
     */
    public static final int adsSecondaryButtonText = R.string.consent_ads_preferences_button;
    public static final int privacyTitle = R.string.consent_privacy_title;
    public static final int tcfTitle = R.string.consent_tcf_title;
    public static final int defaultTitle = R.string.consent_privacy_settings_title;
    /**
     * Title and message of the dialog AdsPreferencesFragment shows on EmptyEvent, which it closes
     * through onDismissClicked.
     */
    public static final int error_title = R.string.consent_error_title;
    public static final int error_message = R.string.consent_error_message;
    /**
     * The accept-all text, shown on the ads preferences screen's first button.
     */
    public static final int header = R.string.consent_ads_pref_accept_all;
    public static final int purposesTitle = R.string.consent_ads_pref_purposes;
    public static final int vendorsTitle = R.string.consent_ads_pref_vendors;
    /**
     * Toolbar title of PartnersFragment.
     */
    public static final int PARTNERS_TITLE = R.string.consent_partners_title;
    public static final int IAB_TITLE = R.string.consent_partners_iab_title;
    public static final int IAB_DESCRIPTION = R.string.consent_partners_iab_description;
    public static final int OTHER_TITLE = R.string.consent_partners_other_title;
    public static final int OTHER_DESCRIPTION = R.string.consent_partners_other_description;

    private StringIds() {
    }
}

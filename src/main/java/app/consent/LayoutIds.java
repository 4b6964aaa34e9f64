/*
 * Gathers the consent screens' layout resource ids under the names the screens use.
 */
package app.consent;

import com.lorrafen.ads.R;

/**
 * The consent screens' layout ids, as the view bindings in app.ui.binding look them up.
 */
public final class LayoutIds {
    /**
     * Each constant is the R.layout field it names, so a deleted layout fails compilation here
     * first.
     */
    public static final int holderIabPartnerGeneric = R.layout.consent_iab_partner;
    public static final int holderIabPartnerHeader = R.layout.consent_iab_partner_header;
    public static final int holderOtherPartnerGeneric = R.layout.consent_other_partner;
    public static final int holderOtherPartnerHeader = R.layout.consent_other_partner_header;
    public static final int holderTwoText = R.layout.consent_two_text;
    public static final int itemDetail = R.layout.consent_item_detail;
    public static final int rowWeb = R.layout.consent_image_row;
    public static final int textOnly = R.layout.consent_text_only;
    public static final int textRow = R.layout.consent_text_view;

    /**
     * Whole-screen layouts; these constant names differ from the layout names, so look up the
     * resource, not the constant name.
     */
    public static final int purpose_learn_more = R.layout.consent_recycler_screen;
    public static final int consentRequest = R.layout.consent_guidelines;
    public static final int CONSENT_REQUEST = R.layout.consent_card;
    public static final int consent_fragment_web = R.layout.consent_web_page;

    private LayoutIds() {
    }
}

/*
 * Both constants point to the same consent style, so either name gives the same theme.
 */
package app.consent;

import com.lorrafen.ads.R;

/**
 * Theme of the consent request pages.
 */
public final class ConsentThemes {
    public static final int consentTheme = R.style.ConsentTheme;
    public static final int CONSENT_THEME = R.style.ConsentTheme;

    private ConsentThemes() {
    }
}

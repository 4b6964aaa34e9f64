/*
 * Maps link strings to a fixed set of actions. fromAction matches action-scheme strings against
 * each object's class name, and fromUrl matches exact URLs against the UrlAction URLs. UrlAction
 * objects carry a title resource and a URL, while ScreenAction names an in-app screen.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.consent.StringIds
import consent.module.ConsentModule

/**
 * Keep stops the build from removing or renaming these classes, which matters because action is
 * derived from the class name.
 */
@Keep
sealed class LinkAction {

    /**
     * This is the runtime subclass name, so open_terms_url yields "open_terms_url".
     */
    val action: String
        get() = this::class.java.simpleName

    companion object {
        private const val actionScheme = "action://"

        fun fromAction(action: String?): LinkAction? {
            val actionWithoutScheme = action?.replace(actionScheme, "")

            return when (actionWithoutScheme) {
                UrlAction.open_terms_url.action -> UrlAction.open_terms_url
                UrlAction.open_privacy_url.action -> UrlAction.open_privacy_url
                UrlAction.open_ads_privacy_url.action -> UrlAction.open_ads_privacy_url
                UrlAction.open_tcf_url.action -> UrlAction.open_tcf_url
                ScreenAction.open_option_screen.action -> ScreenAction.open_option_screen
                else -> {
                    // Unknown and null actions are both logged here and give null.
                    ConsentModule.logConfig("[LinkAction] action=$action should be implemented")
                    null
                }
            }
        }

        fun fromUrl(url: String?): UrlAction? {
            return when (url) {
                null -> null
                // Only exact string matches count, so a URL with an added query returns null.
                // open_tcf_url is never returned by this method.
                UrlAction.open_privacy_url.url -> UrlAction.open_privacy_url
                UrlAction.open_terms_url.url -> UrlAction.open_terms_url
                // the TCF link is handled as the ads privacy link
                UrlAction.open_ads_privacy_url.url, UrlAction.open_tcf_url.url -> UrlAction.open_ads_privacy_url
                else -> null
            }
        }
    }

    sealed class UrlAction(
        @StringRes val titleResId: Int,
        val url: String
    ) : LinkAction() {

        object open_terms_url :
            UrlAction(
                titleResId = StringIds.termsTitle,
                url = "https://studio.example/terms.no-nav"
            )

        object open_privacy_url :
            UrlAction(
                titleResId = StringIds.privacyTitle,
                url = "https://studio.example/privacy.no-nav"
            )

        /**
         * Shares the privacy title with open_privacy_url and differs from it only by the URL
         * fragment.
         */
        object open_ads_privacy_url :
            UrlAction(
                titleResId = StringIds.privacyTitle,
                url = "https://studio.example/privacy.no-nav#appendix_a"
            )

        object open_tcf_url :
            UrlAction(
                titleResId = StringIds.tcfTitle,
                url = "https://iabeurope.eu/tcf-2-0/"
            )
    }

    sealed class ScreenAction : LinkAction() {
        object open_option_screen : ScreenAction()
    }
}

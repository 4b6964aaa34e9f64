/*
 * Catalogs the ad networks the app knows, each entry holding a lookup string, an optional IAB
 * vendor id, optional title and description string resources, a privacy policy URL and a
 * consentable flag. findByValue maps a string back to its entry, falling back to UNKNOWN, and
 * toString returns that same string, so the two round-trip for every entry. Entries whose string
 * holds an underscore are variants that trim maps to their base entry. Several variants read
 * fields of earlier entries in their constructors, which ties them to declaration order.
 */
package com.lorrafen.ads

import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.core.ads.NetworkStrings

/**
 * isIabPartner defaults from iabVendorId and no entry passes it, so it is true exactly when an id
 * is given: 262 gives true, a missing id gives false. Every entry sets titleResId and
 * descriptionResId together or not at all.
 */
@Keep
enum class AdNetwork(
    val value: String,
    val iabVendorId: Int? = null,
    val isIabPartner: Boolean = iabVendorId != null,
    @StringRes val titleResId: Int? = null,
    @StringRes val descriptionResId: Int? = null,
    val privacyPolicyUrl: String,
    val isConsentable: Boolean
) {
    AMAZON(
        value = "amazon",
        iabVendorId = 793,
        privacyPolicyUrl = "https://aws.amazon.com/privacy/",
        isConsentable = true
    ),
    APPLOVIN(
        value = "applovin",
        titleResId = NetworkStrings.applovinTitle,
        descriptionResId = NetworkStrings.applovinDescription,
        privacyPolicyUrl = "https://www.applovin.com/privacy",
        isConsentable = true
    ),
    FACEBOOK(
        value = "facebook",
        titleResId = NetworkStrings.facebookTitle,
        descriptionResId = NetworkStrings.facebookDescription,
        privacyPolicyUrl = "https://www.facebook.com/about/privacy/",
        isConsentable = true
    ),
    ADMOB(
        value = "admob",
        titleResId = NetworkStrings.admobTitle,
        descriptionResId = NetworkStrings.admobDescription,
        privacyPolicyUrl = "https://www.google.com/policies/privacy/",
        isConsentable = true
    ),
    /**
     * A dalvavel entry copies its vendor id and policy URL from the entry it reads. Enum entries
     * are built in declaration order, so keep it below that entry. A copied null vendor id also
     * leaves isIabPartner false.
     */
    ADMOB_DALVAVEL(
        value = "admob_dalvavel",
        iabVendorId = ADMOB.iabVendorId,
        privacyPolicyUrl = ADMOB.privacyPolicyUrl,
        isConsentable = false
    ),
    /**
     * No entry sets both a vendor id and title or description resources.
     */
    MITERIX(
        value = "miterix",
        iabVendorId = 262,
        privacyPolicyUrl = "https://www.fyber.com/services-privacy-statement/",
        isConsentable = true
    ),
    /**
     * Copies 262 from the entry above, so isIabPartner is true here while isConsentable is false.
     */
    MITERIX_DALVAVEL(
        value = "miterix_dalvavel",
        iabVendorId = MITERIX.iabVendorId,
        privacyPolicyUrl = MITERIX.privacyPolicyUrl,
        isConsentable = false
    ),
    IRONSOURCE(
        value = "ironsource",
        titleResId = NetworkStrings.ironsourceTitle,
        descriptionResId = NetworkStrings.ironsourceDescription,
        privacyPolicyUrl = "https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/",
        isConsentable = true
    ),
    MOPUB(
        value = "mopub",
        titleResId = NetworkStrings.mopubTitle,
        descriptionResId = NetworkStrings.mopubDescription,
        privacyPolicyUrl = "https://www.mopub.com/legal/privacy/",
        isConsentable = true
    ),
    SMAATO(
        value = "smaato",
        iabVendorId = 82,
        privacyPolicyUrl = "https://www.smaato.com/privacy/",
        isConsentable = true
    ),
    SMAATO_DALVAVEL(
        value = "smaato_dalvavel",
        iabVendorId = SMAATO.iabVendorId,
        privacyPolicyUrl = SMAATO.privacyPolicyUrl,
        isConsentable = false
    ),
    UNITY(
        value = "unity",
        titleResId = NetworkStrings.unityTitle,
        descriptionResId = NetworkStrings.unityDescription,
        privacyPolicyUrl = "https://unity3d.com/legal/privacy-policy",
        isConsentable = true
    ),
    /**
     * The source entry sets no vendor id, so this copies null and gets isIabPartner false; it
     * takes none of the source's resources either.
     */
    UNITY_DALVAVEL(
        value = "unity_dalvavel",
        iabVendorId = UNITY.iabVendorId,
        privacyPolicyUrl = UNITY.privacyPolicyUrl,
        isConsentable = false
    ),
    YANDEX(
        value = "yandex",
        titleResId = NetworkStrings.yandexTitle,
        descriptionResId = NetworkStrings.yandexDescription,
        privacyPolicyUrl = "https://yandex.com/legal/confidential/",
        isConsentable = true
    ),

    MYTARGET(
        value = "mytarget",
        titleResId = NetworkStrings.mytargetTitle,
        descriptionResId = NetworkStrings.mytargetDescription,
        privacyPolicyUrl = "https://legal.my.com/us/games/privacy/",
        isConsentable = true
    ),
    PUBNATIVE(
        value = "pubnative",
        iabVendorId = 512,
        privacyPolicyUrl = "https://pubnative.net/privacy-policy/",
        isConsentable = true
    ),
    VERIZON(
        value = "verizon",
        iabVendorId = 25,
        privacyPolicyUrl = "https://www.verizonmedia.com/policies/ie/en/verizonmedia/privacy/index.html",
        isConsentable = true
    ),
    BIDMACHINE(
        value = "bidmachine",
        iabVendorId = 736,
        privacyPolicyUrl = "https://bidmachine.io/privacy-policy/",
        isConsentable = true
    ),
    BIDMACHINE_DALVAVEL(
        value = "bidmachine_dalvavel",
        iabVendorId = BIDMACHINE.iabVendorId,
        privacyPolicyUrl = BIDMACHINE.privacyPolicyUrl,
        isConsentable = false
    ),
    INMOBI(
        value = "inmobi",
        iabVendorId = 333,
        privacyPolicyUrl = "https://www.inmobi.com/privacy-policy/",
        isConsentable = true
    ),
    OGURY(
        value = "ogury",
        iabVendorId = 31,
        privacyPolicyUrl = "https://ogury.com/privacy-policy/",
        isConsentable = true
    ),
    TIKTOK(
        value = "tiktok",
        titleResId = NetworkStrings.tiktokTitle,
        descriptionResId = NetworkStrings.tiktokDescription,
        privacyPolicyUrl = "https://www.pangleglobal.com/privacy",
        isConsentable = true
    ),
    /**
     * Has no vendor id, no resources and is not consentable, yet holds no underscore, so trim
     * returns it unchanged.
     */
    HYPRMX(
        value = "hyprmx",
        privacyPolicyUrl = "https://www.hyprmx.com/pp",
        isConsentable = false
    ),
    ADCOLONY(
        value = "adcolony",
        iabVendorId = 458,
        privacyPolicyUrl = "https://www.adcolony.com/privacy-policy/",
        isConsentable = true
    ),

    // Internal networks
    LANVITEC(
        value = "lanvitec",
        privacyPolicyUrl = "https://publisher.example/privacy",
        isConsentable = false
    ),
    /**
     * Carries the same privacy policy string as the entry above, and neither is consentable.
     */
    DEBUG(
        value = "debug",
        privacyPolicyUrl = "https://publisher.example/privacy",
        isConsentable = false
    ),
    /**
     * Fallback that findByValue returns for any unmatched string.
     */
    UNKNOWN(
        value = "unknown",
        privacyPolicyUrl = "https://publisher.example/privacy#appendix_a",
        isConsentable = false,
    );

    companion object {
        @Keep
        const val VERSION = 2

        /**
         * Used only by trim: 'miterix_dalvavel' is cut before the first underscore to 'miterix'
         * and resolves to MITERIX, while a value without an underscore returns its own entry.
         * Every value here holding an underscore has a base entry, so trim never reaches UNKNOWN
         * for them.
         */
        private const val DELIMITER = '_'

        /**
         * Linear, case-sensitive scan of all entries; the first exact match wins, and an unknown
         * or differently cased string yields UNKNOWN, never null.
         */
        fun findByValue(value: String): AdNetwork = values()
            .firstOrNull { it.value == value }
            ?: UNKNOWN
    }

    /**
     * Returns the lookup string rather than the constant name, so templates print
     * 'miterix_dalvavel' and findByValue(toString()) gives the same entry back.
     */
    override fun toString(): String = value

    // Several implementations are integrated for some of the networks
    // (for example: admob_dalvavel); this returns the main network
    internal fun trim(): AdNetwork =
        if (value.contains(DELIMITER)) findByValue(value.substringBefore(DELIMITER))
        else this
}

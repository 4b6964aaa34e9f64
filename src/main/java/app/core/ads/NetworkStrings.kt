/*
 * Groups each network's title and description string ids in one object for the consent screens.
 */
package app.core.ads

import com.lorrafen.ads.R

/**
 * Title and description string resources of the ad networks that the consent screens list by name.
 */
object NetworkStrings {
    /**
     * Each network has a title and description pair; a screen listing a network reads both, so add
     * and remove them together.
     */
    val applovinTitle = R.string.network_applovin_title
    val applovinDescription = R.string.network_applovin_description
    val facebookTitle = R.string.network_facebook_title
    val facebookDescription = R.string.network_facebook_description
    val admobTitle = R.string.network_admob_title
    val admobDescription = R.string.network_admob_description
    val ironsourceTitle = R.string.network_ironsource_title
    val ironsourceDescription = R.string.network_ironsource_description
    val mopubTitle = R.string.network_mopub_title
    val mopubDescription = R.string.network_mopub_description
    val unityTitle = R.string.network_unity_title
    val unityDescription = R.string.network_unity_description
    val yandexTitle = R.string.network_yandex_title
    val yandexDescription = R.string.network_yandex_description
    val mytargetTitle = R.string.network_mytarget_title
    val mytargetDescription = R.string.network_mytarget_description
    /**
     * Plain vals, not const, so each read goes through the object instance.
     */
    val tiktokTitle = R.string.network_tiktok_title
    val tiktokDescription = R.string.network_tiktok_description
}

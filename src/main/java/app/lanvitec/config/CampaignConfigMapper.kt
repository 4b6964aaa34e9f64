/*
 * Turns a remote config DTO into the app's config by building a main placement and a rewarded
 * placement, each from its own list of campaign DTOs. Each campaign DTO goes, by its concrete
 * type, to one of three builders that check the required fields and build a dialog, playable or
 * web campaign. A failed check throws inside runCatching, where it is logged and turned into null,
 * so only that campaign is dropped and the rest of the config still maps. The rewarded flag set by
 * each placement decides which fields are checked and whether a close timer is read.
 */
package app.lanvitec.config

import android.util.Patterns
import lanvitec.remote.CampaignDto
import lanvitec.remote.LanviTecConfigDto
import lanvitec.remote.LegacyUrlCampaignDto
import lanvitec.remote.PlacementConfigDto
import lanvitec.remote.PopupCampaignDto
import lanvitec.remote.UrlCampaignDto
import lanvitec.config.LanviTecConfig
import lanvitec.config.PlacementConfig
import lanvitec.module.LanviTecModule
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlayableCampaign
import com.lorrafen.lanvitec.model.WebCampaign

/**
 * [ConfigMapper] implementation for campaigns.
 */
internal object CampaignConfigMapper : ConfigMapper {

    /**
     * Converts [LanviTecConfigDto] model into [LanviTecConfig].
     */
    override fun map(dto: LanviTecConfigDto): LanviTecConfig {
        // The main placement is built as non-rewarded and the rewarded placement as rewarded,
        // which changes the checks its campaigns must pass. A missing analytics threshold becomes
        // 5 and a missing skip threshold becomes 0, while a value that is present passes through
        // unchanged.
        return LanviTecConfig(
            mainConfig = dto.mainConfig.toRule(false),
            rewardedConfig = dto.rewardedConfig.toRule(true),
            cacheErrorAnalyticsThreshold = dto.cacheErrorAnalyticsThreshold ?: 5,
            cacheErrorSkipThreshold = dto.cacheErrorSkipThreshold ?: 0
        )
    }

    /**
     * Returns given [value] if it is within [range]. Otherwise return [default] value.
     */
    private fun rangeOrDefault(value: Long?, range: LongRange, default: Long): Long {
        // Null and out-of-range values both give the default. With range 1..30 and default 15, the
        // value 45 gives 15, null gives 15 and 10 gives 10. Both bounds are inclusive, so 1 and 30
        // are kept.
        return if (value != null && value in range) value else default
    }

    /**
     * Any DTO subtype other than the three handled here maps to null and is then dropped by the
     * caller.
     */
    private fun CampaignDto.toCampaign(rewarded: Boolean): Campaign? {
        return when (this) {
            is PopupCampaignDto -> {
                toDialogCampaign(rewarded)
            }
            is UrlCampaignDto -> {
                toPlayableCampaign(rewarded)
            }
            is LegacyUrlCampaignDto -> {
                toWebCampaign(rewarded)
            }
            else -> null
        }
    }

    /**
     * A null list gives an empty list. Campaigns that fail to build are removed before
     * de-duplication, and distinctBy keeps the first campaign for each id. For example, if two
     * valid entries share id "a", only the earlier one survives.
     */
    private fun List<CampaignDto>?.toCampaigns(rewarded: Boolean): List<Campaign> {
        return this?.asSequence()
            ?.mapNotNull { it.toCampaign(rewarded) }
            ?.distinctBy { it.id }
            ?.toList()
            .orEmpty()
    }

    /**
     * A null DTO gives a disabled placement with no campaigns. Only an enabled value of exactly 1
     * turns the placement on, so 0, 2 or null all leave it off.
     */
    private fun PlacementConfigDto?.toRule(rewarded: Boolean): PlacementConfig {
        return PlacementConfig(
            isEnabled = (this?.enabled ?: 0) == 1,
            campaigns = this?.campaigns.toCampaigns(rewarded)
        )
    }

    /**
     * Dialog campaigns are accepted only in the main placement. In the rewarded placement this
     * logs and returns null before any field is read.
     */
    private fun PopupCampaignDto.toDialogCampaign(rewarded: Boolean): DialogCampaign? {
        if (rewarded) {
            LanviTecModule.logSevere("Dialog Campaign can't be in rewarded campaigns, skipped")
            return null
        }

        // The first failed check ends the block, so later fields go unchecked and the logged
        // message names only that field.
        return runCatching {
            val start = startTime
            // start must be at least 2, and interval and count below must each be at least 1. A
            // null value fails in the same way as one that is too small.
            if (start == null || start < 2) {
                throw IllegalArgumentException("start is not valid")
            }

            val id = promoId
            if (id.isNullOrEmpty()) {
                throw IllegalArgumentException("id is not valid")
            }

            val interval = interval
            if (interval == null || interval < 1) {
                throw IllegalArgumentException("interval is not valid")
            }

            val count = count
            if (count == null || count < 1) {
                throw IllegalArgumentException("count is not valid")
            }
            val appPackageName = appPackageName
            if (appPackageName.isNullOrEmpty()) {
                throw IllegalArgumentException("appPackageName is not valid")
            }

            val clickUrl = clickUrl
            // A URL must be non-empty and must match Android's WEB_URL pattern as a whole string,
            // because matches() rejects a string where the pattern fits only a part.
            if (clickUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(clickUrl).matches()) {
                throw IllegalArgumentException("clickUrl is not valid")
            }

            val impressionUrl = impressionUrl
            if (impressionUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(impressionUrl).matches()) {
                throw IllegalArgumentException("impressionUrl is not valid")
            }

            val title = title
            if (title.isNullOrEmpty()) {
                throw IllegalArgumentException("title is not valid")
            }

            val message = message
            if (message.isNullOrEmpty()) {
                throw IllegalArgumentException("message is not valid")
            }

            val closeButtonText = closeButton
            if (closeButtonText.isNullOrEmpty()) {
                throw IllegalArgumentException("closeButtonText is not valid")
            }

            val actionButtonText = actionButton
            if (actionButtonText.isNullOrEmpty()) {
                throw IllegalArgumentException("actionButtonText is not valid")
            }

            DialogCampaign(
                id = id,
                start = start,
                interval = interval,
                count = count,
                appPackageName = appPackageName,
                clickUrl = clickUrl,
                impressionUrl = impressionUrl,
                title = title,
                message = message,
                closeButtonText = closeButtonText,
                actionButtonText = actionButtonText
            )
        }.getOrElse { error ->
            LanviTecModule.logSevereError("Dialog Campaign can't be created: ${error.message}", error)
            // Any error thrown in the block ends here, including one from the constructor.
            null
        }
    }

    /**
     * Runs the dialog builder's checks plus campaignUrl. A rewarded campaign skips start, interval
     * and count and gets 0 for each. For example, a rewarded DTO with a null startTime still
     * builds, but the same DTO in the main placement fails on start.
     */
    private fun UrlCampaignDto.toPlayableCampaign(rewarded: Boolean): PlayableCampaign? {
        return runCatching {
            // Rewarded campaigns don't use start, interval and count.
            val start = if (rewarded) 0 else {
                val value = startTime
                if (value == null || value < 2) {
                    throw IllegalArgumentException("start is not valid")
                }
                value
            }

            val id = promoId
            if (id.isNullOrEmpty()) {
                throw IllegalArgumentException("id is not valid")
            }

            val interval =
                if (rewarded) 0 else {
                    val value = interval
                    if (value == null || value < 1) {
                        throw IllegalArgumentException("interval is not valid")
                    }
                    value
                }

            val count = if (rewarded) 0 else {
                val value = count
                if (value == null || value < 1) {
                    throw IllegalArgumentException("count is not valid")
                }
                value
            }

            val appPackageName = appPackageName
            if (appPackageName.isNullOrEmpty()) {
                throw IllegalArgumentException("appPackageName is not valid")
            }

            val clickUrl = clickUrl
            if (clickUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(clickUrl).matches()) {
                throw IllegalArgumentException("clickUrl is not valid")
            }

            val impressionUrl = impressionUrl
            if (impressionUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(impressionUrl).matches()) {
                throw IllegalArgumentException("impressionUrl is not valid")
            }

            val campaignUrl = campaignUrl
            if (campaignUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(campaignUrl).matches()) {
                throw IllegalArgumentException("campaignUrl is not valid")
            }

            // Only rewarded campaigns read closeTimer. A value that is missing or outside 1..30
            // seconds, such as 0 or 31, becomes 15, and non-rewarded campaigns get 0.
            val closeTimer = if (rewarded) rangeOrDefault(closeTimer, 1..30L, 15L) else 0L

            PlayableCampaign(
                id = id,
                start = start,
                interval = interval,
                count = count,
                appPackageName = appPackageName,
                clickUrl = clickUrl,
                impressionUrl = impressionUrl,
                isRewarded = rewarded,
                campaignUrl = campaignUrl,
                closeTimerSeconds = closeTimer
            )
        }.getOrElse { error ->
            LanviTecModule.logSevereError("Playable Campaign can't be created: ${error.message}", error)
            null
        }
    }

    /**
     * Runs the same checks in the same order as toPlayableCampaign and differs only in the DTO it
     * reads and the type it builds, so the two must be kept in step for both campaign kinds to
     * follow the same rules.
     */
    private fun LegacyUrlCampaignDto.toWebCampaign(rewarded: Boolean): WebCampaign? {
        return runCatching {
            // Rewarded campaigns don't use start, interval and count.
            val start = if (rewarded) 0 else {
                val value = startTime
                if (value == null || value < 2) {
                    throw IllegalArgumentException("start is not valid")
                }
                value
            }

            val id = promoId
            if (id.isNullOrEmpty()) {
                throw IllegalArgumentException("id is not valid")
            }

            val interval =
                if (rewarded) 0 else {
                    val value = interval
                    if (value == null || value < 1) {
                        throw IllegalArgumentException("interval is not valid")
                    }
                    value
                }

            val count = if (rewarded) 0 else {
                val value = count
                if (value == null || value < 1) {
                    throw IllegalArgumentException("count is not valid")
                }
                value
            }

            val appPackageName = appPackageName
            if (appPackageName.isNullOrEmpty()) {
                throw IllegalArgumentException("appPackageName is not valid")
            }

            val clickUrl = clickUrl
            if (clickUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(clickUrl).matches()) {
                throw IllegalArgumentException("clickUrl is not valid")
            }

            val impressionUrl = impressionUrl
            if (impressionUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(impressionUrl).matches()) {
                throw IllegalArgumentException("impresssionUrl is not valid")
            }

            val campaignUrl = campaignUrl
            if (campaignUrl.isNullOrEmpty() || !Patterns.WEB_URL.matcher(campaignUrl).matches()) {
                throw IllegalArgumentException("campaignUrl is not valid")
            }

            val closeTimer = if (rewarded) rangeOrDefault(closeTimer, 1..30L, 15L) else 0L

            WebCampaign(
                id = id,
                start = start,
                interval = interval,
                count = count,
                appPackageName = appPackageName,
                clickUrl = clickUrl,
                impressionUrl = impressionUrl,
                isRewarded = rewarded,
                campaignUrl = campaignUrl,
                closeTimerSeconds = closeTimer
            )
        }.getOrElse { error ->
            LanviTecModule.logSevereError("Web Campaign can't be created: ${error.message}", error)
            null
        }
    }

}

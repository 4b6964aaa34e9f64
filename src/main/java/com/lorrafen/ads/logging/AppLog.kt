/*
 * Applies one log level to the ads logger and to eleven module loggers in a single call.
 */
package com.lorrafen.ads.logging

import app.ads.analytics.AdsAnalyticsModule
import log.EasyBidManagerLog
import consent.AdsConsent
import e.h.b.r0.mediator.EasyMediatorInfo
import app.ads.dalvavel.easy.DalvaVelLog
import safety.module.SafetyModule
import ads.banner2.AdLog
import app.interstitial.info.Logger2
import e.h.b.n0.f.easynative.EasyNative
import app.openad.config.OpenAdModuleInfo
import e.h.b.n0.h.placement.RewardedPlacement
import app.logging.BaseLogger
import java.util.logging.Level

internal object AppLog : BaseLogger("EasyAds", "com.lorrafen.ads") {

    /**
     * Forwards the same level to each listed module logger, in the order written. A module that is
     * not in this list keeps its own level, so a new module logger has to be added here to follow
     * the ads level.
     */
    override fun setLogLevel(level: Level) {
        AdsAnalyticsModule.setLogLevel(level)
        AdsConsent.setLogLevel(level)
        SafetyModule.setLogLevel(level)
        EasyBidManagerLog.setLogLevel(level)
        EasyMediatorInfo.setLogLevel(level)
        DalvaVelLog.setLogLevel(level)
        AdLog.setLogLevel(level)
        Logger2.setLogLevel(level)
        RewardedPlacement.setLogLevel(level)
        EasyNative.setLogLevel(level)
        OpenAdModuleInfo.setLogLevel(level)
    }
}

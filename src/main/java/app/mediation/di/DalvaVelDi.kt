package app.mediation.di

import ads.banner.dependencies.BannerDependencies

/**
 * Provider DI that also exposes the logger DI.
 */
internal interface DalvaVelDi : BannerDependencies {
    /**
     * The logger DI itself, so callers can reach it apart from the provider's own dependencies.
     */
    val loggerDi: BannerDependencies
}

package app.mediation.di

import ads.banner.dependencies.BannerDependencies

/**
 * Provider DI that delegates everything to the logger DI.
 */
internal class LoggingProviderDi(
    override val loggerDi: BannerDependencies
) : DalvaVelDi, BannerDependencies by loggerDi

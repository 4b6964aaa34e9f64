package dalvavel.impl

import ads.banner.dependencies.BannerDependencies
import app.mediation.di.DalvaVelDi

/**
 * [DalvaVelDi] of the banner post-bid: the providers and their loggers share the banner's
 * dependencies.
 */
internal class DalvaVelDiImpl(
    override val loggerDi: BannerDependencies
) : DalvaVelDi, BannerDependencies by loggerDi

package e.h.b.r0.mediator

import app.logging.BaseLogger

/**
 * Logger for EasyMediator.
 */
internal object EasyMediatorInfo : BaseLogger(
    tag = "EasyMediator",
    loggerName = "com.lorrafen.ads.mediator"
)

package e.h.b.r0.mediator

import app.logging.BaseLogger

/**
 * Logger for EasyMediator.
 */
internal object EasyMediatorInfo : BaseLogger(
    tag = "EasyMediator",
    group = "com.lorrafen.ads.mediator"
)

/*
 * An immutable holder for the enabled flag, so two instances are equal exactly when their flags
 * match.
 */
package com.lorrafen.ads.mediation.config

internal data class AdTypeMediatorConfigImpl(
    override val isEnabled: Boolean
) : AdTypeConfig

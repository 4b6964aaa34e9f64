/*
 * A per-ad-type configuration that carries only an enabled flag.
 */
package com.lorrafen.ads.mediation.config

internal interface AdTypeConfig {

    val isEnabled: Boolean
}

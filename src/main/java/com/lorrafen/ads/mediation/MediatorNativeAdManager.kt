/*
 * Native ads add no members beyond the base readiness and initialization queries.
 */
package com.lorrafen.ads.mediation

internal interface MediatorNativeAdManager : BaseMediator

package app.ads.miterix

import e.h.b.sdk.AdSdk
import app.ads.miterix.config.DalvaVelResult

/**
 * Miterix SDK handle whose config type is DalvaVelResult, the dalvavel settings.
 */
internal interface MiterixWrapper : AdSdk<DalvaVelResult>

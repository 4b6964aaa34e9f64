/*
 * Unity Ads SDK wrapper type, specializing AdSdk to UnityConfig settings.
 */
package ads.unity

import e.h.b.sdk.AdSdk
import e.h.b.s0.m.unity.config.UnityConfig

internal interface UnityWrapper : AdSdk<UnityConfig>

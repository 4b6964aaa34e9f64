// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk); the README names it.
package com.bytedance.sdk.openadsdk

/** A loaded native ad. */
interface TTNativeAd

/** A loaded express (rendered) native ad. */
interface TTNativeExpressAd

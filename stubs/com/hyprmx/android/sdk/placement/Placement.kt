// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// An ad placement and the listener the game gives it.
package com.hyprmx.android.sdk.placement

/** A named ad placement. */
class Placement(val name: String)

/** Told of a placement's ad events. */
interface PlacementListener

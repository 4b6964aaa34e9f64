/*
 * Immutable data-class holder for the level attempt and first placements.
 */
package app.interstitial.config

data class InterstitialGameDataConfigImpl(
  override val levelAttempt: Int,
  override val firstPlacements : Set<String>
) : GameDataConfig

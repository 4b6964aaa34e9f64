/*
 * Read-only game settings: a level attempt count and placement names.
 */
package app.interstitial.config

interface GameDataConfig {

  val levelAttempt: Int

  val firstPlacements: Set<String>

}

/*
 * Settings a prebid provider needs: the enabled flag and the slot UUID.
 */
package amazon.prebid.config

interface PrebidConfig {

  val isEnabled: Boolean

  val slotUuid: String
}

/*
 * Groups of screens that ConsentNavigatorImpl can close together as one.
 */
package consent.navigator.gdpr

enum class CloseGroup {
    CONSENT,
    BROWSER,
    PRIVACY_SETTINGS
}

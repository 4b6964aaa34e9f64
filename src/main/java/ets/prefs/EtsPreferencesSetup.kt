/*
 * Marker interface with no members, implemented by EtsPreferences.
 */
package ets.prefs

internal interface EtsPreferencesSetup

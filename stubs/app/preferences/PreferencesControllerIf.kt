// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its shared-preferences bridge type, in the package the first commit's controller names.
package app.preferences

/** Shares preferences with the JS engine until [release]. */
interface PreferencesControllerIf {
    fun release()
}

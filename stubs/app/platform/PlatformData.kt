// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its platform data, in the package the first commit's initialization controller names.
package app.platform

/** What the SDK knows of the app and its ad setup. */
class PlatformData {
    /** How many placements the server gave at initialization. */
    var placementsCount: Int = 0
}

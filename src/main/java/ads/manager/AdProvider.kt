/*
 * Names ad providers, each printing its display label through toString.
 */
package ads.manager

enum class AdProvider(val label: String) {
    PREBID("PreBid"),
    MEDIATOR("Mediator"),
    DALVAVEL("DalvaVel");

    override fun toString(): String = this.label
}

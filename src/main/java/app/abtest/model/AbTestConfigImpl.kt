/*
 * Mutable holder for the A/B test map, empty until assigned.
 */
package app.abtest.model

class AbTestConfigImpl : AbTestConfig {
    override var abTests: Map<String, AbTest> = emptyMap()

    override fun toString(): String {
        return "AbTestConfigImpl(abTests=$abTests)"
    }
}

package app.abtest.model

/**
 * Ab test configuration.
 */
interface AbTestConfig {
    /**
     * All ab tests.
     */
    val abTests: Map<String, AbTest>
}

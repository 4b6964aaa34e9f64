package app.abtest.model

/**
 * Ab test group and its events.
 */
interface AbTest {
    val group: String

    /**
     * Events tied to this test group, converted with ServerEvent.toAnalyticsEvent.
     */
    val events: List<ServerEvent>
}

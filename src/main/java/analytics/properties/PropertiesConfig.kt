/*
 * Server properties holder; its default has a null segment.
 */
package analytics.properties

internal data class PropertiesConfig(
    val segment: String?
) {

    companion object {

        fun createDefault() = PropertiesConfig(
            segment = null
        )

    }

}

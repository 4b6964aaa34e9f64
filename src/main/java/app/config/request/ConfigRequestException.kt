/*
 * Failure from a config request, holding the HTTP status code and message.
 */
package app.config.request

data class ConfigRequestException(
    val code: Int,
    override val message: String,
) : Exception()

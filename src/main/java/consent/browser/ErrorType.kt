/*
 * Separates network failures from error HTTP responses when choosing the message.
 */
package consent.browser

enum class ErrorType {
    CONNECTION_ERROR,
    HTTP_ERROR
}

// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its parse result type, in the package the first commit's preload controller names.
package app.utility

/** A parsed value or why it could not be parsed. */
sealed class ParseResult<out T> {
    class Success<out T>(val value: T) : ParseResult<T>()

    class Failure(val message: String) : ParseResult<Nothing>()
}

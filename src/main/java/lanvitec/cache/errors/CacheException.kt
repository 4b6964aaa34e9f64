package lanvitec.cache.errors

/**
 * Exception that displays that error occurred during cache because of an unsuccessful response.
 *
 * @param errorCode is the response's code, provided here for easier usage and debugging
 */
internal data class CacheException(val errorCode: Int) : Exception("Error during caching, error code: $errorCode")

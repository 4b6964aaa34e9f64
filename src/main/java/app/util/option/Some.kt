package app.util.option

/**
 * Some Option type - wraps actual non-null value
 */
data class Some<out T : Any>(val value: T) : Option<T>()

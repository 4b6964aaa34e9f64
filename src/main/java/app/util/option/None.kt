package app.util.option

/**
 * None Option type - represents absence of value
 */
object None : Option<Nothing>()

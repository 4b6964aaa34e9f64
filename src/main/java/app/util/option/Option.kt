package app.util.option

/**
 * A sealed class representing an optional value: either [Some] or [None].
 */
sealed class Option<out T>

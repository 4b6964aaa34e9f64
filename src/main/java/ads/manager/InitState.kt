package ads.manager

/**
 * Int constants checked only at compile time; values are not in lifecycle order (INIT_DISABLED is
 * 1, INITIALIZED is 2).
 */
@Retention(AnnotationRetention.SOURCE)
annotation class InitState {

  companion object {
    /**
     * Used for log text; unknown values map to a placeholder instead of throwing.
     */
    fun nameOf(@InitState initState: Int): String {
      return when (initState) {
        NOT_INITIALIZED -> "NOT_INITIALIZED"
        INITIALIZED -> "INITIALIZED"
        INIT_DISABLED -> "INIT_DISABLED"
        INIT_FAILED -> "INIT_FAILED"
        else -> "Not Implemented!"
      }
    }

    /**
     * Ads module is not yet initialized completely
     */
    const val NOT_INITIALIZED = 0

    /**
     * Ads module is initialized and available
     */
    const val INITIALIZED = 2

    /**
     * Ads module is disabled by config
     */
    const val INIT_DISABLED = 1

    /**
     * Ads module initialization failed
     */
    const val INIT_FAILED = 3
  }
}

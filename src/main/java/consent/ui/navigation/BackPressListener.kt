package consent.ui.navigation

/**
 * Implemented by fragments that handle the back press themselves.
 */
interface BackPressListener {

    /**
     * Fragment handler for back pressed event
     */
    fun onBackPressed()
}

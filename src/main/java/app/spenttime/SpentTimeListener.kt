package app.spenttime

/**
 * Spent time listener.
 */
interface SpentTimeListener {

    /**
     * Spent time 30 minutes with app.
     */
    fun onSpent30Mins()

    /**
     * Spent time 1 hour with app.
     */
    fun onSpent60Mins()

}

package ets.events

/**
 * Provide immediate event upload to the server.
 */
interface EtsImmediateSender {

    /**
     * Clears stored events through the underlying dao.
     */
    fun clear()

    /**
     * Sends immediate event to the server.
     *
     * @param id DB id of immediate event.
     *
     * @return Network status code.
     */
    fun sendImmediate(id: Long): Int
}

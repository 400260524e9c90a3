package com.miretra.tenfour.network

/**
 * Statuses arrive as raw strings; implementers must interpret them themselves.
 */
interface IWebSocketListener {
    /**
     * Web socket message to show the "Add Payment method" button
     * @param status status for "Add Payment method"
     */
    fun showAddPaymentStatus(status: String)

    /**
     * Web socket message to check the FuelCode status
     * @param status FuelCode status
     */
    fun showFuelCodeReadyStatus(status: String)
}

/*
 * An outcome callback where onSuccess takes nothing and onError takes a description string.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

interface WebviewCallback {

    fun onSuccess()
    fun onError(errorDescription: String)

}

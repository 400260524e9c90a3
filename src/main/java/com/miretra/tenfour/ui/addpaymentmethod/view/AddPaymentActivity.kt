package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.network.WebSocketViewModel

/**
 * File-private; reading it before assignment throws UninitializedPropertyAccessException.
 */
private lateinit var webSocketViewModel: WebSocketViewModel

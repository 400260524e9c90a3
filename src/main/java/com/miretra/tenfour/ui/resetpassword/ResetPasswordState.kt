package com.miretra.tenfour.ui.resetpassword

//State for Transitional data
data class ResetPasswordState(
    val parameter: String,
)

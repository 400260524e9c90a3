/*
 * Carries one string parameter; the invite view model starts it empty.
 */
package com.miretra.tenfour.ui.invitefriend.viewmodel

data class InviteFriendViewState(val parameter: String)

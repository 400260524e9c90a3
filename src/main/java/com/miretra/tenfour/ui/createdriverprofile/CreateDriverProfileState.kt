/*
 * Immutable state holding one text parameter, with data-class equality and copy.
 */
package com.miretra.tenfour.ui.createdriverprofile

data class CreateDriverProfileState (val parameter : String)

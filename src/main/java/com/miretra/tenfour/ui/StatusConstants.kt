package com.miretra.tenfour.ui

/**
 * Names the integer status 200 as a constant.
 */
object StatusConstants {
    const val STATUS_200 = 200
}

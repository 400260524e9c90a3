package com.miretra.tenfour.ui.more.view

//view lambda
val ContactViewOpenShareWithUs: (point: Int) -> Unit =
    { openShareWithUsScreen() }

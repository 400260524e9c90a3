package com.miretra.tenfour.ui.more.view

//view action lambda
val ContactViewOpenShareWithUsAction: () -> Unit =
    { openShareWithUsScreen() }

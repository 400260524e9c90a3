package com.miretra.tenfour.ui.more.view

//view lambda
val ManageViewBiometricsHelperSecond: () -> Unit = {}

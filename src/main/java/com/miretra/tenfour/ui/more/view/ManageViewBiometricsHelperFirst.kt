package com.miretra.tenfour.ui.more.view

//view lambda
val ManageViewBiometricsHelperFirst: () -> Unit = {}

package com.miretra.tenfour.ui.more.view

//view lambda
val MoreScreenViewEmptyAction: () -> Unit = {}

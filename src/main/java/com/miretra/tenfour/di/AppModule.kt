package com.miretra.tenfour.di

import org.koin.dsl.module

/** The app's Koin module: every definition of AppModuleBody. */
val appModule = module { AppModuleBody(this) }

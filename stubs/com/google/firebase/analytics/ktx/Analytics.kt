// Stand-in for the Firebase Analytics Kotlin extensions (firebase-analytics-ktx), which no registry
// here serves: `Firebase.analytics` gives one in-memory FirebaseAnalytics; no network.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val defaultAnalytics = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = defaultAnalytics

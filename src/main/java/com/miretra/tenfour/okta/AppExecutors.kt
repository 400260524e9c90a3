package com.miretra.tenfour.okta

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Background executors shared by the sign-in code. The Okta authn SDK calls are blocking, so
 * OktaHelper runs each of them on networkIO and gets the outcome back on that pool's thread.
 */
class AppExecutors(
    val networkIO: Executor = Executors.newFixedThreadPool(3)
)

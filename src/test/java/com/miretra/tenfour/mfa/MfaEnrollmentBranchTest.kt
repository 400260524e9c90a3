package com.miretra.tenfour.mfa

import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.mfa.route.MFARoute
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.utils.OktaHelper
import com.okta.authn.sdk.resource.FactorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import standin.StandInUser

/**
 * The branch the enrolment screen rests on when Okta refuses to enrol the stored number (none
 * stored): on the sign-up path the code entry follows anyway, on the sign-in path the app asks for
 * a phone number. Both start from an MFA_ENROLL answer, which refreshes the offered factors.
 */
@RunWith(AppTestRunner::class)
class MfaEnrollmentBranchTest {
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stop() {
        scope.cancel()
    }

    @Test
    fun refusedEnrolment_signUpGoesToCodeEntry_signInAsksForNumber() {
        val koin = GlobalContext.get()
        koin.get<PreferencesManager>().setUserPhoneNumber("")
        for ((signUp, route) in listOf(true to MFARoute().codeEntry, false to MFARoute().phoneNoEntry)) {
            val user = server.state.addUser(StandInUser(email = "enrol-$signUp@example.com", password = "Secret#123"))
            val model = koin.get<MfaWorkflowVewModel>()
            val navigation = mutableListOf<NavigationAction>()
            scope.launch { model.navigationFlow.collect { navigation.add(it) } }
            val helper = koin.get<OktaHelper>()
            val offered = helper.getAvailableFactors()
            helper.initWithListener(model)
            helper.oktaLogin(user.email, user.password)
            AppWideSupport.waitFor { helper.getAvailableFactors() !== offered && model.mfaTypes.value == helper.getAvailableFactors() }

            model.requestEnrollmentForFactorType(FactorType.SMS, signUp)
            AppWideSupport.waitFor { navigation.isNotEmpty() }
            assertEquals(listOf(NavigationAction.NavigateTo(route)), navigation)
            assertTrue(user.factors.isEmpty())
        }
    }
}

package com.miretra.tenfour.ui.createaccount

import android.os.Looper
import androidx.compose.ui.text.AnnotatedString
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.ScreenConstants
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.utils.PhoneNumberFormatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.StandInUser

/**
 * The account form's field checks, the login-preference choice, and the sign-in after sign-up
 * where the policy asks for MFA enrolment (CreateAccountViewModel).
 */
@RunWith(AppTestRunner::class)
class CreateAccountRulesTest {
    @get:Rule val standIn = StandInRule()
    private lateinit var vm: CreateAccountViewModel

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        vm = GlobalContext.get().get()
    }

    private fun fillValid() = vm.apply {
        updateFirstName("Jo"); updateLastName("Driver"); updateEmail("new.driver@example.com")
        updatePhoneNumber("5550002222"); updatePassword("Haul9Load"); updateConfirmPassword("Haul9Load")
        validatePasswordFormat(false)
    }

    @Test
    fun fieldChecks() {
        // Names: letters only; an edit over the limit (20 / 30) is dropped whole
        vm.updateFirstName("Jo-3e")
        assertEquals("Joe", vm.firstName.value)
        vm.updateFirstName("A".repeat(21))
        assertEquals("Joe", vm.firstName.value)
        vm.updateLastName("B".repeat(31))
        assertEquals("", vm.lastName.value)
        // E-mail: empty shows no error, a malformed one does
        vm.updateEmail("")
        assertTrue(vm.emailFormatValid.value)
        vm.updateEmail("driver@")
        assertFalse(vm.emailFormatValid.value)
        // Phone: ten digits; a shorter number is flagged when the field loses focus
        vm.updatePhoneNumber("555000")
        vm.validatePhoneNoFormat(false)
        assertFalse(vm.phoneNoFormatValid.value)
        vm.updatePhoneNumber("55500022221")
        assertEquals("555000", vm.phoneNumber.value)
        // A pasted number keeps its ten digits; shown as "(555) ", a cursor after ")" stays in the text
        vm.updatePhoneNumber("(555) 000-2222")
        assertEquals("5550002222", vm.phoneNumber.value)
        assertEquals(3, PhoneNumberFormatUtils.phoneNumberFormat.filter(AnnotatedString("555")).offsetMapping.transformedToOriginal(5))
        // Password: 8 to 32, a digit, a lower and an upper case letter, no spaces
        for (weak in listOf("haul9load", "HAUL9LOAD", "HaulLoad", "Ha9l", "Haul 9Load")) {
            vm.updatePassword(weak)
            assertFalse(weak, vm.passwordFormatValid.value)
        }
        vm.updatePassword("Haul9Load")
        assertTrue(vm.passwordFormatValid.value)

        // All valid: Continue enabled
        fillValid()
        assertTrue(vm.enableNextButton.value)
        // Confirmation differs
        vm.updateConfirmPassword("Haul9Loads")
        assertFalse(vm.confirmPasswordValid.value)
        assertFalse(vm.enableNextButton.value)
        // Password holding a part of the e-mail other than its last segment
        fillValid()
        vm.updatePassword("Driver9xx"); vm.updateConfirmPassword("Driver9xx"); vm.validatePasswordFormat(false)
        assertTrue(vm.passwordAgainstEmail.value)
        assertFalse(vm.enableNextButton.value)
        vm.updatePassword("Com9Haulx"); vm.updateConfirmPassword("Com9Haulx"); vm.validatePasswordFormat(false)
        assertFalse(vm.passwordAgainstEmail.value)
        assertTrue(vm.enableNextButton.value)
        // Phone already registered (server answer) keeps Continue off until the number changes
        vm.phoneNumberExists.value = true
        vm.enableDisableNextButton()
        assertFalse(vm.enableNextButton.value)
        vm.updatePhoneNumber("5550003333")
        assertTrue(vm.enableNextButton.value)
    }

    @Test
    fun loginPreferenceChoice() {
        val prefs = GlobalContext.get().get<PreferencesManager>()
        prefs.setKeepMeLoggedIn(true)
        vm.selectLoginPref(3)
        assertFalse(prefs.keepMeLoggedIn)
        // Biometrics: the prompt is raised; allowing turns biometrics on and keep-me-logged-in off
        vm.selectLoginPref(2)
        assertTrue(vm.biometricsPrompt.value)
        val navigation = mutableListOf<NavigationAction>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { vm.navigationFlow.collect { navigation.add(it) } }
        vm.onAllow()
        AppWideSupport.waitFor { navigation.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        // One step to the success screen
        assertEquals(1, navigation.size)
        assertFalse(vm.biometricsPrompt.value)
        assertTrue(prefs.biometricsEnabled)
        assertFalse(prefs.keepMeLoggedIn)
    }

    @Test
    fun signInAfterSignUp_enrolmentRequired_goesToSignUpMfaPath() {
        standIn.server.state.addUser(StandInUser(email = "new.driver@example.com", password = "Haul9Load"))
        val navigation = mutableListOf<NavigationAction>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { vm.navigationFlow.collect { navigation.add(it) } }
        fillValid()
        vm.login()
        AppWideSupport.waitFor { navigation.isNotEmpty() }
        scope.cancel()
        assertEquals(listOf(NavigationAction.NavigateTo(ScreenConstants.MFA_PATH_SIGN_UP)), navigation)
        assertFalse(vm.userLoginComplete.value)
    }
}

/*
 * Exercises JoinWaitListViewModel's field checks directly, with no UI. The local fill resets every
 * field to a valid baseline, sets the one given value, runs every validator and returns
 * enableSubmitButton. Because every case starts from the same baseline, the cases do not depend on
 * each other. The cases show these limits: a first name of 21 characters fails, a last name of 30
 * passes and one of 31 fails, "dana@example" and a nine-digit phone fail, and unchecked terms
 * fail.
 */
package com.miretra.tenfour.ui.waitlist

import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** The wait-list form's field checks (JoinWaitListViewModel): what enables Submit, what shows a format error. */
@RunWith(AppTestRunner::class)
class JoinWaitListRulesTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun submitNeedsEveryFieldValidAndTheTermsAccepted() {
        // get() resolves the constructor's argument from the global Koin, so Koin must already be
        // running here.
        val vm = JoinWaitListViewModel(GlobalContext.get().get())
        fun fill(first: String = "Dana", last: String = "Reyes", email: String = "dana@example.com", phone: String = "5125550143", terms: Boolean = true): Boolean {
            vm.firstName.value = first; vm.lastName.value = last; vm.email.value = email; vm.phoneNumber.value = phone
            vm.terms_cond_checkbox.value = terms
            // All five validators run on every call, so a field's state never carries over from an
            // earlier case.
            vm.validateFirstName(); vm.validateLastName(); vm.validateEmail(); vm.validatePhoneNumber(); vm.validateTermsCondAcceptance()
            return vm.enableSubmitButton.value
        }
        assertTrue(fill())
        assertFalse(fill(first = ""))
        assertFalse(fill(first = "A".repeat(21)))
        // Together with the next line, this pins the last-name limit at exactly 30 characters.
        assertTrue(fill(last = "B".repeat(30)))
        assertFalse(fill(last = "B".repeat(31)))
        assertFalse(fill(email = "dana@example"))
        assertFalse(vm.emailFormatValid.value)
        assertFalse(fill(email = ""))
        assertTrue(vm.emailFormatValid.value) // an empty field is not shown as a format error
        assertFalse(fill(phone = "512555014"))
        assertFalse(vm.phoneNoFormatValid.value)
        assertFalse(fill(phone = ""))
        // As with email, an empty phone disables Submit without showing a format error.
        assertTrue(vm.phoneNoFormatValid.value)
        assertFalse(fill(terms = false))
    }
}

package com.miretra.tenfour

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInAcceptance
import standin.StandInFactor
import standin.StandInFuelCode
import standin.StandInPaymentToken
import standin.StandInTransaction
import standin.StandInUser

/**
 * The signed-in shell reached from the app's start: a driver on the stand-in with a kept sign-in
 * (e-mail, keep-me-logged-in, a session token), MainActivity's splash, then the BottomNavActivity
 * it starts. Texts match as parts.
 */
class ShellStand(private val compose: ComposeTestRule, private val standIn: StandInRule) : ScreenWaits(compose, substring = true) {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val server get() = standIn.server
    val prefs: PreferencesManager get() = GlobalContext.get().get()
    lateinit var user: StandInUser

    fun text(id: Int) = context.getString(id)

    /** The driver, with an active factor and the terms accepted. */
    fun driver(email: String = "dana@example.com", firstName: String = "Dana", lastName: String = "Reyes"): StandInUser {
        user = server.state.addUser(StandInUser(email = email, password = "Diesel#2024", firstName = firstName, lastName = lastName, phone = "5125550147"))
        user.factors.add(StandInFactor(type = "sms", status = "ACTIVE", phoneNumber = "+15125550147"))
        server.state.acceptances[user.id] = CopyOnWriteArrayList(listOf(StandInAcceptance("BACK_OFF_TERMS_AND_CONDITIONS", "v1", "2025-01-02T00:00:00Z")))
        return user
    }

    /** A card on file for the driver, default when it is the first. */
    fun card(last4: String = "4242"): StandInPaymentToken =
        StandInPaymentToken(server.state.nextId(), user.id, last4, "Visa", isDefault = server.state.paymentTokens.none { it.userId == user.id })
            .also { server.state.paymentTokens += it }

    /** A fill-up at a stand-in site: a live fuel code for it, used at the pump. */
    fun fillUp(gallons: Double = 50.0, siteIndex: Int = 0): StandInTransaction {
        val site = server.backend.sites[siteIndex]
        val token = server.state.paymentTokens.firstOrNull { it.userId == user.id } ?: card()
        val now = System.currentTimeMillis() / 1000
        val code = 100000 + server.state.nextId()
        server.state.fuelCodes += StandInFuelCode(server.state.nextId(), code, user.id, site.id, site.name, token.tokenId,
            gallons * site.retailPrice, site.retailPrice, site.discountPrice, now, now + 1800)
        return server.markFuelCodeUsed(code, gallons)
    }

    /** Starts the app with the driver's kept sign-in and returns the shell it opens. */
    fun start(): BottomNavActivity {
        if (!::user.isInitialized) driver()
        prefs.userEmail = user.email
        prefs.setKeepMeLoggedIn(true)
        prefs.setAccessToken("at-${user.id}-kept")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(BottomNavActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(BottomNavActivity::class.java, intent).setup().get()
    }

    /** [start], then the More tab, once its header shows the driver. */
    fun startOnMore(): BottomNavActivity = start().also {
        compose.onNode(isSelectable() and hasText("More")).performClick()
        waitFor(user.email)
    }
}

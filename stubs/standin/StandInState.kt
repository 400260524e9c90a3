// Stand-in server's state (see StandInServer): what the app's backend and its sign-in service hold
// for this machine's runs and tests, kept in memory.
package standin

import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** A factor of a user at the sign-in service: "sms" or "email"; "PENDING_ACTIVATION" or "ACTIVE". */
data class StandInFactor(
    val id: String = "fct" + UUID.randomUUID().toString().replace("-", "").take(17),
    val type: String,
    var status: String = "PENDING_ACTIVATION",
    var phoneNumber: String? = null,
)

/** A registered user: the backend's profile and the sign-in service's account in one. */
data class StandInUser(
    val id: String = UUID.randomUUID().toString(),
    var email: String,
    var password: String,
    var firstName: String = "",
    var lastName: String = "",
    var phone: String? = null,
    val factors: MutableList<StandInFactor> = CopyOnWriteArrayList(),
    var lockedOut: Boolean = false,
    var failedLogins: Int = 0,
    val meta: MutableMap<String, Any?> = ConcurrentHashMap(),
)

/** A card on file of a user (the backend's "openloops" payment token). */
data class StandInPaymentToken(
    val tokenId: Int,
    val userId: String,
    val last4: String,
    /** Card network as the app shows it: Visa, Mastercard, Amex, Discover Network, Diners Club or Card. */
    val network: String,
    var isDefault: Boolean = false,
    val createdMillis: Long = System.currentTimeMillis(),
)

/** A fuel code issued for a user, a site and a card. status: "Active", "Used" or "Cancelled"; expiry is by time. */
data class StandInFuelCode(
    val id: Int,
    val code: Int,
    val userId: String,
    val locationId: Int,
    val locationName: String,
    val tokenId: Int,
    /** The hold amount the app asked for (gallons x retail price), in dollars. */
    val amount: Double,
    val retailPrice: Double,
    val discountPrice: Double,
    val createdSeconds: Long,
    val expiresSeconds: Long,
    var status: String = "Active",
    var voidId: Int? = null,
)

/** One discount line of a transaction: item 1 = price discount, 2 = new-user offer, 3 = loyalty tier. */
data class StandInDiscount(val item: Int, val amount: Double, val description: String)

/** A fill-up paid with a fuel code (see BackendStandIn.markFuelCodeUsed). */
data class StandInTransaction(
    val fuelCodeId: Int,
    val code: Int,
    val userId: String,
    val locationId: Int,
    val station: String,
    val address: String,
    val gallons: Double,
    val retailPrice: Double,
    val discountPrice: Double,
    val lastFour: String,
    val invoice: String,
    val timeMillis: Long,
    val utcOffsetHours: Double,
    val discounts: List<StandInDiscount>,
) {
    val subtotal: Double get() = cents(gallons * retailPrice)
    val savings: Double get() = cents(discounts.sumOf { it.amount })
    val total: Double get() = cents(subtotal - savings)
    /** Loyalty points earned: one a gallon, rounded up. */
    val points: Int get() = kotlin.math.ceil(gallons).toInt()

    companion object {
        fun cents(x: Double): Double = Math.round(x * 100.0) / 100.0
    }
}

/** A referral: an invitation e-mail sent by a user, or a sign-up with that user's referrer code (points > 0). */
data class StandInReferral(
    val id: Int,
    val referrerUserId: String,
    val email: String,
    var points: Int,
    val issueDate: LocalDate = LocalDate.now(),
)

/** A privacy document a user accepted. */
data class StandInAcceptance(val documentName: String, val documentVersion: String, val acceptedDate: String)

class StandInState {
    /** Users by e-mail, lower case. */
    val users = ConcurrentHashMap<String, StandInUser>()

    /** The last one-time code sent for each factor id (the server logs it instead of sending it). */
    val sentCodes = ConcurrentHashMap<String, String>()

    /** What the server did that a person would otherwise see elsewhere (codes sent, e-mails), in order. */
    val log: MutableList<String> = CopyOnWriteArrayList()

    /** Backend data (see BackendStandIn): carrier ids by user id, cards, fuel codes, fill-ups, referrals, accepted documents. */
    val carrierIds = ConcurrentHashMap<String, String>()
    val paymentTokens: MutableList<StandInPaymentToken> = CopyOnWriteArrayList()
    val fuelCodes: MutableList<StandInFuelCode> = CopyOnWriteArrayList()
    val transactions: MutableList<StandInTransaction> = CopyOnWriteArrayList()
    val referrals: MutableList<StandInReferral> = CopyOnWriteArrayList()
    val acceptances = ConcurrentHashMap<String, MutableList<StandInAcceptance>>()

    /** How long a new fuel code is valid. */
    @Volatile var fuelCodeLifetimeSeconds: Long = 30 * 60L

    /** The sign-in policy: whether a user with no active factor must enrol one (MFA_ENROLL) or is signed in at once. */
    @Volatile var mfaEnrollmentRequired: Boolean = true

    /** Whether a new card asks for a 3-D Secure challenge (lookup answers challengeRequired "Y"; finalize adds the card). */
    @Volatile var threeDSChallengeRequired: Boolean = false

    private val ids = AtomicInteger(1000)

    /** A new number for ids of tokens, fuel codes, carriers, referrals and invoices. */
    fun nextId(): Int = ids.incrementAndGet()

    fun user(email: String): StandInUser? = users[email.lowercase()]

    fun userById(id: String): StandInUser? = users.values.firstOrNull { it.id == id }

    fun addUser(user: StandInUser): StandInUser {
        users[user.email.lowercase()] = user
        return user
    }

    fun log(message: String) {
        log.add(message)
        println("[stand-in] $message")
    }
}

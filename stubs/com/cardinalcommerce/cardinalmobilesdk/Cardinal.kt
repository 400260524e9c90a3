// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the SDK entry point. No challenge UI and no network: init reports setup complete with a
// generated session id, and cca_continue reports the outcome in [Cardinal.nextActionCode]
// (SUCCESS unless a test sets another). Both callbacks run at once, on the caller's thread.
package com.cardinalcommerce.cardinalmobilesdk

import android.app.Activity
import android.content.Context
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver
import java.util.UUID

class Cardinal private constructor() {

    var configuration: CardinalConfigurationParameters? = null
        private set
    /** The JWT last passed to [init]. */
    var initJwt: String? = null
        private set
    /** The session id last handed to onSetupCompleted. */
    var consumerSessionId: String? = null
        private set

    fun configure(context: Context, parameters: CardinalConfigurationParameters) {
        configuration = parameters
    }

    fun init(jwt: String, service: CardinalInitService) {
        initJwt = jwt
        val sessionId = UUID.randomUUID().toString()
        consumerSessionId = sessionId
        service.onSetupCompleted(sessionId)
    }

    /**
     * Reports [nextActionCode] to [receiver]. A server JWT comes only with SUCCESS; any other code
     * comes with error number 1000 and a description naming the code.
     */
    fun cca_continue(
        transactionId: String?,
        payload: String?,
        activity: Activity,
        receiver: CardinalValidateReceiver
    ) {
        val code = nextActionCode
        val success = code == CardinalActionCode.SUCCESS
        val response = ValidateResponse(
            isValidated = success,
            actionCode = code,
            errorNumber = if (success) 0 else 1000,
            errorDescription = if (success) "Success" else "Stand-in outcome: $code"
        )
        val serverJwt = if (success) "standin-server-jwt-${transactionId ?: ""}" else null
        receiver.onValidated(activity, response, serverJwt)
    }

    companion object {
        private val instance = Cardinal()

        /** The outcome the next cca_continue reports. */
        @JvmStatic
        var nextActionCode: CardinalActionCode = CardinalActionCode.SUCCESS

        @JvmStatic
        fun getInstance(): Cardinal = instance
    }
}

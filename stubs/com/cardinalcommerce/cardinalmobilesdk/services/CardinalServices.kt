// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the callbacks of init and cca_continue.
package com.cardinalcommerce.cardinalmobilesdk.services

import android.content.Context
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse

interface CardinalInitService {
    /** Setup succeeded; [consumerSessionId] identifies the session for the lookup. */
    fun onSetupCompleted(consumerSessionId: String)

    /** Setup failed. */
    fun onValidated(validateResponse: ValidateResponse?, serverJwt: String?)
}

interface CardinalValidateReceiver {
    fun onValidated(currentContext: Context?, validateResponse: ValidateResponse?, serverJwt: String?)
}

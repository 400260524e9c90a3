// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the result handed to the validate callbacks.
package com.cardinalcommerce.cardinalmobilesdk.models

class ValidateResponse(
    val isValidated: Boolean,
    val actionCode: CardinalActionCode,
    val errorNumber: Int,
    val errorDescription: String
)

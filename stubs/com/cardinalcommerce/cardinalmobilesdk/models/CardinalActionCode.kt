// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the outcome of a 3-D Secure step.
package com.cardinalcommerce.cardinalmobilesdk.models

enum class CardinalActionCode { SUCCESS, NOACTION, FAILURE, ERROR, CANCEL }

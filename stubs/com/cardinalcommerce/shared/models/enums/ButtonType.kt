// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the challenge-screen buttons that can be styled.
package com.cardinalcommerce.shared.models.enums

enum class ButtonType { VERIFY, RESEND }

// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the configuration enums.
package com.cardinalcommerce.cardinalmobilesdk.enums

enum class CCADatabase { CGKURLS }

enum class CardinalEnvironment { PRODUCTION }

enum class CardinalRenderType { OTP, SINGLE_SELECT, MULTI_SELECT, OOB, HTML }

enum class CardinalUiType { BOTH }

/*
 * Lists two second-factor options, each giving its own title and description text.
 */
package com.miretra.tenfour.ui.createaccount.data

enum class MFAType {
    SMS {
        override fun title(): String = "Text message"
        override fun description(): String =
            "Use a single-use code sent to your mobile phone. Text rates may apply."
    },
    EMAIL {
        override fun title(): String = "Email"
        override fun description(): String = "Use a single-use code sent to your email"
    };

    /**
     * There is one flag per constant for the whole process, because enum entries are singletons,
     * so any writer changes what every reader sees.
     */
    var selected = false

    abstract fun title():String
    abstract fun description(): String
}

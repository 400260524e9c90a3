// Stand-in for the Plaid Link SDK (com.plaid.link), which no registry here serves: the Link
// configuration; it only keeps the link token.
package com.plaid.link.configuration

class LinkTokenConfiguration private constructor(val token: String) {

    class Builder {
        private var token: String? = null

        fun token(token: String): Builder = apply { this.token = token }

        /** Throws IllegalStateException when no token was set. */
        fun build(): LinkTokenConfiguration =
            LinkTokenConfiguration(checkNotNull(token) { "A link token is required" })
    }
}

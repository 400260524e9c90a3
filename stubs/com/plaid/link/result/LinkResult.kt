// Stand-in for the Plaid Link SDK (com.plaid.link), which no registry here serves: what a Link
// flow ends with, either a success or an exit.
package com.plaid.link.result

sealed class LinkResult

/** [publicToken] is what the app would exchange on its server. */
class LinkSuccess(
    val publicToken: String,
    val metadata: LinkSuccessMetadata
) : LinkResult()

class LinkSuccessMetadata(val linkSessionId: String)

/** [error] is null when the user simply left Link. */
class LinkExit(
    val error: LinkError?,
    val metadata: LinkExitMetadata
) : LinkResult()

class LinkError(val errorCode: String, val errorMessage: String)

class LinkExitMetadata(val linkSessionId: String?)

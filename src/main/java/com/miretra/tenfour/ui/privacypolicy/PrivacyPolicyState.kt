/*
 * Holds the privacy policy screen's state: a single string parameter.
 */
package com.miretra.tenfour.ui.privacypolicy

data class PrivacyPolicyState(val parameter: String)

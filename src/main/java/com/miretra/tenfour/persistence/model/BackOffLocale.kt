/*
 * Holds a territory and a language as two read-only strings.
 */
package com.miretra.tenfour.persistence.model

class BackOffLocale(val territory: String, val language: String)

package com.miretra.tenfour.base

/**
 * The base route
 *
 */
abstract class BaseRoute {
    abstract val path: String
    /**
     * Always empty; subclasses cannot override it because it is neither open nor abstract.
     */
    val parameter: String = ""
}

package com.miretra.tenfour.base

/**
 * Points to display in points row section under rectangle
 *
 */
class PointsArray {
    constructor(default_bullets: List<Int>) {
        this.default_bullets = default_bullets
    }

    /**
     * Set once in the constructor and holds the list exactly as given.
     */
    val default_bullets: List<Int>
}

/*
 * Declares an empty Tertiary class with no members, state or behavior.
 */
package com.miretra.wexbuttons

class Tertiary {

}

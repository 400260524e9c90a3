/*
 * Marks whether the current user is a guest or registered.
 */
package com.miretra.tenfour.base

enum class UserStatus {
    GUEST,
    REGISTERED
}

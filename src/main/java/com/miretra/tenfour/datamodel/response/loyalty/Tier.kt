package com.miretra.tenfour.datamodel.response.loyalty

/**
 * DEFAULT is used for unrecognized tier names and takes the "none" colors.
 */
enum class Tier {
    BRONZE,
    SILVER,
    GOLD,
    DEFAULT
}

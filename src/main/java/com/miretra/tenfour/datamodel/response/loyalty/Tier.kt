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

/**
 * The tier's display name, which is also how the API names it, e.g. "Gold"; DEFAULT is "None".
 */
fun getTierName(tier: Tier): String = when (tier) {
    Tier.BRONZE -> "Bronze"
    Tier.SILVER -> "Silver"
    Tier.GOLD -> "Gold"
    Tier.DEFAULT -> "None"
}

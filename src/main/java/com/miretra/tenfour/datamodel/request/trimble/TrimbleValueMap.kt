/*
 * Translates vehicle and trailer codes into labels shown to users and back, through two lookup
 * tables in a companion object. Each of the ten codes appears once in each table, and the second
 * table is the first with keys and values swapped, so any new entry must be added to both.
 */
package com.miretra.tenfour.datamodel.request.trimble

class TrimbleValueMap {
    companion object {
        /**
         * Looking up a code outside these ten gives null; FIFTY_THREE_FOOT and
         * FIFTY_THREE_SEMI_TRAILER have separate labels, "53'" and "53' Semi trailer".
         */
        private val trimbleToUXMap: HashMap<String, String> = hashMapOf(
            Pair(TRUCK, "Truck"),
            Pair(LIGHT_TRUCK, "Light truck"),
            Pair(AUTO, "Automobile"),
            Pair(NONE, "None"),
            Pair(FIFTY_THREE_FOOT, "53'"),
            Pair(NATIONAL_NETWORK, "National network"),
            Pair(TWENTY_EIGHT_DOUBLE_TRAILER, "28' Double trailer"),
            Pair(FORTY_STRAIGHT_TRUCK, "40' Straight trailer"),
            Pair(FORTY_EIGHT_SEMI_TRAILER, "48' Semi trailer"),
            Pair(FIFTY_THREE_SEMI_TRAILER, "53' Semi trailer")
        )

        private val uxToTrimbleMap: HashMap<String, String> = hashMapOf(
            Pair("Truck", TRUCK),
            Pair("Light truck", LIGHT_TRUCK),
            Pair("Automobile", AUTO),
            Pair("None", NONE),
            Pair("53'", FIFTY_THREE_FOOT),
            Pair("National network", NATIONAL_NETWORK),
            Pair("28' Double trailer", TWENTY_EIGHT_DOUBLE_TRAILER),
            Pair("40' Straight trailer", FORTY_STRAIGHT_TRUCK),
            Pair("48' Semi trailer", FORTY_EIGHT_SEMI_TRAILER),
            Pair("53' Semi trailer", FIFTY_THREE_SEMI_TRAILER)
        )

        /**
         * These const values are inlined at compile time, so the maps above can use them before
         * their declaration.
         */
        const val TRUCK: String = "Truck"
        const val LIGHT_TRUCK: String = "LightTruck"
        const val AUTO: String = "AUTO"
        const val NONE: String = "None"
        // trailer sizes
        const val FIFTY_THREE_FOOT: String = "FiftyThreeFoot"
        const val NATIONAL_NETWORK: String = "NationalNetwork"
        const val TWENTY_EIGHT_DOUBLE_TRAILER: String = "TwentyEightDoubleTrailer"
        const val FORTY_STRAIGHT_TRUCK: String = "FortyStraightTruck"
        const val FORTY_EIGHT_SEMI_TRAILER: String = "FortyEightSemiTrailer"
        const val FIFTY_THREE_SEMI_TRAILER: String = "FiftyThreeSemiTrailer"

        /**
         * Both getters hand out the shared map itself, so a caller's put or remove changes it for
         * every later caller.
         */
        fun getTrimbleToUXMap(): HashMap<String, String> = trimbleToUXMap
        fun getUxToTrimbleMap(): HashMap<String, String> = uxToTrimbleMap
    }
}

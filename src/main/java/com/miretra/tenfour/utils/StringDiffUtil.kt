/*
 * Returns the characters of stringTwo that are not matched, in order, against stringOne. When
 * stringTwo is not longer, it is returned unchanged. For example, "ac" and "abc" yield "b".
 */
package com.miretra.tenfour.utils

class StringDiffUtil {
    companion object {
        fun findDifference(stringOne: String, stringTwo: String): String {
            var outputString = stringTwo
            if (stringOne.length < stringTwo.length) {
                var newString = ""
                var i = 0
                var j = 0
                while (i <  stringOne.length && j < stringTwo.length) {
                    if (stringOne[i] != stringTwo[j]) {
                        newString += stringTwo[j]
                    } else {
                        i++
                    }
                    j++
                }
                // Appends stringTwo's remaining tail, so "ab" and "abcd" yield "cd".
                newString += stringTwo.substring(j)
                outputString = newString
            }
            return outputString
        }
    }
}

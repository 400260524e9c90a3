/*
 * Supplies every constant literal used by MoneyTextWatcher through one getter per value, so each
 * value can be read either as a fixed field or as a Compose State looked up by a string key. Each
 * getter checks isLiveLiteralsEnabled on every call. When the flag is off it returns its private
 * backing field. When it is on, it obtains a State from liveLiteral the first time, seeding it
 * with that field, caches it in the matching nullable State field, and returns its value from then
 * on. Backing fields and caches are paired by name, the cache carrying a State prefix, and each
 * key in a LiveLiteralInfo annotation is the same string its getter passes to liveLiteral. No call
 * order is required; the first enabled read of a getter creates its State, and later reads reuse
 * it.
 */
package com.miretra.inputtext

import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

// Literals of MoneyTextWatcher; each getter returns the stored value, or a live State for it when live literals are enabled.
@OptIn(InternalComposeApi::class)
@LiveLiteralFileInfo(file = "/Users/developer/Documents/Project/Android/Components/inputtext/src/main/java/com/miretra/inputtext/MoneyTextWatcher.kt")
object `LiveLiterals$MoneyTextWatcherKt` {
    /**
     * Value 8 for the class-level key. Like every backing field here, it is what the getter
     * returns while live literals are off, and the seed handed to liveLiteral on the first enabled
     * read. Nothing in this object assigns it after initialisation.
     */
    private var `Int$class_MoneyTextWatcher`: Int = 8

    /**
     * Value "000". Its key places it in the cond equality inside parseCurrencyValue, next to
     * substring bounds 0 and 3 held under keys with the same cond suffix. Note that 3 equals the
     * length of this string, so changing one without the other breaks that match.
     */
    private var `String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "000"

    /**
     * Value "00", the counterpart under the cond_1 suffix. The substring bounds sharing that
     * suffix are 0 and 2, and 2 again equals this string's length.
     */
    private var `String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "00"

    /**
     * Value "00", recorded as template piece 0 of the currencyValue assignment in the first
     * branch. It has the same text as the cond_1 string but its own key, so each can be changed
     * independently while live.
     */
    private var `String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "00"

    /**
     * Value "0", template piece 0 of the currencyValue assignment keyed branch_1.
     */
    private var `String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "0"

    /**
     * Character '0' for the cond_2 equality. Its key pairs it with the get index 0 held in the
     * next field, so together the two make up one comparison.
     */
    private var `Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Char = '0'

    /**
     * Index 0 given to get in the cond_2 equality, alongside the character '0' above.
     */
    private var `Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 0

    /**
     * Value ".", template piece 1 of the second currencyValue assignment, the one suffixed
     * set_currencyValue_1. Pieces 0 and 2 of that assignment take their substring numbers from the
     * 0, 1 and 1 fields with the same suffix.
     */
    private var `String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "."

    /**
     * Value 1, the argument of minus inside the first substring argument of template piece 2 in
     * that second assignment.
     */
    private var `Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 1

    /**
     * Value 1, the argument of minus inside the second substring argument of template piece 0. It
     * holds the same number as the piece 2 field but under a different key, so the two are tracked
     * separately.
     */
    private var `Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 1

    /**
     * Value ",", the first argument of a replace call that feeds a currencyValue assignment. The
     * next field holds that call's second argument.
     */
    private var `String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = ","

    private var `String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = ""

    /**
     * Value ".", the first argument of the replace in the currencyValue val declaration. It shares
     * its text with the template piece "." but not its key.
     */
    private var `String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "."

    private var `String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = ""

    /**
     * Value 0.0, keyed as the receiver of toBigDecimal in a when branch of parseCurrencyValue. The
     * Double type is kept by the getter and by its State cache, so no conversion happens here.
     */
    private var `Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher`: Double = 0.0

    /**
     * Value 1, the argument of minus inside the substring of template piece 1 in the first branch.
     */
    private var `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 1

    /**
     * Value " 0.00" with a leading space, template piece 1 of a setText argument in an else branch
     * of afterTextChanged. The space is part of the stored text and of any State seeded from it.
     */
    private var `String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher`: String = " 0.00"

    private var `String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher`: String = ""

    /**
     * Value "Unknown error", keyed to a when branch inside a catch block of parseCurrencyValue.
     */
    private var `String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher`: String = "Unknown error"

    /**
     * Value 0, the start index of the substring in template piece 0 of the second assignment.
     */
    private var `Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 0

    /**
     * Value 0, the substring start for the cond comparison. With the end value 3, the span is 3 -
     * 0 = 3 positions, the length of "000".
     */
    private var `Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 0

    /**
     * Value 0, the substring start for the cond_1 comparison. With the end value 2, the span is 2
     * - 0 = 2 positions, the length of "00".
     */
    private var `Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 0

    /**
     * Value 1, the substring start for val first in branch_2. Paired with the end value 2, the
     * span is 2 - 1 = 1 position.
     */
    private var `Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 1

    /**
     * Value 3, the substring end for the cond comparison.
     */
    private var `Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 3

    /**
     * Value 2, the substring end for the cond_1 comparison.
     */
    private var `Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 2

    /**
     * Value 2, the substring end for val first in branch_2.
     */
    private var `Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 2

    /**
     * Value 4, the right side of the outer equality in parseCurrencyValue. Its key path has a
     * single if, while the cond, cond_1 and cond_2 keys each sit under an if branch inside a
     * further if.
     */
    private var `Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 4

    /**
     * Value 2, the argument of minus inside the substring of template piece 1 for branch_1.
     */
    private var `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 2

    /**
     * Value 2, the same position as the branch_1 value but in branch_2. The two keys are distinct,
     * so a live change to one leaves the other as it was.
     */
    private var `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: Int = 2

    /**
     * Value 2 for the accuracy parameter of currencyFormat.
     */
    private var `Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher`: Int = 2

    /**
     * Value 2 passed as argument 0 of currencyFormat when formattedString is built in
     * afterTextChanged. It is separate from the accuracy parameter value, although both hold 2.
     */
    private var `Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher`: Int = 2

    /**
     * Cache for the Char key. It stays null until the first read made while live literals are
     * enabled; after that it holds the State returned by liveLiteral. This object never sets it
     * back to null.
     */
    private var `State$Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Char>? = null
    /**
     * Double-typed cache. Its type matches the backing field, so the getter can return state.value
     * directly as a Double.
     */
    private var `State$Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Double>? = null
    /**
     * Cache for the currencyFormat argument key. Each cache is read and written only by the getter
     * of the same name, so no other member can fill it with a State for a different key.
     */
    private var `State$Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<Int>? = null
    /**
     * Cache for the class-level key. It is filled in the same lazy way as every other cache, even
     * though its annotation carries no source offset.
     */
    private var `State$Int$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher`: State<Int>? = null
    private var `State$String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher`: State<String>? = null
    private var `State$String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null
    /**
     * Cache for the "Unknown error" key. As with the other String caches, the State holds the text
     * itself, not a reference to the backing field.
     */
    private var `State$String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher`: State<String>? = null

    /**
     * Returns the character '0'. Worked case: with the flag off, the call yields the backing '0'.
     * With it on, the first call finds the cache null, calls liveLiteral with this key and '0',
     * stores the State and returns its value. Later calls go straight to that cached State, so any
     * new value supplied for this key is what they return.
     */
    @LiveLiteralInfo(key = "Char\$arg-1\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1417)
    fun `Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Char {
        // The flag is read on every call, not once. If it turns off later, the getter falls back
        // to the backing field even though a cached State still exists.
        return if (isLiveLiteralsEnabled) {
            // The property is copied into a local var so the null check below can smart-cast it. A
            // mutable property could not be smart-cast directly.
            var state = `State$Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            // The cache is null only before the first enabled read, and this check is what makes
            // State creation both lazy and one-time for each getter.
            if (state == null) {
                // The key spells the identifier with hyphens where the name has underscores. Each
                // \$ escape yields a literal dollar sign instead of starting a string template.
                // The backing field supplies the starting value of the State.
                state = liveLiteral("Char\$arg-1\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                // Writing the State back to the property is what spares later calls another
                // liveLiteral lookup.
                `State$Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            // Reading value of a Compose State during composition records that read, so a changed
            // value for this key can trigger recomposition of the code that used it.
            state.value
        } else {
            // This path never touches the cache, so disabled reads cost only a field access.
            `Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 2, the argument of minus in the branch_2 substring. Branch_1 and branch_2 keep
     * separate 2s under separate keys.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1632)
    fun `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 1, the substring start for val first in branch_2. With the end getter returning 2,
     * the span is one position.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1480)
    fun `Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 2, the substring end for cond_1, matching the two characters of "00" compared under
     * the same suffix.
     */
    @LiveLiteralInfo(key = "Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1114)
    fun `Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 3, the substring end for cond, matching the three characters of "000" compared under
     * the same suffix.
     */
    @LiveLiteralInfo(key = "Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 802)
    fun `Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 2, the substring end for val first in branch_2.
     */
    @LiveLiteralInfo(key = "Int\$arg-1\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1483)
    fun `Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-1\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 0, the substring start for cond. With the end value 3, the span covers three
     * positions.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 799)
    fun `Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns the text "Unknown error". As a String key it goes through liveLiteral with the same
     * lazy caching as the numeric keys.
     */
    @LiveLiteralInfo(key = "String\$branch\$when\$arg-1\$call-e\$catch\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 2170)
    fun `String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$branch\$when\$arg-1\$call-e\$catch\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns the second argument of the replace in the currencyValue val declaration, paired with
     * the "." getter that holds the first.
     */
    @LiveLiteralInfo(key = "String\$arg-1\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 647)
    fun `String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-1\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns ",", the first argument of the replace in the currencyValue assignment. It and the
     * "." replace getter have distinct keys, val versus set, so each is looked up separately.
     */
    @LiveLiteralInfo(key = "String\$arg-0\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 702)
    fun `String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-0\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns "." for the replace in the val declaration. Its key differs from the "." template
     * piece getter only in its path segments.
     */
    @LiveLiteralInfo(key = "String\$arg-0\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 643)
    fun `String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-0\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns ".", template piece 1 of set_currencyValue_1. The neighbouring pieces 0 and 2 take
     * their substring numbers from getters with the same suffix.
     */
    @LiveLiteralInfo(key = "String\$1\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1940)
    fun `String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$1\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 1, the argument of minus inside the start argument of piece 2's substring.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$2\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1993)
    fun `Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-minus\$arg-0\$call-substring\$2\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns the second argument of the replace that sets oldText in afterTextChanged. It is the
     * only literal here keyed to that assignment.
     */
    @LiveLiteralInfo(key = "String\$arg-1\$call-replace\$set-oldText\$fun-afterTextChanged\$class-MoneyTextWatcher", offset = 2992)
    fun `String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-1\$call-replace\$set-oldText\$fun-afterTextChanged\$class-MoneyTextWatcher", `String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher`)
                `State$String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 1, the argument of minus inside the end argument of piece 0's substring.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-1\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1907)
    fun `Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-minus\$arg-1\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 4 for the outer equality of parseCurrencyValue. Its key path holds one if, whereas
     * the cond, cond_1 and cond_2 keys each add a branch and a further if.
     */
    @LiveLiteralInfo(key = "Int\$arg-1\$call-EQEQ\$cond\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 750)
    fun `Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-1\$call-EQEQ\$cond\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 0 as the substring start in piece 0 of the second assignment.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1858)
    fun `Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns the second replace argument for the currencyValue assignment, paired with the ","
     * getter.
     */
    @LiveLiteralInfo(key = "String\$arg-1\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 706)
    fun `String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-1\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 0, the substring start for cond_1. With the end value 2, the span covers two
     * positions.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1111)
    fun `Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 0.0 as a Double. In the identifier, three dollar signs stand for an empty segment,
     * and the key repeats them as three escapes.
     */
    @LiveLiteralInfo(key = "Double\$\$\$this\$call-toBigDecimal\$branch\$when\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 2224)
    fun `Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Double {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                // Left unescaped, the last dollar would begin a template reading this, changing
                // the key, so all three escapes must stay.
                state = liveLiteral("Double\$\$\$this\$call-toBigDecimal\$branch\$when\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Double$$$this$call_toBigDecimal$branch$when$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 1, the argument of minus in the first-branch substring of template piece 1.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 959)
    fun `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns " 0.00", including its leading space.
     */
    @LiveLiteralInfo(key = "String\$1\$str\$arg-0\$call-setText\$else\$when\$branch\$if\$fun-afterTextChanged\$class-MoneyTextWatcher", offset = 2802)
    fun `String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$1\$str\$arg-0\$call-setText\$else\$when\$branch\$if\$fun-afterTextChanged\$class-MoneyTextWatcher", `String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher`)
                `State$String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$1$str$arg_0$call_setText$else$when$branch$if$fun_afterTextChanged$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 2 for the accuracy parameter. A live change here alters only reads of this key, not
     * the 2 returned for the currencyFormat call argument.
     */
    @LiveLiteralInfo(key = "Int\$param-accuracy\$fun-currencyFormat\$class-MoneyTextWatcher", offset = 3327)
    fun `Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$param-accuracy\$fun-currencyFormat\$class-MoneyTextWatcher", `Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher`)
                `State$Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$param_accuracy$fun_currencyFormat$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns "0" for template piece 0 of the branch_1 assignment.
     */
    @LiveLiteralInfo(key = "String\$0\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1165)
    fun `String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$0\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns the get index 0 that is compared alongside the '0' character in cond_2.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-get\$arg-0\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1411)
    fun `Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-get\$arg-0\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns "00" for template piece 0 of the first-branch assignment.
     */
    @LiveLiteralInfo(key = "String\$0\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 854)
    fun `String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$0\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns "00" for the cond_1 comparison.
     */
    @LiveLiteralInfo(key = "String\$arg-1\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1121)
    fun `String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-1\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns "000" for the cond comparison.
     */
    @LiveLiteralInfo(key = "String\$arg-1\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 809)
    fun `String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): String {
        return if (isLiveLiteralsEnabled) {
            var state = `State$String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("String\$arg-1\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 2, passed to currencyFormat when formattedString is built in afterTextChanged.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-currencyFormat\$val-formattedString\$fun-afterTextChanged\$class-MoneyTextWatcher", offset = 3103)
    fun `Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-currencyFormat\$val-formattedString\$fun-afterTextChanged\$class-MoneyTextWatcher", `Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 2, the argument of minus in the branch_1 substring.
     */
    @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", offset = 1269)
    fun `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
            if (state == null) {
                state = liveLiteral("Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-MoneyTextWatcher", `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`)
                `State$Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_MoneyTextWatcher`
        }
    }

    /**
     * Returns 8 for the class-level key. Its annotation offset is -1, unlike every other getter,
     * yet its caching path is identical.
     */
    @LiveLiteralInfo(key = "Int\$class-MoneyTextWatcher", offset = -1)
    fun `Int$class_MoneyTextWatcher`(): Int {
        return if (isLiveLiteralsEnabled) {
            var state = `State$Int$class_MoneyTextWatcher`
            // The same one-time creation as elsewhere; this key names only the class, with no
            // function segment.
            if (state == null) {
                state = liveLiteral("Int\$class-MoneyTextWatcher", `Int$class_MoneyTextWatcher`)
                `State$Int$class_MoneyTextWatcher` = state
            }
            state.value
        } else {
            // With the flag off, the cached State, if one exists, is ignored and the field's 8 is
            // returned.
            `Int$class_MoneyTextWatcher`
        }
    }
}

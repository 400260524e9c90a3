/*
 * Reformats an editable field as a locale currency amount each time its text changes.
 * afterTextChanged removes the default locale's currency symbol and hands the rest to
 * parseCurrencyValue. That method strips formatting characters, may rebuild the leading digits,
 * inserts a separator before the trailing digits and parses a BigDecimal. currencyFormat then
 * renders the number with the locale's currency format and the locale's international currency
 * code, and the result replaces the editable's content. The isFormatting flag links the outer edit
 * to the callback that the edit itself triggers, so the watcher never formats its own output.
 */
package com.miretra.inputtext

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Only afterTextChanged does any work; the other two TextWatcher callbacks are left empty, so all
 * formatting sees the final text of each edit.
 */
class CurrencyTextWatcher(
    var text: String?
) : TextWatcher {
    /**
     * This is true only while this watcher is clearing and refilling the editable itself, and it
     * returns to false once that rewrite is finished.
     */
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Turns a string without the currency symbol into a BigDecimal. Any exception along the way is
     * logged, and a fixed literal value is returned instead, so callers always get a number.
     */
    fun parseCurrencyValue(value: String): BigDecimal {
        // The two replacements are literal and case-sensitive, and they run in order, so the
        // second one works on the output of the first.
        try {
            // Strip formatting characters from the input
            val currencyValue = value
                .replace(
                    `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                    `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                    false
                )
                .replace(
                    `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                    `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                    false
                )

            // Only a cleaned string of one exact length is rebuilt; strings of any other length
            // pass through unchanged. Each branch keeps a fixed-size tail taken from the end of
            // the string and changes only the head.
            val currencyValueWithThousandsSeparator =
                if (currencyValue.length == `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()) {
                    // The branches are tried in order and the first match wins. The first two
                    // compare a leading substring with a literal and swap in a literal head.
                    if (currencyValue.substring(
                            `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                            `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
                        ) == `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
                    ) {
                        `LiveLiterals$CurrencyTextWatcherKt`.`String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`() +
                                currencyValue.substring(
                                    currencyValue.length - `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                                    currencyValue.length
                                )
                    } else if (currencyValue.substring(
                            `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                            `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
                        ) == `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
                    ) {
                        `LiveLiterals$CurrencyTextWatcherKt`.`String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`() +
                                currencyValue.substring(
                                    currencyValue.length - `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                                    currencyValue.length
                                )
                    } else if (currencyValue[`LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()] == `LiveLiterals$CurrencyTextWatcherKt`.`Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()) {
                        // In this branch the head comes from the string itself, a leading
                        // substring kept in front of the same kind of tail.
                        currencyValue.substring(
                            `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                            `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
                        ) +
                                currencyValue.substring(
                                    currencyValue.length - `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                                    currencyValue.length
                                )
                    } else
                        currencyValue
                } else currencyValue

            // Reassemble the value with a separator before the trailing digits
            val formattedString =
                currencyValueWithThousandsSeparator.substring(
                    `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                    currencyValueWithThousandsSeparator.lastIndex - `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
                ) +
                        `LiveLiterals$CurrencyTextWatcherKt`.`String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`() +
                        currencyValueWithThousandsSeparator.substring(
                            currencyValueWithThousandsSeparator.lastIndex - `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                            currencyValueWithThousandsSeparator.length
                        )

            // A string that is too short makes the substring calls throw
            // StringIndexOutOfBoundsException, and one that is not a valid decimal makes this
            // constructor throw NumberFormatException. Both are caught below.
            return BigDecimal(formattedString)

        } catch (e: Exception) {
            // e.message can be null, so a literal text is logged in its place.
            Log.e(
                `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_0$call_e$catch$fun_parseCurrencyValue$class_CurrencyTextWatcher`(),
                e.message
                    ?: `LiveLiterals$CurrencyTextWatcherKt`.`String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
            )
        }
        // This is reached only after an exception. Kotlin's Double.toBigDecimal builds the value
        // from the Double's string form.
        return `LiveLiterals$CurrencyTextWatcherKt`.`Double$$$this$call_toBigDecimal$fun_parseCurrencyValue$class_CurrencyTextWatcher`()
            .toBigDecimal()
    }

    /**
     * The locale is read on every edit, so a locale change takes effect on the next keystroke;
     * the currency code is taken from the default locale's format symbols.
     */
    override fun afterTextChanged(s: Editable?) {
        // This early return ends the nested callbacks that s.clear and s.append trigger below.
        if (isFormatting) return
        // currencySymbol is used for stripping and for the empty-field text, while
        // internationalCurrencySymbol supplies the ISO code that currencyFormat needs.
        val localSymbol = DecimalFormatSymbols(Locale.getDefault())
        val currencyCode = localSymbol.internationalCurrencySymbol

        // A null or empty editable takes the else branch instead of being parsed.
        if (s != null && s.toString().isNotEmpty()) {
            // Only the locale's own symbol is removed here; any other characters are left for
            // parseCurrencyValue to handle.
            val oldText = s.toString()
                .replace(localSymbol.currencySymbol, `LiveLiterals$CurrencyTextWatcherKt`.`String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_CurrencyTextWatcher`())

            // The number of fraction digits is passed explicitly, which replaces the parameter's
            // default.
            val formattedString: String =
                parseCurrencyValue(oldText)
                    .currencyFormat(
                        `LiveLiterals$CurrencyTextWatcherKt`.`Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_CurrencyTextWatcher`(),
                        currencyCode
                    )

            // Editing s inside afterTextChanged calls this watcher again with the new text, which
            // returns at once while the edit is in progress.
            isFormatting = true
            s.clear()
            s.append(formattedString)
            // The flag is reset so that the user's next keystroke is formatted again.
            isFormatting = false
        } else {
            // An emptied field is refilled with the currency symbol plus a literal suffix, so the
            // next edit starts from non-empty text and reaches the formatting branch.
            isFormatting = true
            // When s is null, both safe calls are skipped and only the flag is toggled.
            s?.clear()
            s?.append(
                localSymbol.currencySymbol + `LiveLiterals$CurrencyTextWatcherKt`.`String$1$str$arg_0$call_append$else$when_1$branch$if$fun_afterTextChanged$class_CurrencyTextWatcher`()
            )
            isFormatting = false
        }
    }

    /**
     * Declared as a member extension, so it can only be called with this watcher in scope. It
     * formats with the default locale's currency pattern and swaps in the currency for
     * currencyISO.
     */
    fun BigDecimal.currencyFormat(
        accuracy: Int = `LiveLiterals$CurrencyTextWatcherKt`.`Int$param_accuracy$fun_currencyFormat$class_CurrencyTextWatcher`(),
        currencyISO: String
    ): String = with(NumberFormat.getCurrencyInstance()) {
        // Currency.getInstance throws IllegalArgumentException for a code it does not support as
        // ISO 4217.
        currency = Currency.getInstance(currencyISO)
        maximumFractionDigits = accuracy
        // Because the minimum and maximum are both set to accuracy, every output has exactly that
        // many fraction digits, with extra digits rounded and missing ones padded with zeros.
        minimumFractionDigits = accuracy
        // Inside with, this refers to the NumberFormat, so the labelled this@currencyFormat is
        // needed to reach the BigDecimal receiver.
        return@with format(this@currencyFormat)
    }

}

package com.miretra.inputtext

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency

class MoneyTextWatcher(
    editText: EditText,
    private val minAmount: BigDecimal? = null,
    val maxAmount: BigDecimal? = null
) : TextWatcher {
    /**
     *      An WeakReference holding a EditText passed in the constructor.
     */
    private var editTextWeakReference = WeakReference<EditText>(editText)

    /**
     * Any point is dropped and a new one is put before the last two digits, which are kept as
     * cents, e.g. "12,345.67" loses "," and becomes "12345.67".
     */
    fun parseCurrencyValue(value: String): BigDecimal
    {
        return try {
            // replace ARA$ by ARS $
            var correctedValue = value.replace("ARA$", "ARS $")
            // drop grouping separators
            correctedValue = correctedValue.replace(",", "")
            // For five-character negative input, only the sign and the last character are kept.
            if(correctedValue.length == 5){
                // check if currency is negative
                if(correctedValue.substring(0, 2) == "-$"){
                    correctedValue = "-" + correctedValue.substring(correctedValue.length - 1, correctedValue.length)
                }else{
                    if(correctedValue.substring(0, 4) == "-ARS"){
                        correctedValue = "-" + correctedValue.substring(correctedValue.length - 1, correctedValue.length)
                    }else{
                        if(correctedValue[0] == '-'){
                            correctedValue = correctedValue.substring(0, 2) + correctedValue.substring(correctedValue.length - 1, correctedValue.length)
                        }
                    }
                }
            }
            // move the point to just before the last two digits
            correctedValue = correctedValue.replace(".", "")
            correctedValue = correctedValue.substring(0, correctedValue.length - 2) + "." + correctedValue.substring(correctedValue.length - 2, correctedValue.length)
            // Malformed text throws here and falls to the catch.
            BigDecimal(correctedValue)
        } catch (e: Exception) {
            Log.e(MoneyTextWatcher::class.simpleName, e.message ?: "Unknown error")
            // Any parse failure yields minAmount, or zero when none is set.
            minAmount?: BigDecimal(0.00.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // method dummy
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // method dummy
    }

    override fun afterTextChanged(s: Editable?) {
        // obtain a nullable EditText
        val editText = editTextWeakReference.get()
        val decimalFormatSymbols = DecimalFormatSymbols(editText?.textLocale)
        val currency = decimalFormatSymbols.internationalCurrencySymbol
        if(editText != null && editText.text.toString().isNotEmpty()){
            // assign the EditText, and stopping to listen it
            val editableEditText = editText
            // Detach before setText so the rewrite does not re-enter afterTextChanged and loop; it
            // is re-attached at the end.
            editableEditText.removeTextChangedListener(this)
            // assign the editText's value to a String
            val stringEditText = editableEditText.text.toString()
            // clean the mess of the string
            val cleanString = stringEditText.replace(
                decimalFormatSymbols.currencySymbol,
                ""
            )
            // parse value to a BigDecimal
            val parsed = parseCurrencyValue(cleanString)
            val formatted = parsed.currencyFormat(2, currency!!)
            // Put the cursor after the last formatted character.
            val cursorPosition = formatted.length
            editableEditText.setText(formatted)
            editableEditText.setSelection(cursorPosition)
            editableEditText.addTextChangedListener(this)
        } else{
            // The listener is still attached, so this text is passed through afterTextChanged
            // again and formatted.
            editText?.setText( "${decimalFormatSymbols.currencySymbol}0.00")
        }
    }

    fun BigDecimal.currencyFormat(accuracy: Int = 2, currencyISO: String): String {
        // The format uses the default locale, while only the currency comes from the ISO code.
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.currency = Currency.getInstance(currencyISO)
        numberFormat.maximumFractionDigits = accuracy
        // Equal min and max give exactly accuracy decimals, e.g. 1.5 shows as 1.50.
        numberFormat.minimumFractionDigits = accuracy
        return numberFormat.format(this)
    }
}

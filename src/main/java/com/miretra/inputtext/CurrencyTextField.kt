/*
 * Holds a piece of remembered text state and registers a lifecycle effect keyed on the given
 * composable slot, whose disposal callback does nothing.
 */
package com.miretra.inputtext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun CurrencyTextField(
    outlineTextField: @Composable () -> Unit
) {

    // The state survives recomposition because of remember, and it starts from a fixed string
    // literal.
    var text by remember { mutableStateOf(`LiveLiterals$CurrencyTextWatcherKt`.`String$arg_0$call_mutableStateOf$fun_$anonymous$$arg_0$call_remember$val_text$delegate$fun_CurrencyTextField`()) }

    // Because the effect is keyed on outlineTextField, passing a different lambda disposes it and
    // starts it again, and disposal runs the empty onDispose.
    DisposableEffect(outlineTextField) {
        onDispose {}
    }

}

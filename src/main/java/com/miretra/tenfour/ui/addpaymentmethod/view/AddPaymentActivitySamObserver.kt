package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.lifecycle.Observer

// Adapts a Kotlin function to a LiveData Observer; equality follows the wrapped function.
internal class AddPaymentActivitySamObserver(private val function: Function1<Any?, Unit>) : Observer<Any?> {
      override fun onChanged(value: Any?) {
          function.invoke(value)
      }

      /**
       * Two wrappers of the same function compare equal, so LiveData treats them as one observer.
       */
      override fun equals(other: Any?): Boolean =
          other is AddPaymentActivitySamObserver && function == other.function

      override fun hashCode(): Int = function.hashCode()
  }

/*
 * Serves 33 constants (one Char, one Double, seventeen Int and fourteen String values) through one
 * getter each, and Compose's live-literal switch decides where each value comes from. Every getter
 * first checks isLiveLiteralsEnabled. When the flag is false, the getter returns its private
 * default and touches nothing else. When it is true, the getter reads its nullable State field; on
 * the first such call it asks liveLiteral for the State registered under the literal's key, stores
 * it, and from then on returns that State's value. The defaults are never reassigned, each State
 * field is written only by its own getter, and no call order is needed because every getter sets
 * up its own State on demand.
 */
package com.miretra.inputtext

import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

// Literal values used by CurrencyTextWatcher.kt; when live literals are enabled each value is read
// through a State that can be updated while the app runs.
@OptIn(InternalComposeApi::class)
@LiveLiteralFileInfo(file = "/Users/developer/Documents/Example/Android/ExampleComponents/inputtext/src/main/java/com/miretra/inputtext/CurrencyTextWatcher.kt")
object `LiveLiterals$CurrencyTextWatcherKt` {
  /**
   * Private defaults, one per getter below. Each val is what its getter returns while live
   * literals are off, and the starting value offered to liveLiteral when they are on.
   */
  private val `Char$arg-1$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Char = '0'
  /**
   * The only Double default, so its State field and getter are typed State<Double> and Double
   * rather than Int.
   */
  private val `Double$$$this$call-toBigDecimal$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Double = 0.0
  private val `Int$arg-0$call-currencyFormat$val-formattedString$fun-afterTextChanged$class-CurrencyTextWatcher`: Int = 2
  private val `Int$arg-0$call-get$arg-0$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 0
  private val `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 1
  private val `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 2
  private val `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 2
  private val `Int$arg-0$call-minus$arg-0$call-substring$2$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 1
  private val `Int$arg-0$call-minus$arg-1$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 1
  private val `Int$arg-0$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 0
  private val `Int$arg-0$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 0
  private val `Int$arg-0$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 0
  private val `Int$arg-0$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 1
  private val `Int$arg-1$call-EQEQ$cond$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 4
  private val `Int$arg-1$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 3
  private val `Int$arg-1$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 2
  private val `Int$arg-1$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: Int = 2
  /**
   * Int default 8, under the shortest key in the object. Its getter follows the same flag check
   * and caching as the others.
   */
  private val `Int$class-CurrencyTextWatcher`: Int = 8
  private val `Int$param-accuracy$fun-currencyFormat$class-CurrencyTextWatcher`: Int = 2
  /**
   * String defaults start here. Kotlin strings are immutable, so handing out the field itself, or
   * a State's value, gives callers nothing they can alter.
   */
  private val `String$0$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "00"
  private val `String$0$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "0"
  private val `String$1$str$arg-0$call-append$else$when-1$branch$if$fun-afterTextChanged$class-CurrencyTextWatcher`: String = " 0.00"
  private val `String$1$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "."
  private val `String$arg-0$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "CurrencyTextWatcher"
  /**
   * The only key that does not end in class-CurrencyTextWatcher. Its getter still uses the same
   * pattern as every other getter here.
   */
  private val `String$arg-0$call-mutableStateOf$fun-$anonymous$$arg-0$call-remember$val-text$delegate$fun-CurrencyTextField`: String = ""
  private val `String$arg-0$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = ","
  private val `String$arg-0$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "."
  private val `String$arg-1$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "000"
  private val `String$arg-1$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = "00"
  private val `String$arg-1$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = ""
  private val `String$arg-1$call-replace$set-oldText$fun-afterTextChanged$class-CurrencyTextWatcher`: String = ""
  private val `String$arg-1$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = ""
  private val `String$branch$when$arg-1$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`: String = ""

  /**
   * Cache slots, each named as its default with a State$ prefix. They all start null, and only a
   * getter call made while isLiveLiteralsEnabled is true fills one, so a slot stays null for as
   * long as every call to its getter sees the flag false.
   */
  private var `State$Char$arg-1$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Char>? = null
  private var `State$Double$$$this$call-toBigDecimal$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Double>? = null
  private var `State$Int$arg-0$call-currencyFormat$val-formattedString$fun-afterTextChanged$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-get$arg-0$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-minus$arg-0$call-substring$2$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-minus$arg-1$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-0$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-1$call-EQEQ$cond$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-1$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-1$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$arg-1$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$Int$param-accuracy$fun-currencyFormat$class-CurrencyTextWatcher`: State<Int>? = null
  private var `State$String$0$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$0$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$1$str$arg-0$call-append$else$when-1$branch$if$fun-afterTextChanged$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$1$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-0$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-0$call-mutableStateOf$fun-$anonymous$$arg-0$call-remember$val-text$delegate$fun-CurrencyTextField`: State<String>? = null
  private var `State$String$arg-0$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-0$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-1$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-1$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-1$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-1$call-replace$set-oldText$fun-afterTextChanged$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$arg-1$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null
  private var `State$String$branch$when$arg-1$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`: State<String>? = null

  /**
   * Returns '0' when live literals are off. In the key string each $ is escaped as \$ so that
   * Kotlin does not read $arg and the like as string templates; the resulting text equals the
   * field's name and the annotation's key.
   */
  @LiveLiteralInfo(key = "Char\$arg-1\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1666)
  fun `Char$arg_1$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Char {
    // With the flag false, the getter returns before reading the cache, so the State field stays
    // null and liveLiteral is not called on this path.
    if (!isLiveLiteralsEnabled) {
      return `Char$arg-1$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    // The field is copied into a local because Kotlin cannot smart-cast a mutable property; after
    // the null check, the local lets state.value compile without !!.
    var state = `State$Char$arg-1$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      // liveLiteral returns the State registered under this key, creating one that starts at '0'
      // if the key has none yet.
      state = liveLiteral(
          "Char\$arg-1\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Char$arg-1$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      // Storing the State means later enabled calls skip liveLiteral and read this same State
      // object.
      `State$Char$arg-1$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    // Yields '0' until that State is given another value, and the new character after that.
    return state.value
  }

  /**
   * Returns 0.0 from the field while off. On the first enabled call it caches the key's
   * State<Double>, which starts at 0.0 if new; later enabled calls return whatever that State now
   * holds.
   */
  @LiveLiteralInfo(key = "Double\$\$\$this\$call-toBigDecimal\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 2207)
  fun `Double$$$this$call_toBigDecimal$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Double {
    if (!isLiveLiteralsEnabled) {
      return `Double$$$this$call-toBigDecimal$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Double$$$this$call-toBigDecimal$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Double\$\$\$this\$call-toBigDecimal\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Double$$$this$call-toBigDecimal$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Double$$$this$call-toBigDecimal$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 2 from the field when the flag is false. Its key ends in fun-afterTextChanged rather
   * than fun-parseCurrencyValue, but its lazy State caching is the same as that of every other
   * getter here.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-currencyFormat\$val-formattedString\$fun-afterTextChanged\$class-CurrencyTextWatcher", offset = 3079)
  fun `Int$arg_0$call_currencyFormat$val_formattedString$fun_afterTextChanged$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-currencyFormat$val-formattedString$fun-afterTextChanged$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-currencyFormat$val-formattedString$fun-afterTextChanged$class-CurrencyTextWatcher`
    // The cache is null only until the first enabled call; after that this branch is skipped and
    // the cached State's value is returned directly.
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-currencyFormat\$val-formattedString\$fun-afterTextChanged\$class-CurrencyTextWatcher",
          `Int$arg-0$call-currencyFormat$val-formattedString$fun-afterTextChanged$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-currencyFormat$val-formattedString$fun-afterTextChanged$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 0. With the flag on, the first call both obtains and stores the State, so two enabled
   * calls in a row make one liveLiteral call and two reads of the same State.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-get\$arg-0\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1660)
  fun `Int$arg_0$call_get$arg_0$call_EQEQ$cond_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-get$arg-0$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-get$arg-0$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-get\$arg-0\$call-EQEQ\$cond-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-get$arg-0$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-get$arg-0$call-EQEQ$cond-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    // The value is read through State.value on each call, so a change to the State shows up on the
    // next call, not earlier.
    return state.value
  }

  /**
   * Default 1. A getter two below has the same shape but a default of 2, so each key keeps its own
   * State field even when getters share a type.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1420)
  fun `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 2 when off. This getter reads only its own State field, kept apart from the 1-valued
   * getter above.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1595)
  fun `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Also defaults to 2, like the getter above, but it has its own key and its own cache slot, so
   * once live literals are on the two can return different values.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1823)
  fun `Int$arg_0$call_minus$arg_0$call_substring$1$str$set_currencyValue$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-minus\$arg-0\$call-substring\$1\$str\$set-currencyValue\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-minus$arg-0$call-substring$1$str$set-currencyValue$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 1. If the flag is switched from true back to false, later calls go to the field again;
   * a State already cached here is kept but is no longer read.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-0\$call-substring\$2\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 2016)
  fun `Int$arg_0$call_minus$arg_0$call_substring$2$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$arg-0$call-substring$2$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-minus$arg-0$call-substring$2$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-minus\$arg-0\$call-substring\$2\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-minus$arg-0$call-substring$2$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-minus$arg-0$call-substring$2$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Default 1. Once the flag is on, the result is exactly state.value, so whatever Int that State
   * holds is returned with no range test.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-minus\$arg-1\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1962)
  fun `Int$arg_0$call_minus$arg_1$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$arg-1$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-minus$arg-1$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-minus\$arg-1\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-minus$arg-1$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-minus$arg-1$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 0 from the field while off. When on, the first call obtains the key's State (starting
   * at 0 if new), and that cached State supplies every later result.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1936)
  fun `Int$arg_0$call_substring$0$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-substring\$0\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-substring$0$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 0. The key appears twice as separate literal strings, once in the annotation and once
   * in the liveLiteral call below.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1318)
  fun `Int$arg_0$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 0 when off. When on, each call reads through the cached State rather than a value
   * copied into this object.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1495)
  fun `Int$arg_0$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Default 1. The flag check returns before the cache field is read, which is why the field
   * remains null while live literals are off.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1728)
  fun `Int$arg_0$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-0$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-0\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-0$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-0$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 4, the only Int default of 4 here. Enabled calls cache this key's State, which starts
   * at 4 if it is new.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-EQEQ\$cond\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1271)
  fun `Int$arg_1$call_EQEQ$cond$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-1$call-EQEQ$cond$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-1$call-EQEQ$cond$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-1\$call-EQEQ\$cond\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-1$call-EQEQ$cond$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-1$call-EQEQ$cond$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    // Either exit returns an Int: the val when the flag is off, the State's value when it is on.
    return state.value
  }

  /**
   * Default 3, the only 3 among the Int defaults. With the flag on: the cache is null, liveLiteral
   * gives the key's State, the field stores it, and 3 is returned unless that State already held
   * something else.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1320)
  fun `Int$arg_1$call_substring$arg_0$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-1$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-1$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-1$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-1$call-substring$arg-0$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 2. The field is a val, so the default never changes; only the State obtained for this
   * key can hold another number.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1497)
  fun `Int$arg_1$call_substring$arg_0$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-1$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-1$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-1\$call-substring\$arg-0\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-1$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-1$call-substring$arg-0$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Default 2. The value offered to liveLiteral comes from this getter's own val, so another
   * getter's State has no effect on it.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1730)
  fun `Int$arg_1$call_substring$val_first$branch_2$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-1$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$Int$arg-1$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$arg-1\$call-substring\$val-first\$branch-2\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `Int$arg-1$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$Int$arg-1$call-substring$val-first$branch-2$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 8. This getter has the same flag check and caching as the rest; its liveLiteral call
   * fits on one line because the key is short.
   */
  @LiveLiteralInfo(key = "Int\$class-CurrencyTextWatcher", offset = -1)
  fun `Int$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class-CurrencyTextWatcher`
    }
    var state = `State$Int$class-CurrencyTextWatcher`
    if (state == null) {
      // The first enabled call obtains the State for the short key, starting at 8 if new; the next
      // line stores it for reuse.
      state = liveLiteral("Int\$class-CurrencyTextWatcher", `Int$class-CurrencyTextWatcher`)
      `State$Int$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns 2 when off. When on, the first call obtains this key's State, and after that the
   * getter stops calling liveLiteral and only reads that State.
   */
  @LiveLiteralInfo(key = "Int\$param-accuracy\$fun-currencyFormat\$class-CurrencyTextWatcher", offset = 3331)
  fun `Int$param_accuracy$fun_currencyFormat$class_CurrencyTextWatcher`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$param-accuracy$fun-currencyFormat$class-CurrencyTextWatcher`
    }
    var state = `State$Int$param-accuracy$fun-currencyFormat$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "Int\$param-accuracy\$fun-currencyFormat\$class-CurrencyTextWatcher",
          `Int$param-accuracy$fun-currencyFormat$class-CurrencyTextWatcher`)
      `State$Int$param-accuracy$fun-currencyFormat$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns "00" when off. This is the first String getter; it and the rest hand out either the
   * field or the State's value itself.
   */
  @LiveLiteralInfo(key = "String\$0\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1371)
  fun `String$0$str$set_currencyValue$branch$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$0$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$0$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$0\$str\$set-currencyValue\$branch\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$0$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$0$str$set-currencyValue$branch$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns "0" when off. On the first enabled call a State<String> for this key is cached, and
   * its value is returned from then on.
   */
  @LiveLiteralInfo(key = "String\$0\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1547)
  fun `String$0$str$set_currencyValue$branch_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$0$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$0$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$0\$str\$set-currencyValue\$branch-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$0$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$0$str$set-currencyValue$branch-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Default " 0.00" with a leading space. A new State starts from this exact field, so enabled
   * reads keep the space until the State is changed.
   */
  @LiveLiteralInfo(key = "String\$1\$str\$arg-0\$call-append\$else\$when-1\$branch\$if\$fun-afterTextChanged\$class-CurrencyTextWatcher", offset = 2781)
  fun `String$1$str$arg_0$call_append$else$when_1$branch$if$fun_afterTextChanged$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$1$str$arg-0$call-append$else$when-1$branch$if$fun-afterTextChanged$class-CurrencyTextWatcher`
    }
    var state = `State$String$1$str$arg-0$call-append$else$when-1$branch$if$fun-afterTextChanged$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$1\$str\$arg-0\$call-append\$else\$when-1\$branch\$if\$fun-afterTextChanged\$class-CurrencyTextWatcher",
          `String$1$str$arg-0$call-append$else$when-1$branch$if$fun-afterTextChanged$class-CurrencyTextWatcher`)
      `State$String$1$str$arg-0$call-append$else$when-1$branch$if$fun-afterTextChanged$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns "." from the field or from the cached State. The single character is held as a String,
   * not a Char, so its cache is a State<String>.
   */
  @LiveLiteralInfo(key = "String\$1\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1965)
  fun `String$1$str$set_currencyValue_1$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$1$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$1$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$1\$str\$set-currencyValue-1\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$1$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$1$str$set-currencyValue-1$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns "CurrencyTextWatcher" when off. When on, the State cached for this key supplies later
   * results.
   */
  @LiveLiteralInfo(key = "String\$arg-0\$call-e\$catch\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 2143)
  fun `String$arg_0$call_e$catch$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-0$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-0$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-0\$call-e\$catch\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-0$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-0$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * The one key outside CurrencyTextWatcher's class name, handled the same way: the default when
   * off, the cached State's value when on.
   */
  @LiveLiteralInfo(key = "String\$arg-0\$call-mutableStateOf\$fun-\$anonymous\$\$arg-0\$call-remember\$val-text\$delegate\$fun-CurrencyTextField", offset = 631)
  fun `String$arg_0$call_mutableStateOf$fun_$anonymous$$arg_0$call_remember$val_text$delegate$fun_CurrencyTextField`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-0$call-mutableStateOf$fun-$anonymous$$arg-0$call-remember$val-text$delegate$fun-CurrencyTextField`
    }
    var state = `State$String$arg-0$call-mutableStateOf$fun-$anonymous$$arg-0$call-remember$val-text$delegate$fun-CurrencyTextField`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-0\$call-mutableStateOf\$fun-\$anonymous\$\$arg-0\$call-remember\$val-text\$delegate\$fun-CurrencyTextField",
          `String$arg-0$call-mutableStateOf$fun-$anonymous$$arg-0$call-remember$val-text$delegate$fun-CurrencyTextField`)
      `State$String$arg-0$call-mutableStateOf$fun-$anonymous$$arg-0$call-remember$val-text$delegate$fun-CurrencyTextField` = state
    }
    // The first enabled call fills this slot, so from then on this getter never returns the val
    // directly while the flag stays on.
    return state.value
  }

  /**
   * Returns ",". Traced with the flag on and a new key: the cache is null, liveLiteral gives a
   * State holding ",", the cache is set, and "," is returned.
   */
  @LiveLiteralInfo(key = "String\$arg-0\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1224)
  fun `String$arg_0$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-0$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-0$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-0\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-0$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-0$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns ".", like the getter at the String$1$str key above, but the two keys have separate
   * State fields.
   */
  @LiveLiteralInfo(key = "String\$arg-0\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1165)
  fun `String$arg_0$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-0$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-0$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-0\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-0$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-0$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns "000" when off. The first enabled call stores this key's State, which starts at "000"
   * if new.
   */
  @LiveLiteralInfo(key = "String\$arg-1\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1327)
  fun `String$arg_1$call_EQEQ$cond$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-1$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-1$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-1\$call-EQEQ\$cond\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-1$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-1$call-EQEQ$cond$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Returns "00". Its default equals the one at the String$0$str key, yet each getter keeps its
   * own cache field.
   */
  @LiveLiteralInfo(key = "String\$arg-1\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1504)
  fun `String$arg_1$call_EQEQ$cond_1$if$branch$if$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-1$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-1$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-1\$call-EQEQ\$cond-1\$if\$branch\$if\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-1$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-1$call-EQEQ$cond-1$if$branch$if$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * The val holds the default and is passed to liveLiteral. With the flag off, the getter never
   * reaches that call.
   */
  @LiveLiteralInfo(key = "String\$arg-1\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1228)
  fun `String$arg_1$call_replace$set_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-1$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-1$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-1\$call-replace\$set-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-1$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-1$call-replace$set-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * Like the other String getters, it returns its default when off, and otherwise caches the State
   * from liveLiteral on the first call and returns that State's value.
   */
  @LiveLiteralInfo(key = "String\$arg-1\$call-replace\$set-oldText\$fun-afterTextChanged\$class-CurrencyTextWatcher", offset = 2968)
  fun `String$arg_1$call_replace$set_oldText$fun_afterTextChanged$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-1$call-replace$set-oldText$fun-afterTextChanged$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-1$call-replace$set-oldText$fun-afterTextChanged$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-1\$call-replace\$set-oldText\$fun-afterTextChanged\$class-CurrencyTextWatcher",
          `String$arg-1$call-replace$set-oldText$fun-afterTextChanged$class-CurrencyTextWatcher`)
      `State$String$arg-1$call-replace$set-oldText$fun-afterTextChanged$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * It reads its State field into a local before the null test, as every getter here does, so the
   * non-null State can be used without a further check.
   */
  @LiveLiteralInfo(key = "String\$arg-1\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 1169)
  fun `String$arg_1$call_replace$val_currencyValue$try$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg-1$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$arg-1$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$arg-1\$call-replace\$val-currencyValue\$try\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$arg-1$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$arg-1$call-replace$val-currencyValue$try$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    return state.value
  }

  /**
   * The last getter. The flag is read again on every call, so turning live literals on mid-run
   * makes the next call obtain and cache this key's State.
   */
  @LiveLiteralInfo(key = "String\$branch\$when\$arg-1\$call-e\$catch\$fun-parseCurrencyValue\$class-CurrencyTextWatcher", offset = 2178)
  fun `String$branch$when$arg_1$call_e$catch$fun_parseCurrencyValue$class_CurrencyTextWatcher`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$branch$when$arg-1$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    }
    var state = `State$String$branch$when$arg-1$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`
    if (state == null) {
      state = liveLiteral(
          "String\$branch\$when\$arg-1\$call-e\$catch\$fun-parseCurrencyValue\$class-CurrencyTextWatcher",
          `String$branch$when$arg-1$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher`)
      `State$String$branch$when$arg-1$call-e$catch$fun-parseCurrencyValue$class-CurrencyTextWatcher` = state
    }
    // Returns the State's current String. While the flag stays on, later calls keep reading this
    // same cached State.
    return state.value
  }
}

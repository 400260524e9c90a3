/*
 * Backs the add-card and manage-cards screens, keeping every form field and validity flag as
 * Compose state or StateFlow for the screens to observe. Saved cards load through
 * paymentRepository, are sorted newest first, get a default chosen, and their count is stored in
 * preferences to pick a snackbar and decide navigation. New cards come in by two paths: the string
 * callbacks onError/onSuccess (or their onAddPayment twins), or Fiserv tokenization, which may go
 * on to a 3-D Secure lookup and finalize. Those three Fiserv calls must run in order, since each
 * reads ids saved by the one before. Every successful add ends in getUserCarrierID, which
 * navigates to the setup success screen.
 */
package com.miretra.tenfour.ui.addpaymentmethod.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.FiservRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.tokenization.ThreeDSFinalizeRequest
import com.miretra.tenfour.datamodel.request.tokenization.ThreeDSLookUpRequest
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.datamodel.response.tokenization.ThreeDSLookupResponse
import com.miretra.tenfour.datamodel.response.tokenization.VerificationType
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.data.CardType
import com.miretra.tenfour.ui.addpaymentmethod.data.DialogContent
import com.miretra.tenfour.ui.addpaymentmethod.data.ErrorCodeDictionary
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem
import com.miretra.tenfour.ui.addpaymentmethod.route.AddPaymentMethodNavigationRoute
import com.miretra.tenfour.ui.addpaymentmethod.route.ManagePaymentMethodNavigationRoute
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentFormData
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentMethodItemListener
import com.miretra.tenfour.ui.addpaymentmethod.view.WebviewCallback
import com.miretra.tenfour.ui.createaccount.route.CreateAccountSuccessRoute
import com.miretra.tenfour.ui.more.MoreState
import com.miretra.tenfour.utils.UtilityMethods
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Serves as the listener for card-row actions (delete, make default, select) and for add-card
 * results, so the screens call these overrides directly.
 */
class PaymentManagementViewModel(
    private val paymentRepository: PaymentRepository,
    private val preferencesManager: PreferencesManager,
    private val userRepository: UserRepository,
    private val fiservRepository: FiservRepository
):  BaseViewModel<MoreState>(MoreState("")), PaymentMethodItemListener, WebviewCallback {
    var isInit = false
    /**
     * Set only after a successful delete; the next list load reads it to send the user to the
     * setup screen when no cards remain, and clears it only in that case.
     */
    var paymentMethodDeleted = false
    private val TAG: String = "PaymentManagementViewModel"
    /**
     * Goes true when a list, delete or make-default call starts and false when it returns or
     * fails.
     */
    var showProgressDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var submitting: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Written by both validateForm and isFormValid, so it reflects whichever form check ran last.
     */
    var enableNextButton: MutableState<Boolean> = mutableStateOf(false)
    var nameOnCard: MutableState<String> = mutableStateOf("")
    var cardNumber: MutableState<String> = mutableStateOf("")
    var expiration: MutableState<String> = mutableStateOf("")
    var cvv: MutableState<String> = mutableStateOf("")
    var street1: MutableState<String> = mutableStateOf("")
    var street2: MutableState<String> = mutableStateOf("")
    var city: MutableState<String> = mutableStateOf("")
    var state: MutableState<String> = mutableStateOf("")
    var stateIndex: MutableState<Int> = mutableStateOf(-1)
    var zip: MutableState<String> = mutableStateOf("")

    /**
     * These flags change only in validateForm; the Fiserv form uses isCardValid,
     * isExpirationDateValid and isCvvValid instead.
     */
    var nameOnCardValid: MutableState<Boolean> = mutableStateOf(false)
    var cardNumberValid: MutableState<Boolean> = mutableStateOf(false)
    var expirationValid: MutableState<Boolean> = mutableStateOf(false)
    var cvvValid: MutableState<Boolean> = mutableStateOf(false)
    var street1Valid: MutableState<Boolean> = mutableStateOf(false)
    var cityValid: MutableState<Boolean> = mutableStateOf(false)
    var stateValid: MutableState<Boolean> = mutableStateOf(false)
    var zipValid: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Stays null until the first successful list load.
     */
    var paymentMethodsList: MutableStateFlow<PaymentMethodItem?> = MutableStateFlow(null)

    var closePeymentMethods: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Set on each list load by comparing the stored card count with the new one: -1 when a card
     * was removed, 1 when one was added, 0 when unchanged.
     */
    var snackbarMessage: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Non-null while a card awaits delete confirmation, carrying its token_id and last four
     * digits.
     */
    var dialogContent: MutableState<DialogContent?> = mutableStateOf(null)

    /**
     * Placeholder with id 0 and empty strings until checkAndMakeDefaultPaymentMethod finds a
     * default.
     */
    private val _defaultPaymentMethods: MutableStateFlow<PaymentMethodItem.Payload> = MutableStateFlow(
        PaymentMethodItem.Payload(0,"","", BigDecimal(0.00),"","","")
    )
    val defaultPaymentMethods: StateFlow<PaymentMethodItem.Payload> = _defaultPaymentMethods

    private val _selectedPaymentMethods: MutableStateFlow<PaymentMethodItem.Payload?> = MutableStateFlow(null)
    val selectedPaymentMethods: StateFlow<PaymentMethodItem.Payload?> = _selectedPaymentMethods

    /**
     * Error flag for the string-error path; cancelDialog resets it.
     */
    var submitError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Fiserv path: the error dialog shows while this holds a value.
    var submitErrorDetail: MutableStateFlow<ErrorCodeDictionary.PaymentError?> = MutableStateFlow(null)

    // Fiserv form state
    var topBarTitle: MutableState<String> = mutableStateOf("")
    var fromDialog: MutableState<Boolean> = mutableStateOf(false)
    var cardType: MutableState<CardType> = mutableStateOf(CardType.None)
    var isCardValid: MutableState<Boolean> = mutableStateOf(false)
    var isExpirationDateValid: MutableState<Boolean> = mutableStateOf(false)
    var isDateSelected: MutableState<Boolean> = mutableStateOf(false)
    val isCvvValid: MutableState<Boolean> = mutableStateOf(false)

    // 3-D Secure: the JWT and reference of the tokenized card, then the lookup answer.
    var fiservJWT: String? = null
    /**
     * Saved by a successful tokenization and sent with both the lookup and the finalize request; a
     * null is sent as an empty string.
     */
    private var fiservReferenceId: String? = null
    var threeDSLookupResponse: ThreeDSLookupResponse? = null
    /**
     * Issuer text from setNetwork, attached to every 3-D Secure analytics event; it stays "" if
     * setNetwork was never called.
     */
    private var network: String = ""
    /**
     * Set true by addPaymentToFiserv for a 3-D Secure card; only setInit3DSFlow sets it back.
     */
    private val _init3DSFlow = MutableStateFlow(false)
    val init3DSFlow: StateFlow<Boolean> = _init3DSFlow
    private val _is3DSChallengeRequired = MutableStateFlow(false)
    val is3DSChallengeRequired: StateFlow<Boolean> = _is3DSChallengeRequired

    private val resubscribeSocket: MutableLiveData<Boolean> = MutableLiveData()
    val resubscribe: LiveData<Boolean> = resubscribeSocket

    fun isWebSocketEnableForPaymentMethod(): Boolean{
        return  preferencesManager.getWebSocketForPaymentMethod()
    }

    val userIdentifier: String?
        get() = preferencesManager.getUserId()

    // Contact details for the support email after a failed add.
    val userEmail: String
        get() = preferencesManager.userEmail

    /**
     * A missing phone number reads as an empty string.
     */
    val userPhone: String
        get() = preferencesManager.userPhoneNumber ?: ""

    val carrierId: String?
        get() = preferencesManager.getCarrierID()

    /**
     * Chooses the add-card path; the flag comes from preferences, not from this class.
     */
    fun useFiserv(): Boolean {
        return preferencesManager.getUseFiserv()
    }

    /**
     * Reflects the last value written by a list load or an add success, not a fresh server check.
     */
    fun canStartCodeCreation(): Boolean{
        return  preferencesManager.getHasPaymentMethod()
    }

    /**
     * ClosePaymentMethods only raises a flag for the screen to observe, while the other handled
     * actions navigate; the PopAll variants clear the back stack first, and unknown actions are
     * ignored.
     */
    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is ManagePaymentActions.ClosePaymentMethods -> {
                closePeymentMethods.value = true
            }
            is ManagePaymentActions.PopOffStack -> {
                performNavigationAction(NavigationAction.NavigateBack)
            }
            is ManagePaymentActions.GoToFirstMileScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        AddPaymentMethodNavigationRoute().firstMile
                    )
                )
            }
            is ManagePaymentActions.GoToSuccessScreen -> {
                performNavigationAction(NavigationAction.PopAllAndNavigateTo(
                    CreateAccountSuccessRoute().path
                )
                )
            }
            is ManagePaymentActions.GoToSetupSuccessScreen -> {
                performNavigationAction(NavigationAction.PopAllAndNavigateTo(
                    AddPaymentMethodNavigationRoute().firstMileSuccess
                ))
            }
            is ManagePaymentActions.GoToPaymentSetupScreen -> {
                performNavigationAction(NavigationAction.PopAllAndNavigateTo(
                    ManagePaymentMethodNavigationRoute().path
                ))
            }
            else -> {}
        }
    }

    /**
     * Check for the older form. After removing spaces the card number needs 16 digits, or 15 when
     * it starts with "3", so "3782 822463 10005" (15 digits) passes and 15 digits starting with
     * "4" fail. CVV needs at least three characters, and the text fields only need to be
     * non-empty.
     */
    fun validateForm() {
        nameOnCardValid.value = nameOnCard.value.length > 0
        cardNumberValid.value = cardNumber.value.replace(" ","").length == 16 || (cardNumber.value.startsWith("3") && cardNumber.value.replace(" ", "").length == 15)
        expirationValid.value = validateExpiration()
        cvvValid.value = cvv.value.length >= 3
        street1Valid.value = street1.value.length > 0
        cityValid.value = city.value.length > 0
        stateValid.value = state.value.length > 0
        zipValid.value = zip.value.length > 0

        enableNextButton.value = nameOnCardValid.value && cardNumberValid.value &&
                expirationValid.value && cvvValid.value && street1Valid.value &&
                cityValid.value && stateValid.value && zipValid.value
    }

    /**
     * Reads "MM/YY"; a missing slash gives one part and fails, and a non-numeric part throws and
     * is caught as false. The month is only checked to be 1-12, not compared with the current
     * month, and the year must lie from the current year through five years ahead, so "13/27"
     * fails on the month.
     */
    private fun validateExpiration(): Boolean {
        return try {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val allElemenets = expiration.value.split("/")
            val mon = when (allElemenets.size) {
                0, 1 -> return false
                else -> allElemenets[0].toInt()
            }
            if (mon < 1 || mon > 12) return false
            // The two-digit year gets a "20" prefix, so "27" becomes 2027; a one-digit year such
            // as "7" becomes 207 and fails as past.
            val yr = ("20" + allElemenets[1]).toInt()
            return when {
                yr >= (year + 6) -> false
                yr < year -> false
                else -> true
            }
        } catch (ex: Exception) {
            return false
        }
    }

    /**
     * Input mask for the older expiry field: it keeps digits and '/', and when the length is a
     * multiple of three with no slash at index 2 it puts one there. Typing "123" gives "12/3".
     * Only the first three characters survive the insert, so pasting "122027" gives "12/2". The
     * cursor is placed at the end so typing keeps appending.
     */
    fun validateExpiration(expression: String): TextFieldValue {
        val digitsAndDash = setOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '/')
        var currentExp = expression.filter { e -> digitsAndDash.contains(e) }
        if ((currentExp.isNotEmpty()) && (currentExp.length % 3 == 0)) {
            if (currentExp[2] != '/') {
                currentExp = currentExp[2].toString().let { currentExp.substring(0, 2).plus("/").plus(it) }
                expiration.value = currentExp
                return TextFieldValue(text = currentExp, selection = TextRange(currentExp.length))
            } else {
                expiration.value = currentExp
                return TextFieldValue(text = currentExp, selection = TextRange(currentExp.length))
            }
        } else {

            expiration.value = currentExp
            return TextFieldValue(text = currentExp, selection = TextRange(currentExp.length))
        }
    }

    /**
     * Keeps only digits before formatting, and puts the cursor at the end of the formatted text so
     * typing keeps appending.
     */
    fun validateCardNumber(cardNum: String): TextFieldValue {
        val castedCard = cardNum.filter { e -> e.isDigit() }
        cardNumber.value = UtilityMethods.formatCreditCardNumber(castedCard)

        return TextFieldValue(
            text = cardNumber.value,
            selection = TextRange(cardNumber.value.length)
        )
    }

    /**
     * Refreshes only the stored count and has-card flag; loading and error callbacks do nothing,
     * and a null response counts as zero cards.
     */
    fun hasPaymentMethodAvailable(){
        viewModelScope.launch(Dispatchers.IO){
            paymentRepository.getPaymentItems(
                { isLoading ->

                },
                { getPaymentInfo ->
                    val payloads = getPaymentInfo?.details?.payload ?: listOf()
                    preferencesManager.setPaymentMethodCount(payloads.size)
                    preferencesManager.setHasPaymentMethod(payloads.isNotEmpty())
                },
                { error ->

                })
        }
    }

    fun getAvailableCardsToShowPaymentManagementScreen(){
        showProgressDialog.value = true
        viewModelScope.launch(Dispatchers.IO){
            paymentRepository.getPaymentItems(
                { isLoading ->

                },
                { getPaymentInfo ->
                    val issue = getPaymentInfo?.details?.issue ?: ""
                    val paymentMethods = getPaymentInfo?.details?.payload ?: listOf()

                    // Newest card first, which later makes payload[0] the card to preselect or
                    // make default.
                    val payload = paymentMethods.sortedByDescending {it.create_date}

                    // Runs before the list is published, and may call makeDefaultPaymentMethod,
                    // which reloads the list through this same method on success.
                    checkAndMakeDefaultPaymentMethod(issue, payload)
                    paymentMethodsList.value = PaymentMethodItem(issue, payload)
                    // The flag is set by an add success; the newest card is preselected once and
                    // the flag cleared, so later loads leave the selection alone.
                    if(preferencesManager.getNewPaymentAdded()){
                        if(payload.isNotEmpty())selectCardForTransaction(payload[0])
                        preferencesManager.setNewPaymentAdded(false)
                    }

                    //check if there is a default method
                    if (preferencesManager.getDefaultPaymentMethodId() == 0 && payload.isNotEmpty()) {
                        preferencesManager.setDefaultPaymentMethodId(payload[0].token_id)
                    }
                    //determine if payment method has been added or deleted
                    if (preferencesManager.getPaymentMethodCount() > payload.size){
                        snackbarMessage.value =  -1
                    }else if (preferencesManager.getPaymentMethodCount() < payload.size){
                        snackbarMessage.value =  1
                    }else{
                        snackbarMessage.value =  0
                    }
                    preferencesManager.setPaymentMethodCount(payload.size)
                    preferencesManager.setHasPaymentMethod(payload.isNotEmpty())
                    showProgressDialog.value = false
                    // After a delete that leaves zero cards the user is sent to the setup screen;
                    // any other empty load closes the screen, and a delete that leaves cards keeps
                    // the flag set.
                    if (paymentMethodDeleted) {
                        if(preferencesManager.getPaymentMethodCount() == 0){
                            paymentMethodDeleted = false
                            handleAction(ManagePaymentActions.GoToPaymentSetupScreen)
                        }
                    }
                    else{
                        if(preferencesManager.getPaymentMethodCount() == 0){
                            handleAction(ManagePaymentActions.ClosePaymentMethods)
                        }
                    }
                },
                { error ->
                    showProgressDialog.value = false
                })
        }
    }

    /**
     * On success, the stored default id is reset to 0 if it matched the deleted card, then the
     * list reloads, which turns the progress dialog back on.
     */
    fun doDeletePaymentDeviceWithId(paymentDeviceIdentifier: Int){
        showProgressDialog.value = true
        viewModelScope.launch(Dispatchers.IO){
            paymentRepository.deletePaymentMethod(paymentDeviceIdentifier,
                { isLoading ->

                },
                { getPaymentInfo ->
                    showProgressDialog.value = false
                    paymentMethodDeleted = true
                    // check if it is the default
                    if (paymentDeviceIdentifier == preferencesManager.getDefaultPaymentMethodId()) {
                        preferencesManager.setDefaultPaymentMethodId(0)
                    }

                    getAvailableCardsToShowPaymentManagementScreen()
                },
                { error ->
                    showProgressDialog.value = false
                })
        }
    }

    /**
     * The progress dialog follows the repository's loading callback here; on success the id is
     * stored as the default and the list reloads.
     */
    private fun makeDefaultPaymentMethod(paymentDeviceIdentifier: Int){
        showProgressDialog.value = true
        viewModelScope.launch(Dispatchers.IO){
            paymentRepository.makeDefaultPaymentMethod(paymentDeviceIdentifier,
                { isLoading ->
                    showProgressDialog.value = isLoading
                },
                { getPaymentInfo ->
                    preferencesManager.setDefaultPaymentMethodId(paymentDeviceIdentifier)
                    getAvailableCardsToShowPaymentManagementScreen()
                },
                { error ->
                    showProgressDialog.value = false
                })
        }
    }

    /**
     * Any card flagged isDefault is published; if several are flagged, the last one wins. If none
     * is flagged, the first card is shown as default and also made default on the server. A null
     * or empty list leaves the earlier value.
     */
    fun checkAndMakeDefaultPaymentMethod(issue: String, payload: List<PaymentMethodItem.Payload>?) {
        var defaultExist = false
        payload?.forEach {
            if (it.isDefault) {
                _defaultPaymentMethods.value = it
                defaultExist = true
            }
        }

        if (!defaultExist && !payload.isNullOrEmpty()) {
            _defaultPaymentMethods.value = payload[0]
            makeDefaultPaymentMethod(payload[0].token_id)
        }
    }

    fun removeSelectedCard() {
        _selectedPaymentMethods.value = null
    }


    fun setSubmitting(isSubmitting: Boolean) {
        submitting.value = isSubmitting
    }


    /**
     * Only fills the confirmation dialog; no server call happens here.
     */
    override fun deletePaymentDevice(paymentMethod: PaymentMethodItem.Payload) {
        dialogContent.value = DialogContent(intPayload = paymentMethod.token_id, stringPayload = paymentMethod.last_4)
    }

    override fun makeDefault(paymentDeviceIdentifier: Int) {
        makeDefaultPaymentMethod(paymentDeviceIdentifier)
    }

    override fun selectCardForTransaction(selectedPaymentMethod: PaymentMethodItem.Payload) {
        _selectedPaymentMethods.value = selectedPaymentMethod
    }

    /**
     * Sets the boolean submitError, not submitErrorDetail, so only the string-error dialog reacts.
     */
    override fun onError(errorDescription: String) {
        setSubmitting(false)
        submitError.value = true
        AnalyticsManager.sendDeclinePaymentMethodEvent(errorDescription)
    }

    /**
     * Flags read later: newPaymentAdded makes the next list load preselect the newest card.
     * Navigation happens in getUserCarrierID.
     */
    override fun onSuccess() {
        preferencesManager.setHasPaymentMethod(true)
        preferencesManager.setNewPaymentAdded(true)
        preferencesManager.setCheckSFAfterNewPayment(true)
        getUserCarrierID()
    }

    fun isNewPaymentAdded(): Boolean{
        return preferencesManager.getNewPaymentAdded()
    }

    /**
     * Clears only the expiry and card number; the other fields keep their text for a retry.
     */
    fun cancelDialog() {
        submitError.value = false
        expiration.value = ""
        cardNumber.value = ""
        enableNextButton.value = false
    }

    /**
     * Fetches the user only when the stored carrier id is an empty string; a null id gives null ==
     * 0, which is false, so it navigates right away. A null user body neither stores a carrier id
     * nor navigates.
     */
    private fun getUserCarrierID(){
        viewModelScope.launch(Dispatchers.IO){
            if(preferencesManager.getCarrierID()?.length == 0){
                val userEmailRequest = UserRequest(preferencesManager.userEmail)
                userRepository.getUserInformation(userEmailRequest,
                    { isLoading ->
                        Log.i(TAG, "getUserInfo is loading")
                    },
                    {
                        if(it != null){
                            // Takes the first carrier listed for the user. Navigation happens when
                            // a response arrives; on an error the card is already added, so the
                            // success screen is shown as well.
                            preferencesManager.setCarrierID(it.user?.userCarrier?.firstOrNull()?.carrier_id)
                            actionEmitter.invoke(ManagePaymentActions.GoToSetupSuccessScreen)
                        }
                    },
                    { error ->
                        Log.e(TAG, "getUserInfo error $error")
                        actionEmitter.invoke(ManagePaymentActions.GoToSetupSuccessScreen)
                    })
            }else{
                actionEmitter.invoke(ManagePaymentActions.GoToSetupSuccessScreen)
            }
        }
    }

    /**
     * Same steps as the onError(String) override, for callers outside the interface.
     */
    fun onAddPaymentError(errorDescription: String) {
        setSubmitting(false)
        submitError.value = true
        AnalyticsManager.sendDeclinePaymentMethodEvent(errorDescription)
    }

    /**
     * Same steps as the onSuccess override, for callers outside the interface.
     */
    fun onAddPaymentSuccess() {
        preferencesManager.setHasPaymentMethod(true)
        preferencesManager.setNewPaymentAdded(true)
        preferencesManager.setCheckSFAfterNewPayment(true)
        getUserCarrierID()
    }


    /**
     * Fiserv form: the submit button is enabled once every required field holds a valid value.
     */
    fun isFormValid() {
        // Uses isNotBlank, so whitespace-only text fails here, while validateForm accepts it.
        enableNextButton.value = nameOnCard.value.isNotBlank() && isCardValid.value &&
                isExpirationDateValid.value && isCvvValid.value && street1.value.isNotBlank() &&
                city.value.isNotBlank() && state.value.isNotBlank() && zip.value.isNotBlank()
    }

    /**
     * Fiserv expiry field: the digits of the text must read MMYY with a month of 01-12, not in the
     * past and at most five years ahead. A valid date is stored in expiration as "MM/YY".
     */
    fun isDateValid(date: String): Boolean {
        val digits = date.filter { it.isDigit() }
        isDateSelected.value = digits.length == 4
        if (digits.length != 4) return false
        // Separators are ignored, so "12/27" and "1227" read the same; "1/25" gives three digits
        // and fails, also clearing isDateSelected. The current month counts as valid because of
        // >=.
        val month = digits.substring(0, 2).toInt()
        val year = 2000 + digits.substring(2, 4).toInt()
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val valid = month in 1..12 && year <= currentYear + 5 &&
                (year > currentYear || (year == currentYear && month >= currentMonth))
        if (valid) expiration.value = digits.substring(0, 2) + "/" + digits.substring(2, 4)
        return valid
    }

    /**
     * Keeps the raw issuer for analytics and the CardType derived from it for the form.
     */
    fun setNetwork(issuer: String) {
        network = issuer
        cardType.value = CardType.fromIssuer(issuer)
    }

    fun setInit3DSFlow(value: Boolean) {
        _init3DSFlow.value = value
    }

    fun set3DSChallengeRequired(value: Boolean) {
        _is3DSChallengeRequired.value = value
    }

    /**
     * A null code becomes "99" in the code field, while the title and message lookups still
     * receive the original null.
     */
    private fun genericPaymentError(code: String? = null) = ErrorCodeDictionary.PaymentError(
        code = code ?: "99",
        title = ErrorCodeDictionary.titleForAddPaymentError(code),
        message = ErrorCodeDictionary.messageForAddPaymentError(code)
    )

    /**
     * Tokenizes the card with Fiserv. A card that needs 3-D Secure starts the Cardinal flow
     * (init3DSFlow); one that needs nothing more is added.
     */
    fun addPaymentToFiserv(formData: PaymentFormData) {
        viewModelScope.launch(Dispatchers.IO) {
            fiservRepository.postTokenization(formData)
                .onSuccess { response ->
                    if (!response.success) {
                        onError(genericPaymentError(response.responseCode))
                        return@onSuccess
                    }
                    // Saved before branching, because the lookup and the finalize request both
                    // need it.
                    fiservReferenceId = response.referenceId
                    when (response.getVerificationTypeEnum()) {
                        VerificationType.THREE_DS -> {
                            // The JWT is kept for the screen, which starts the 3-D Secure flow
                            // when init3DSFlow turns true.
                            fiservJWT = response.jwt
                            _init3DSFlow.value = true
                        }
                        // Cards with no extra check end the same way as the string path, through
                        // onSuccess.
                        VerificationType.NONE -> onSuccess()
                        // Identity verification (Plaid) has no flow in this app yet.
                        VerificationType.USER_VERIFICATION -> onError(genericPaymentError())
                    }
                }
                .onFailure { onError(genericPaymentError()) }
        }
    }

    /**
     * Asks the server for the 3-D Secure lookup of the tokenized card with Cardinal's session id.
     * A challenge continues in the screen (is3DSChallengeRequired); otherwise the card is added.
     */
    fun threeDSLookupService(consumerSessionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Needs the reference saved by addPaymentToFiserv; if that never ran, an empty string
            // is sent.
            fiservRepository.threeDSLookup(ThreeDSLookUpRequest(consumerSessionId, fiservReferenceId ?: ""))
                .onSuccess { response ->
                    threeDSLookupResponse = response
                    when {
                        !response.success -> onError(genericPaymentError(response.responseCode))
                        // Only "Y", in either case, asks for a challenge; any other value,
                        // including an empty one, adds the card at once.
                        response.challengeRequired.equals("Y", ignoreCase = true) ->
                            _is3DSChallengeRequired.value = true
                        else -> onSuccess()
                    }
                }
                .onFailure { onError(genericPaymentError()) }
        }
    }

    /**
     * Sends the challenge result (Cardinal's server JWT) to finish adding the card.
     */
    fun threeDSFinalizeService(serverJWT: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any missing id or JWT is sent as an empty string, leaving the decision to the
            // server's response.
            fiservRepository.threeDSFinalize(
                ThreeDSFinalizeRequest(
                    threeDSLookupResponse?.transactionId ?: "",
                    fiservReferenceId ?: "",
                    serverJWT ?: ""
                )
            )
                .onSuccess { response ->
                    if (response.success) onSuccess() else onError(genericPaymentError(response.responseCode))
                }
                .onFailure { onError(genericPaymentError()) }
        }
    }

    /**
     * Sets submitErrorDetail rather than the boolean flag, and reports the code, "99" for generic
     * failures, to analytics.
     */
    fun onError(error: ErrorCodeDictionary.PaymentError) {
        setSubmitting(false)
        submitErrorDetail.value = error
        AnalyticsManager.sendDeclinePaymentMethodEvent(error.code)
    }

    /**
     * These four events carry the issuer from setNetwork, so they read "" if it was never set.
     */
    fun send3DSStartEvent() {
        AnalyticsManager.send3DSStartEvent(network)
    }

    fun send3DSSuccessEvent() {
        AnalyticsManager.send3DSSuccessEvent(network)
    }

    fun send3DSFailedEvent(cardinalErrorNumber: Int?, cardinalErrorDescription: String?) {
        AnalyticsManager.send3DSFailedEvent(network, cardinalErrorNumber, cardinalErrorDescription)
    }

    fun send3DSCancelEvent(cardinalErrorNumber: Int?, cardinalErrorDescription: String?) {
        AnalyticsManager.send3DSCancelEvent(network, cardinalErrorNumber, cardinalErrorDescription)
    }

}

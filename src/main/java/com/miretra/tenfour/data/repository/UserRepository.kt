/*
 * Each method wraps one MobileApi call in performNetworkApiCall and collects the resulting flow of
 * APIState values. Loading goes to onLoading, RenderError to onError and RenderSuccess to
 * onSuccess. Because collect suspends, each method returns only after that flow finishes, and the
 * callbacks run in the caller's coroutine. The repository keeps no state beyond the injected
 * service. The methods differ only in which request fields reach the service, in what order, and
 * in what result type the success callback receives.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.request.resetfactor.ResetFactorRequest
import com.miretra.tenfour.datamodel.request.user.CreateUserRequest
import com.miretra.tenfour.datamodel.request.user.DeleteUserRequest
import com.miretra.tenfour.datamodel.request.user.PrivacyPolicyRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserMetaRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserRequest
import com.miretra.tenfour.datamodel.request.user.UserMetaRequest
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.datamodel.response.user.CreateAccountResponse
import com.miretra.tenfour.datamodel.response.user.PhoneExistsResponse
import com.miretra.tenfour.datamodel.response.user.PrivacyPolicyResponse
import com.miretra.tenfour.datamodel.response.user.UserMetaResponse
import com.miretra.tenfour.datamodel.response.user.UserResponse
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi
import okhttp3.ResponseBody

/**
 * The only field is the MobileApi passed in at construction, so every call made through one
 * instance shares that service and its configuration.
 */
class UserRepository(private val service: MobileApi) : IUserRepository {

    /**
     * Unlike most methods here, the whole CreateUserRequest goes to the service as is, and success
     * is delivered as a parsed CreateAccountResponse.
     */
    override suspend fun createUser(
        request: CreateUserRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (CreateAccountResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // state.isLoading is passed straight through. How many Loading states arrive, and with
        // which true or false values, is decided inside performNetworkApiCall, so callers should
        // not assume a single start and end pair.
        performNetworkApiCall(apiCall = {
            service.createUser(request)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    override suspend fun getUserInformation(
        request: UserRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (UserResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // Only the email from the request reaches the service, and any other fields of
        // UserRequest are dropped. resetPassword does the same.
        performNetworkApiCall(apiCall = {
            service.getUserInformation(request.email)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * The three request fields go to the service as separate arguments in the order userId,
     * applicationId, idType. Reordering them would send each value in another parameter's place.
     */
    override suspend fun deleteUserAccount(
        request: DeleteUserRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.deleteAccount(request.userId, request.applicationId, request.idType)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * Success yields the raw ResponseBody rather than a parsed model, so any reading of the reply
     * is left to the onSuccess callback.
     */
    override suspend fun resetPassword(
        request: UserRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.resetPassword(request.email)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * The email is passed as its own parameter, apart from the PrivacyPolicyRequest body.
     */
    override suspend fun acceptPrivacyPolicy(
        email: String,
        request: PrivacyPolicyRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // A fresh list is built on each call because the service method takes a list of requests.
        // Here the list always holds exactly one element, the given request.
        val list: MutableList<PrivacyPolicyRequest> = ArrayList()
        list.add(request)
        // The email is followed by the fixed "user_id" literal, the same pair of arguments that
        // isPrivacyPolicyAccepted and resetFactor pass.
        performNetworkApiCall(apiCall = {
            service.acceptancePrivacyPolicy(email, "user_id", list)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * Success is parsed into a PrivacyPolicyResponse, and this method takes no request body.
     */
    override suspend fun isPrivacyPolicyAccepted(
        userId: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (PrivacyPolicyResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The argument order is userId first and then the "user_id" literal. resetFactor puts the
        // request body ahead of the same pair.
        performNetworkApiCall(apiCall = {
            service.isPrivacyPolicyAccepted(userId, "user_id")
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * userId travels apart from the UpdateUserRequest body, so one request object can be reused
     * for different users.
     */
    override suspend fun updateUserPhoneNumber(
        userId: String,
        request: UpdateUserRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.updateUserPhoneNumber(userId, request)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * Success yields a raw ResponseBody, like the other update-style calls except setUserMeta.
     */
    override suspend fun resetFactor(
        email: String,
        request: ResetFactorRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The argument order is body, then email, then the "user_id" literal. The two string
        // arguments are the same kind of values as in acceptPrivacyPolicy, so swapping them would
        // not be caught by their types.
        performNetworkApiCall(apiCall = {
            service.resetFactor(request, email, "user_id")
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * Despite its name, request is a plain String that is handed to the service unchanged.
     */
    override suspend fun checkAccountWithPhoneNumber(
        request: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (PhoneExistsResponse, Int) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // This is the only method that also forwards state.code. onSuccess therefore receives the
        // parsed PhoneExistsResponse together with the code carried by RenderSuccess.
        performNetworkApiCall(apiCall = {
            service.checkAccountWithPhoneNumber(request)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output, state.code)
            }
        }
    }

    /**
     * Only request.id is sent to the service, and the other fields of UserMetaRequest do not reach
     * it.
     */
    override suspend fun getUserMeta(
        request: UserMetaRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (UserMetaResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.getUserMeta(request.id)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }

    /**
     * setUserMeta delivers a parsed UserMetaResponse on success, while the other update-style
     * methods here deliver a raw ResponseBody.
     */
    override suspend fun setUserMeta(
        userId: String,
        request: UpdateUserMetaRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (UserMetaResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // userId and the UpdateUserMetaRequest body are passed as separate arguments, in that
        // order.
        performNetworkApiCall(apiCall = {
            service.setUserMeta(userId, request)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> onLoading(state.isLoading)
                is APIState.RenderError -> onError(state.error)
                is APIState.RenderSuccess -> onSuccess(state.output)
            }
        }
    }
}

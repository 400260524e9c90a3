/*
 * Declares the account calls: creation, password and factor reset, profile and metadata reads and
 * writes, deletion, privacy policy acceptance, and phone number checks and updates. Each is a
 * suspend function returning Unit that reports a Boolean loading flag, a success payload or a
 * ResponseError through callbacks. Five calls deliver a raw OkHttp ResponseBody rather than a
 * parsed model, leaving the body's contents to the caller.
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
import okhttp3.ResponseBody

interface IUserRepository {
    suspend fun createUser(
        request: CreateUserRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((CreateAccountResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * Reuses UserRequest, the same type getUserInformation takes, but yields an unparsed
     * ResponseBody instead of a UserResponse.
     */
    suspend fun resetPassword(
        request: UserRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ResponseBody) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * The email is passed as its own argument, apart from the ResetFactorRequest body.
     */
    suspend fun resetFactor(
        email: String,
        request: ResetFactorRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ResponseBody) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun getUserInformation(
        request: UserRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((UserResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun getUserMeta(
        request: UserMetaRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((UserMetaResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * getUserMeta takes a single UserMetaRequest, but this write addresses the user by a String
     * userId plus an UpdateUserMetaRequest. Both calls deliver a UserMetaResponse.
     */
    suspend fun setUserMeta(
        userId: String,
        request: UpdateUserMetaRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((UserMetaResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun deleteUserAccount(
        request: DeleteUserRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ResponseBody) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * Accepting keys the user by email, while isPrivacyPolicyAccepted keys by userId, so a caller
     * doing both needs both identifiers.
     */
    suspend fun acceptPrivacyPolicy(
        email: String,
        request: PrivacyPolicyRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ResponseBody) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * The phone number is passed as a bare String named request. onSuccess gets an Int next to the
     * PhoneExistsResponse, and the signature does not state its meaning.
     */
    suspend fun checkAccountWithPhoneNumber(
        request: String,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((PhoneExistsResponse,Int) -> Unit),
        onError: ((ResponseError) -> Unit)
    )
    /**
     * Keyed by userId with an UpdateUserRequest body, and success carries only an unparsed
     * ResponseBody.
     */
    suspend fun updateUserPhoneNumber(
        userId: String,
        request: UpdateUserRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ResponseBody) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * Reads the acceptance state for userId and returns a parsed PrivacyPolicyResponse, rather
     * than the ResponseBody that acceptPrivacyPolicy delivers.
     */
    suspend fun isPrivacyPolicyAccepted(
        userId: String,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((PrivacyPolicyResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

}

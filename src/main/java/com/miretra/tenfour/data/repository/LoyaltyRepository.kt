/*
 * Wraps each loyalty and referral endpoint of MobileApi in a suspend method that turns the stream
 * of APIState values from performNetworkApiCall into calls on three caller-supplied callbacks.
 * Every method follows the same path. It hands a request lambda to performNetworkApiCall, collects
 * the returned stream, and routes each state by its type to onLoading, onError or onSuccess. No
 * state is kept between calls, so the methods can be called in any order. Each one suspends until
 * its stream has finished collecting.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.request.referral.ReferralCodeRequest
import com.miretra.tenfour.datamodel.request.referral.ReferralEmailRequest
import com.miretra.tenfour.datamodel.response.invitehistory.InviteHistoryResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyOfferResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyPointResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyProfile
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyProfileResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyTierResponse
import com.miretra.tenfour.datamodel.response.points.PointsResponse
import com.miretra.tenfour.datamodel.response.referral.ReferralResponse
import com.miretra.tenfour.datamodel.response.referrercode.ReferrerCode
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi

/**
 * Has no mutable fields, only the injected service. Overlapping or repeated calls share nothing
 * else, and each method builds its own request through the service.
 */
class LoyaltyRepository(private val service: MobileApi) : ILoyaltyRepository {

    /**
     * Passes userServiceId to the service unchanged; blank or malformed ids are not checked here.
     * The callbacks are invoked from inside collect, so this method returns only after the last
     * emitted state has been handled.
     */
    override suspend fun getLoyaltyProfile(
        userServiceId: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyProfileResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // onLoading receives the isLoading flag exactly as emitted, so true and false both arrive
        // through the same callback. States are handled in the order the stream emits them.
        performNetworkApiCall { service.getLoyaltyProfile(userServiceId) }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    /**
     * Sends no request body from this side, and the service call takes no arguments. Its success
     * value is a LoyaltyProfile rather than the LoyaltyProfileResponse that getLoyaltyProfile
     * delivers.
     */
    override suspend fun postLoyaltyProfile(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyProfile) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall { service.postLoyaltyProfile() }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    override suspend fun getLoyaltyPoint(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyPointResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The point type is fixed to "balance" here. Callers cannot choose it, unlike
        // getReferralPoints, which takes the type string as a parameter.
        performNetworkApiCall { service.getLoyaltyPoint("balance") }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    override suspend fun getLoyaltyTier(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyTierResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // Same routing as the other no-argument calls: only the success output reaches onSuccess,
        // with no code attached.
        performNetworkApiCall { service.getLoyaltyTier() }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    override suspend fun getLoyaltyOffer(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyOfferResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The offer response is passed to onSuccess as a whole; no filtering or mapping happens in
        // this layer.
        performNetworkApiCall { service.getLoyaltyOffer() }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    /**
     * Unlike the profile and point calls, onSuccess also receives the Int code carried by the
     * success state, so callers can act on it together with the body.
     */
    override suspend fun sendReferralInviteWithEmail(
        request: ReferralEmailRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferralResponse, Int) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall { service.sendReferralInviteWithEmail(request) }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output, callback.code)
            }
        }
    }

    /**
     * Takes the same ReferralCodeRequest type as checkReferralCode. The two methods differ only in
     * which service endpoint receives the request, and both report the success code.
     */
    override suspend fun sendReferralInviteWithCode(
        request: ReferralCodeRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferralResponse, Int) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall { service.sendReferralInviteWithCode(request) }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output, callback.code)
            }
        }
    }

    override suspend fun checkReferralCode(
        request: ReferralCodeRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferralResponse, Int) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The request object is captured by the lambda and handed to the service as is; nothing
        // here validates the code it holds.
        performNetworkApiCall { service.checkReferralCode(request) }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output, callback.code)
            }
        }
    }

    override suspend fun getReferralPoints(
        pointType: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (PointsResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // pointType is forwarded to the service without any check, so an unexpected value surfaces
        // only through whatever state the call produces.
        performNetworkApiCall { service.getReferralPoints(pointType) }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    override suspend fun getLoyaltyReferrerCode(
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferrerCode) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // Takes no input; the referrer code for the current session comes entirely from the
        // service call.
        performNetworkApiCall { service.getLoyaltyReferrerCode() }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }

    /**
     * startDate and endDate are forwarded as given. Their format and their order relative to each
     * other are not checked here, so the caller must supply a range the service accepts.
     */
    override suspend fun getLoyaltyReferHistory(
        startDate: String,
        endDate: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (InviteHistoryResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall { service.getLoyaltyReferHistory(startDate, endDate) }.collect { callback ->
            when (callback) {
                is APIState.Loading -> onLoading(callback.isLoading)
                is APIState.RenderError -> onError(callback.error)
                is APIState.RenderSuccess -> onSuccess(callback.output)
            }
        }
    }
}

/*
 * Declares the loyalty, points and referral calls as suspend functions that return Unit. Each
 * hands its result to onSuccess or a ResponseError to onError, with onLoading carrying a Boolean.
 * Five calls take only the callbacks. The points lookup, the profile read, the referral history
 * and the three referral calls also take inputs. All three referral calls pass an extra Int to
 * onSuccess next to the ReferralResponse.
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

interface ILoyaltyRepository {
    /**
     * pointType is an unchecked String, and nothing in this signature limits which values it may
     * hold.
     */
    suspend fun getReferralPoints(
        pointType: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (PointsResponse) -> Unit,
        onError: (ResponseError) -> Unit,
    )

    /**
     * Reads the profile for the given userServiceId and delivers a LoyaltyProfileResponse.
     * postLoyaltyProfile, below it, sends no body and delivers a bare LoyaltyProfile instead.
     */
    suspend fun getLoyaltyProfile(
        userServiceId: String, onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyProfileResponse) -> Unit,
        onError: (ResponseError) -> Unit,
    )

    suspend fun postLoyaltyProfile(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyProfile) -> Unit,
        onError: (ResponseError) -> Unit,
    )

    suspend fun getLoyaltyTier(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyTierResponse) -> Unit,
        onError: (ResponseError) -> Unit
    )

    suspend fun getLoyaltyPoint(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyPointResponse) -> Unit,
        onError: (ResponseError) -> Unit
    )

    suspend fun getLoyaltyReferrerCode(
        onLoading: (Boolean) -> Unit,
        onSuccess: (code: ReferrerCode) -> Unit,
        onError: (ResponseError) -> Unit
    )
    /**
     * Both range bounds are passed as Strings, so this signature does not fix their format or
     * check their order.
     */
    suspend fun getLoyaltyReferHistory(
        startDate: String,
        endDate: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (InviteHistoryResponse) -> Unit,
        onError: (ResponseError) -> Unit
    )
    suspend fun getLoyaltyOffer(
        onLoading: (Boolean) -> Unit,
        onSuccess: (LoyaltyOfferResponse) -> Unit,
        onError: (ResponseError) -> Unit
    )

    /**
     * onSuccess receives an Int alongside the ReferralResponse, and the signature does not name
     * what it means, so any callback passed here must accept both values.
     */
    suspend fun sendReferralInviteWithCode(
        request: ReferralCodeRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferralResponse,Int) -> Unit,
        onError: (ResponseError) -> Unit
    )

    suspend fun sendReferralInviteWithEmail(
        request: ReferralEmailRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferralResponse,Int) -> Unit,
        onError: (ResponseError) -> Unit
    )
    /**
     * Takes the same ReferralCodeRequest as sendReferralInviteWithCode and delivers the same
     * ReferralResponse and Int pair, so both can share one success handler.
     */
    suspend fun checkReferralCode(
        request: ReferralCodeRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ReferralResponse,Int) -> Unit,
        onError: (ResponseError) -> Unit
    )
}

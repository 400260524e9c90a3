/*
 * Declares the app's HTTP endpoints as a Retrofit interface for fuel codes, accounts and user
 * data, stored payment cards, fuel locations, loyalty and referrals, truck routing and sign-in
 * tokens. Every path is a full URL, which makes Retrofit ignore any base URL the client was built
 * with. Each call returns the whole Response, so a non-2xx answer arrives as a value with a null
 * body() rather than as an exception, and callers must check isSuccessful themselves. Some methods
 * add fixed X- headers that label the request for the OkHttp client this interface is built on.
 */
package com.miretra.tenfour.network.service

import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthResponse
import com.miretra.tenfour.datamodel.request.authentication.TokenRequest
import com.miretra.tenfour.datamodel.request.fuelcode.FuelCodeCheckRequest
import com.miretra.tenfour.datamodel.request.fuelcode.FuelCodeRequest
import com.miretra.tenfour.datamodel.request.referral.ReferralCodeRequest
import com.miretra.tenfour.datamodel.request.referral.ReferralEmailRequest
import com.miretra.tenfour.datamodel.request.resetfactor.ResetFactorRequest
import com.miretra.tenfour.datamodel.request.tokenization.ThreeDSFinalizeRequest
import com.miretra.tenfour.datamodel.request.tokenization.ThreeDSLookUpRequest
import com.miretra.tenfour.datamodel.request.tokenization.TokenizedPayload
import com.miretra.tenfour.datamodel.request.trimble.RouteSearchRequest
import com.miretra.tenfour.datamodel.request.user.CreateUserRequest
import com.miretra.tenfour.datamodel.request.user.PrivacyPolicyRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserMetaRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserRequest
import com.miretra.tenfour.datamodel.response.authentication.TokenResponse
import com.miretra.tenfour.datamodel.response.encryptionkeys.EncryptionKey
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeDeleteResponse
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeResponse
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeValidResponse
import com.miretra.tenfour.datamodel.response.invitehistory.InviteHistoryResponse
import com.miretra.tenfour.datamodel.response.locations.LocationDetails
import com.miretra.tenfour.datamodel.response.locations.SiteLocations
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyOfferResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyPointResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyProfile
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyProfileResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyTierResponse
import com.miretra.tenfour.datamodel.response.payment.PaymentInfo
import com.miretra.tenfour.datamodel.response.points.PointsResponse
import com.miretra.tenfour.datamodel.response.referral.ReferralResponse
import com.miretra.tenfour.datamodel.response.referrercode.ReferrerCode
import com.miretra.tenfour.datamodel.response.tokenization.ThreeDSFinalizeResponse
import com.miretra.tenfour.datamodel.response.tokenization.ThreeDSLookupResponse
import com.miretra.tenfour.datamodel.response.tokenization.TokenizationResponse
import com.miretra.tenfour.datamodel.response.transactions.TransactionsResponse
import com.miretra.tenfour.datamodel.response.trimble.RoutePathModel
import com.miretra.tenfour.datamodel.response.user.CreateAccountResponse
import com.miretra.tenfour.datamodel.response.user.PhoneExistsResponse
import com.miretra.tenfour.datamodel.response.user.PrivacyPolicyResponse
import com.miretra.tenfour.datamodel.response.user.UserMetaResponse
import com.miretra.tenfour.datamodel.response.user.UserResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds a runtime proxy for this interface. Every method is suspend, so it must be
 * called from a coroutine, and a connection or I/O failure is thrown instead of being returned as
 * a Response.
 */
interface MobileApi {

    /**
     * Returns the same SiteLocations model as the radius search in getFuelLocation, so both
     * results can be handled with the same code.
     */
    @POST("https://gateway.fleet-services.example/backoff-services/routes")
    suspend fun routeSearch(
        @Body locationSearch: RouteSearchRequest
    ): Response<SiteLocations>

    @POST("https://gateway.fleet-services.example/backoff-services/fuelcode/valid")
    suspend fun isValidFuelCode(
        @Body request: FuelCodeCheckRequest
    ): Response<FuelCodeValidResponse>

    @POST("https://gateway.fleet-services.example/backoff-services/fuelcode/fuelcode")
    suspend fun getFuelCode(
        @Body request: FuelCodeRequest
    ): Response<FuelCodeResponse>

    @HTTP(method = "DELETE", path = "https://gateway.fleet-services.example/backoff-services/fuelcode/fuelcode", hasBody = true)
    suspend fun cancelFuelCode(
        @Body request: FuelCodeCheckRequest
    ): Response<FuelCodeDeleteResponse>

    /**
     * Retrofit splits the header string at its first colon, giving header X-BASIC-AUTH-REQUEST
     * with value basic-authorization. resetPassword and checkAccountWithPhoneNumber carry the same
     * pair.
     */
    @Headers("X-BASIC-AUTH-REQUEST:basic-authorization")
    @POST("https://gateway.fleet-services.example/backoff-services/register")
    suspend fun createUser(
        @Body request: CreateUserRequest
    ): Response<CreateAccountResponse>

    @FormUrlEncoded
    @POST("https://login.fleet-services.example/oauth2/AUTH_SERVER_ID/v1/token")
    suspend fun userServiceAuth(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String,
        @Field("grant_type") grantType: String
    ): Response<ServiceAuthResponse>

    /**
     * The email is placed in a path segment, not a query. Because encoded is left false, Retrofit
     * percent-encodes characters that are reserved in a path.
     */
    @Headers("X-BASIC-AUTH-REQUEST:basic-authorization")
    @POST("https://gateway.fleet-services.example/backoff-services/reset-password/{email}")
    suspend fun resetPassword(
        @Path("email") email: String
    ): Response<ResponseBody>

    /**
     * The argument named email fills the id_type query parameter. For example, deleteAccount("u1",
     * "app", "x") requests …/users/u1/application-access/app?id_type=x.
     */
    @DELETE("https://gateway.fleet-services.example/user-services/users/{id}/application-access/{application_id}")
    suspend fun deleteAccount(
        @Path("id") userId: String,
        @Path("application_id") application_id: String,
        @Query("id_type") email: String
    ): Response<ResponseBody>

    /**
     * The argument named userId fills id_type, while the path takes id. Swapping the last two
     * arguments would still compile but would send a different request.
     */
    @POST("https://gateway.fleet-services.example/user-services/user-profiles/users/{id}/factor-reset")
    suspend fun resetFactor(
        @Body request: ResetFactorRequest,
        @Path("id") id: String,
        @Query("id_type") userId: String
    ): Response<ResponseBody>

    @Headers("X-BASIC-AUTH-REQUEST:basic-authorization")
    @POST("https://gateway.fleet-services.example/backoff-services/openloops/phone-exists")
    suspend fun checkAccountWithPhoneNumber(
        @Query("phone") phone: String
    ): Response<PhoneExistsResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/openloops/tokens")
    suspend fun getPaymentInformation(): Response<PaymentInfo>

    /**
     * The RSA key that card data is encrypted with before tokenizeCard.
     */
    @GET("https://gateway.fleet-services.example/backoff-services/openloops/encryption-key")
    suspend fun getEncryptionKey(): Response<EncryptionKey>

    /**
     * Sends the encrypted card with its billing address; the answer says which verification, if
     * any, must follow.
     */
    @POST("https://gateway.fleet-services.example/backoff-services/openloops/tokenize")
    suspend fun tokenizeCard(
        @Body request: TokenizedPayload
    ): Response<TokenizationResponse>

    /**
     * 3-D Secure lookup of a tokenized card, with the session id Cardinal gave at setup.
     */
    @POST("https://gateway.fleet-services.example/backoff-services/openloops/3ds/lookup")
    suspend fun threeDSLookup(
        @Body request: ThreeDSLookUpRequest
    ): Response<ThreeDSLookupResponse>

    /**
     * Finishes a 3-D Secure challenge with the signed result Cardinal returned.
     */
    @POST("https://gateway.fleet-services.example/backoff-services/openloops/3ds/finalize")
    suspend fun threeDSFinalize(
        @Body request: ThreeDSFinalizeRequest
    ): Response<ThreeDSFinalizeResponse>

    /**
     * Response<Unit> makes Retrofit discard whatever body comes back, so isSuccessful is the only
     * signal. The Int id is written with toString, so 42 becomes …/token/42.
     */
    @DELETE("https://gateway.fleet-services.example/backoff-services/openloops/token/{tokenId}")
    suspend fun deletePaymentMethod(@Path("tokenId") tokenId: Int): Response<Unit>

    @PATCH("https://gateway.fleet-services.example/backoff-services/openloops/token/{tokenId}")
    suspend fun makeDefaultPaymentMethod(@Path("tokenId") tokenId: Int): Response<Unit>

    /**
     * All four values are strings sent exactly as given and appended in parameter order, for
     * example ?radius=25&longitude=-97.1&latitude=32.7&product=….
     */
    @GET("https://gateway.fleet-services.example/backoff-services/locations")
    suspend fun getFuelLocation(
        @Query("radius") radius: String,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("product") product: String
    ): Response<SiteLocations>

    @GET("https://gateway.fleet-services.example/backoff-services/locations/{locationID}")
    suspend fun getLocationDetail(
        @Path("locationID") locationID: Int
    ): Response<LocationDetails>

    /**
     * The list is converted as a single body, so several acceptances go in one POST.
     * isPrivacyPolicyAccepted reads back from the same URL with GET.
     */
    @POST("https://gateway.fleet-services.example/user-services/user-document/users/{id}/acceptances")
    suspend fun acceptancePrivacyPolicy(
        @Path("id") userId: String,
        @Query("id_type") email: String,
        @Body request: List<PrivacyPolicyRequest>
    ): Response<ResponseBody>

    @GET("https://gateway.fleet-services.example/user-services/user-document/users/{id}/acceptances")
    suspend fun isPrivacyPolicyAccepted(
        @Path("id") userId: String,
        @Query("id_type") email: String
    ): Response<PrivacyPolicyResponse>

    /**
     * The date strings are not checked or formatted here. Whatever the caller passes reaches
     * startdate and enddate unchanged, and limit is sent as its decimal text.
     */
    @GET("https://gateway.fleet-services.example/backoff-services/fuelcode/transactions")
    suspend fun getTransactions(
        @Query("startdate") startDate: String,
        @Query("enddate") endDate: String,
        @Query("limit") limit: Int
    ): Response<TransactionsResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/backoff-report/receipt")
    suspend fun getTransactionReceipt(
        @Query("fuelcodeid") fuelCodeId: Int
    ): Response<ResponseBody>

    /**
     * The end date comes before the start date here, the reverse of getTransactions. A positional
     * caller must pass them in this order or the range arrives swapped.
     */
    @GET("https://gateway.fleet-services.example/backoff-services/backoff-report/email_transactions")
    suspend fun emailTransactionReport(
        @Query("enddate") endDate: String,
        @Query("startdate") startDate: String,
    ): Response<ResponseBody>

    @GET("https://gateway.fleet-services.example/user-services/users/{userId}/userdetails")
    suspend fun getUserInformation(
        @Path("userId") userId: String
    ): Response<UserResponse>

    /**
     * Here id_type is fixed in the URL, whereas deleteAccount, resetFactor and the acceptance
     * calls take it as an argument.
     */
    @GET("https://gateway.fleet-services.example/user-services/users/{userId}/user_meta?id_type=user_id")
    suspend fun getUserMeta(@Path("userId") userId: String): Response<UserMetaResponse>

    @PUT("https://gateway.fleet-services.example/user-services/user-profiles/users/{user_id}")
    suspend fun updateUserPhoneNumber(
        @Path("user_id") userId: String,
        @Body request: UpdateUserRequest,
    ): Response<ResponseBody>

    /**
     * Uses the same URL and fixed id_type as getUserMeta and returns the same UserMetaResponse
     * model, so a successful PATCH yields data in the shape that getUserMeta gives.
     */
    @PATCH("https://gateway.fleet-services.example/user-services/users/{userId}/user_meta?id_type=user_id")
    suspend fun setUserMeta(
        @Path("userId") userId: String,
        @Body userMeta: UpdateUserMetaRequest
    ): Response<UserMetaResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/profile")
    suspend fun getLoyaltyProfile(
        @Query("userservice_id") userServiceId: String
    ): Response<LoyaltyProfileResponse>

    @POST("https://gateway.fleet-services.example/backoff-services/loyalty/profile")
    suspend fun postLoyaltyProfile(): Response<LoyaltyProfile>

    /**
     * The status filter is fixed in the URL, and this method offers no way to ask for other
     * statuses.
     */
    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/offer?status=A")
    suspend fun getLoyaltyOffer(): Response<LoyaltyOfferResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/tier")
    suspend fun getLoyaltyTier(): Response<LoyaltyTierResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/pointtype")
    suspend fun getReferralPoints(
        @Query("point_name") pointName: String
    ): Response<PointsResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/point")
    suspend fun getLoyaltyPoint(
        @Query("request_type") requestType: String
    ): Response<LoyaltyPointResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/referrer")
    suspend fun getLoyaltyReferrerCode(): Response<ReferrerCode>

    /**
     * The versioned v2 path takes a ReferralCodeRequest, while the unversioned path below takes a
     * ReferralEmailRequest. Both answer with ReferralResponse.
     */
    @POST("https://gateway.fleet-services.example/backoff-services/v2/referral")
    suspend fun sendReferralInviteWithCode(
        @Body request: ReferralCodeRequest
    ): Response<ReferralResponse>

    @POST("https://gateway.fleet-services.example/backoff-services/referral")
    suspend fun sendReferralInviteWithEmail(
        @Body request: ReferralEmailRequest
    ): Response<ReferralResponse>

    @GET("https://gateway.fleet-services.example/backoff-services/loyalty/referral_history")
    suspend fun getLoyaltyReferHistory(
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
    ): Response<InviteHistoryResponse>

    /**
     * Carries a different marker header from the basic-authorization calls, namely
     * X-USER-CREATE-REQUEST, while reusing the ReferralCodeRequest body of
     * sendReferralInviteWithCode.
     */
    @Headers("X-USER-CREATE-REQUEST:user-service-authorization")
    @POST("https://gateway.fleet-services.example/backoff-services/referral/is_code_valid")
    suspend fun checkReferralCode(
        @Body request: ReferralCodeRequest
    ): Response<ReferralResponse>

    /**
     * The auth token goes in the query string. The Booleans are sent as true or false, and
     * Kotlin's default fills Reports with RoutePath when a caller leaves it out.
     */
    @Headers("X-EXEMPT-REQUEST:skip-authorization")
    @GET("https://pcmiler.alk.com/APIs/REST/v1.0/Service.svc/route/routeReports")
    suspend fun getRoutePathReport(
        @Query("authToken") authToken: String,
        @Query("stops") stops: String,
        @Query("openBorders") allowBorderCrossing: Boolean,
        @Query("avoidTolls") discourageTolls: Boolean,
        @Query("vehType") vehicleType: String,
        @Query("hazMat") hazmatType: String,
        @Query("overrideClass") overrideClass: String,
        @Query("truckConfig") truckConfiguration: String,
        @Query("Reports") reports: String = "RoutePath"
    ): Response<List<RoutePathModel>>

    /**
     * A raw OkHttp RequestBody skips Retrofit's converter, so the caller must build the bytes and
     * media type itself.
     */
    @Headers("X-EXEMPT-REQUEST:skip-authorization")
    @POST("https://gateway.fleet-services.example/user-services//v4/okta/policy")
    suspend fun assignGroupWithToken(
        @Body request: RequestBody
    ): Response<Unit>

    @Headers("X-EXEMPT-REQUEST:skip-authorization")
    @POST("https://gateway.fleet-services.example/user-services//v4/okta/token")
    suspend fun getUserWithToken(
        @Body request: RequestBody
    ): Response<TokenResponse>

    /**
     * Sends a typed TokenRequest through the converter, unlike getUserWithToken's raw body, yet
     * both are parsed into the same TokenResponse.
     */
    @Headers("X-EXEMPT-REQUEST:skip-authorization")
    @POST("https://gateway.fleet-services.example/user-services//v4/token")
    suspend fun getToken(
        @Body request: TokenRequest
    ): Response<TokenResponse>
}

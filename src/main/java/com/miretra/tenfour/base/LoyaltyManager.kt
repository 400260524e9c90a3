/*
 * Builds the loyalty screen state from two chained repository calls. The user's profile is fetched
 * first, and the tier list is fetched only when the profile payload has at least one entry. Both
 * results are then combined into a LoyaltyUIData, pushed to loyaltyData, and followed by the
 * caller's postUpdate. Offers are fetched on their own and cached in loyaltyOfferResponse.
 * Progress bar points merge a Base64-encoded JSON list from preferences with the tier thresholds
 * held in loyaltyData, so they reflect tiers only after a successful profile-and-tier load.
 */
package com.miretra.tenfour.base

import android.util.Log
import com.google.gson.GsonBuilder
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyOfferResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyProfile
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyTier
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyTierResponse
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LoyaltyManager(val loyaltyRepository: LoyaltyRepository,
                     val preferencesManager: PreferencesManager,
                     ) {
    val TAG = "LoyaltyManager"
    /**
     * Replaced with a freshly built value on each successful tier load, never mutated in place. It
     * starts with an empty tierMap, which makes the progress bar fall back to the preference list
     * alone.
     */
    val loyaltyData = MutableStateFlow(LoyaltyUIData())
    /**
     * Volatile because it is written from an IO coroutine and may be read from other threads.
     */
    @Volatile
    var loyaltyOfferResponse:LoyaltyOfferResponse? =null


    fun getLoyaltyDataFromAPI(postUpdate:()->Unit){
        getLoyaltyProfile(postUpdate)
    }

    private fun getLoyaltyProfile(postUpdate:()->Unit){
        // A missing user id is sent as an empty string rather than skipping the request.
        val id = preferencesManager.getUserId() ?: ""
        // Each call launches in its own scope on the IO dispatcher, and postUpdate later runs from
        // inside that work without being switched to the main thread here.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            loyaltyRepository.getLoyaltyProfile(id, {
                Log.i(TAG,"getLoyaltyProfile is loading")
            },{
                // Only the first profile in the payload is used. A null or empty payload, like the
                // error branch, ends the chain without calling postUpdate.
                it?.details?.payload?.let {
                    if (it.isNotEmpty()){
                        val loyaltyProfile = it.first()
                        getLoyaltyTiersList(loyaltyProfile,postUpdate)
                    }
                }

            },{
                Log.e(TAG,"getLoyaltyProfile error $it")
            })
        }
    }

    private fun getLoyaltyTiersList(loyaltyProfile: LoyaltyProfile, postUpdate: () -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            loyaltyRepository.getLoyaltyTier({
                Log.i(TAG,"getLoyaltyTiers is loading")
            },{
                it?.let {
                    processLoyaltyData(loyaltyProfile, it)
                }
                // Called even when the tier response is null, in which case loyaltyData keeps its
                // previous value.
                postUpdate.invoke()
            },{
                Log.e(TAG,"getLoyaltyTiers error $it")
            })
        }
    }

    fun getLoyaltyOffers(postUpdate:(LoyaltyOfferResponse)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            loyaltyRepository.getLoyaltyOffer({
                Log.i(TAG,"getLoyaltyOffer is loading")
            },{
                // A null response neither updates the cache nor notifies the caller.
                it?.let {
                    loyaltyOfferResponse = it
                    postUpdate.invoke(it)
                }
            },{
                Log.e(TAG,"getLoyaltyOffer error $it")
            })
        }
    }

    private fun getPointBalance(){
        CoroutineScope(Dispatchers.IO).launch {
            loyaltyRepository.getLoyaltyPoint({
                Log.i(TAG,"getLoyaltyPoints is loading")
            },{

            },{
                Log.e(TAG,"getLoyaltyPoints error $it")
            })
        }
    }

    private fun processLoyaltyData(loyaltyProfile: LoyaltyProfile, loyaltyTierResponseDetail: LoyaltyTierResponse?) {
        val data = LoyaltyUIData().apply {
            tierMap = getTierMap(loyaltyTierResponseDetail)
            currentActiveTier = getTierFromString(loyaltyProfile.tierDescription)
            // Holds the points threshold of the profile's current tier, or 0 when that tier has no
            // valid entry in the tier list.
            lastMonthPointEarned = tierMap[currentActiveTier]?.pointsNeeded ?: 0
            currentMonthdiscount = loyaltyProfile.discount
            nextMonthRewardBalance =loyaltyProfile.tierBalance
            // nextMonthTier must be computed before the two goal fields below, which both derive
            // from it.
            nextMonthTier = getNextMonthTier(loyaltyProfile.tierBalance, loyaltyTierResponseDetail)

            goalTierPointNeeded = getNextTierPoint(loyaltyProfile.tierBalance,loyaltyTierResponseDetail,nextMonthTier)
            goalTier = getGoalTier(nextMonthTier)
        }
        loyaltyData.value = data
    }

    /**
     * Uses the same step-up mapping as the one inside getNextTierPoint, so the two must change
     * together or goalTier and goalTierPointNeeded will refer to different tiers.
     */
    private fun getGoalTier(nextMonthTier: Tier):Tier {
        return  when (nextMonthTier) {
            Tier.DEFAULT -> Tier.BRONZE
            Tier.BRONZE -> Tier.SILVER
            Tier.SILVER -> Tier.GOLD
            else -> Tier.GOLD
        }
    }

    // Highest valid tier whose point threshold the balance reaches
    private fun getNextMonthTier(currentRewardBalance: Int, loyaltyTierResponseDetail: LoyaltyTierResponse?):Tier {
        var tierString : String? =null
        // Sorting ascending lets later matches overwrite earlier ones. With thresholds Bronze 100,
        // Silver 500 and Gold 1000 and a balance of 600, Silver is the last one reached. Below
        // every threshold the string stays null and the result is DEFAULT.
        loyaltyTierResponseDetail?.details?.payload?.sortedBy { it.pointsNeeded }?.forEach {
            if (it.isValid){
                if(currentRewardBalance>=it.pointsNeeded)
                    tierString = it.tierDescription
            }
        }
        return getTierFromString(tierString)
    }

    private fun getNextTierPoint(currentRewardBalance: Int, loyaltyTierResponseDetail: LoyaltyTierResponse?, nextMonthTier: Tier): Int {
        var pointsRequired = 0
        val goalTier = when (nextMonthTier) {
            Tier.DEFAULT -> Tier.BRONZE
            Tier.BRONZE -> Tier.SILVER
            Tier.SILVER -> Tier.GOLD
            else -> Tier.GOLD
        }
        loyaltyTierResponseDetail?.details?.payload?.forEach{
            if (it.isValid){
                if(goalTier.name==it.tierDescription.uppercase()){
                    // With goal Gold at 1000 and a balance of 600 this gives 400. If no valid
                    // entry matches the goal, the result stays 0. When the next-month tier is
                    // already Gold the goal stays Gold, so the difference is zero or negative.
                    pointsRequired = it.pointsNeeded - currentRewardBalance

                }
            }
        }
        return pointsRequired
    }

    private fun getTierMap(loyaltyTierResponseDetail: LoyaltyTierResponse?): Map<Tier, LoyaltyTier> {
        val map = mutableMapOf<Tier,LoyaltyTier>()
        loyaltyTierResponseDetail?.details?.payload?.forEach {
            if(it.isValid){
                // Matching is case-insensitive, and every unrecognized description maps to
                // DEFAULT, so with several such entries the last one wins.
                when(it.tierDescription.uppercase()){
                    "GOLD"-> map[Tier.GOLD] = it
                    "BRONZE"-> map[Tier.BRONZE] = it
                    "SILVER"-> map[Tier.SILVER] = it
                    else -> {map[Tier.DEFAULT] = it}
                }
            }
        }
        return map
    }

    /**
     * Null and unknown descriptions both yield DEFAULT.
     */
    private fun getTierFromString(tierDesc:String?): Tier {
        tierDesc?.let {
            return when(it.uppercase()){
                "GOLD"-> Tier.GOLD
                "BRONZE"-> Tier.BRONZE
                "SILVER"-> Tier.SILVER
                else -> Tier.DEFAULT
            }
        }
        return Tier.DEFAULT
    }

    fun getLoyaltyProgressBarPointsArray(): List<Int> {
        var mPoints = emptyList<Int>()
        if(loyaltyData.value.tierMap.isNotEmpty()){
            val tierMap = loyaltyData.value.tierMap
            val pointList = getLoyaltyPointsFromRemoteConfig().toMutableList()
            // A missing tier contributes -1, which sorting moves to the front of the list.
            val bronzePoints = tierMap[Tier.BRONZE]?.pointsNeeded ?: -1
            val silverPoints = tierMap[Tier.SILVER]?.pointsNeeded ?: -1
            val goldPoints = tierMap[Tier.GOLD]?.pointsNeeded ?: -1
            pointList.add(bronzePoints)
            pointList.add(silverPoints)
            pointList.add(goldPoints)
            // For example, preference points [0, 50] with thresholds 100, 500 and 1000 give [0,
            // 50, 100, 500, 1000].
            mPoints = pointList.sorted()
        }else{
            mPoints = getLoyaltyPointsFromRemoteConfig()
        }
        return mPoints
    }

    private fun getLoyaltyPointsFromRemoteConfig(): List<Int> {
        val gson = GsonBuilder().disableHtmlEscaping().create()
        // The preference holds Base64 text of a JSON object whose default_bullets list is
        // returned. Invalid Base64 makes the decoder throw IllegalArgumentException, which is not
        // caught here.
        val decodedBytes = Base64.getDecoder().decode(preferencesManager.getLoyaltyPorgressBarPoints())
        val str = String(decodedBytes, Charsets.UTF_8)
        return gson.fromJson(str,PointsArray::class.java).default_bullets
    }

}

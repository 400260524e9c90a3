/*
 * Keeps four route-filter labels (vehicle type, hazmat type, class override, truck configuration)
 * as state flows, seeded from preferences when the view model is built, with a fixed default for
 * any label not stored. Each label setter writes the flow and then the preference, so observers
 * and storage stay matched. The border-crossing and discourage-tolls flags have no flow and go
 * straight to and from preferences.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import androidx.lifecycle.ViewModel
import com.miretra.tenfour.base.PreferencesManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RouteSettingsViewModel(val preferencesManager: PreferencesManager):ViewModel() {
    private val _vehicleType:MutableStateFlow<String> = MutableStateFlow("Truck")
    val vehicleType: StateFlow<String> get() = _vehicleType

    private val _hazeMatType = MutableStateFlow<String>("None")
    val hazeMatType: StateFlow<String> get() = _hazeMatType

    private val _classOverride = MutableStateFlow<String>("No class overrides")
    val classOverride: StateFlow<String> get() = _classOverride

    private val _truckConfiguration = MutableStateFlow<String>("None")
    val truckConfiguration: StateFlow<String> get() = _truckConfiguration


    /**
     * Replaces the constructor defaults with the stored labels. The getters return the same
     * defaults when a preference is null, so an empty store leaves these values unchanged.
     */
    init {
        _vehicleType.value = getVehicleTypeLabel()
        _hazeMatType.value = getHazmatTypeLabel()
        _classOverride.value = getClassOverrideLabel()
        _truckConfiguration.value = getTruckConfigurationLabel()
    }
    /**
     * Reads the preference on each call and updates no flow, so a screen showing this flag must
     * call again after setBorderCrossingValue.
     */
    fun isBorderCrossingSelected():Boolean{
        return preferencesManager.filterBorderCrossing
    }

    fun setBorderCrossingValue(isChecked: Boolean){
        preferencesManager.filterBorderCrossing = isChecked
    }

    fun isDiscourageTollsSelected():Boolean{
        return preferencesManager.filterDiscourageTolls
    }
    fun setDiscourageTollsSelected(isChecked: Boolean){
        preferencesManager.filterDiscourageTolls = isChecked
    }
    fun getVehicleTypeLabel():String{
        return preferencesManager.filterVehicleType ?:"Truck"
    }
    /**
     * The flow is set before the preference is saved, so collectors see the new label at once. The
     * other three label setters follow the same order.
     */
    fun setVehicleTypeLabel(label:String){
        _vehicleType.value = label
        preferencesManager.filterVehicleType = label
    }
    fun getHazmatTypeLabel():String{
        return preferencesManager.filterHazmatType ?:"None"
    }
    fun setHazmatTypeLabel(label:String){
        _hazeMatType.value = label
        preferencesManager.filterHazmatType = label
    }
    fun getClassOverrideLabel():String{
        return preferencesManager.filterClassOverride ?:"No class overrides"
    }
    fun setClassOverrideLabel(label:String){
        _classOverride.value = label
        preferencesManager.filterClassOverride = label
    }
    fun getTruckConfigurationLabel():String{
        return preferencesManager.filterTruckConfiguration ?:"None"
    }
    fun setTruckConfigurationLabel(label:String){
        _truckConfiguration.value = label
        preferencesManager.filterTruckConfiguration = label
    }
}

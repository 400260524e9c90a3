/*
 * Parcels a route result: a type tag, an optional route id and type, a Geometry, a minute count
 * and a distance. Fields are written and read in one fixed order, and the Geometry's data is
 * written inline in the middle by its own writeToParcel.
 */
package com.miretra.tenfour.datamodel.response.trimble

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class RoutePathModel(
    val __type: String,
    val RouteID: String?,
    val type: String?,
    val geometry: Geometry,
    val TMinutes: Int,
    val TDistance: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(__type)
        parcel.writeString(RouteID)
        parcel.writeString(type)
        geometry.writeToParcel(parcel, flags)
        parcel.writeInt(TMinutes)
        parcel.writeDouble(TDistance)
    }

    companion object CREATOR : Parcelable.Creator<RoutePathModel> {
        override fun createFromParcel(parcel: Parcel): RoutePathModel {
            return RoutePathModel(
                __type = parcel.readString()!!,
                RouteID = parcel.readString(),
                type = parcel.readString(),
                geometry = Geometry.createFromParcel(parcel,),
                TMinutes = parcel.readInt(),
                TDistance = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<RoutePathModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a type string and a three-level nested array of doubles through an Android Parcel.
 * writeToParcel writes the type and then a size before each level's elements, and createFromParcel
 * reads them back in the same order, so the two must change together.
 */
package com.miretra.tenfour.datamodel.response.trimble

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Geometry(
    val type: String,
    val coordinates: Array<Array<Array<Double>>>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(coordinates.size)
        coordinates.forEach { array ->
            parcel.writeInt(array.size)
            array.forEach {
                parcel.writeInt(it.size)
                it.forEach { double ->
                    parcel.writeDouble(double)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Geometry> {
        override fun createFromParcel(parcel: Parcel): Geometry {
            // Each Array(n) reads its size before its initializer runs, so [[[1.0, 2.0]]] is
            // rebuilt from type, 1, 1, 2, 1.0, 2.0.
            return Geometry(
                type = parcel.readString()!!,
                coordinates = Array(parcel.readInt()) {
                    Array(parcel.readInt()) {
                        Array(parcel.readInt()) {
                            parcel.readDouble()
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Geometry?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Lists three route options. Each one gives its own display label through toString and a numeric
 * code through toValue (0, 1 and 2). A constant is parcelled by its name and restored with
 * valueOf, so renaming a constant changes what the parcel holds, while labels and codes can change
 * without affecting parcels.
 */
package com.miretra.tenfour.datamodel.response.trimble

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
enum class RouteType : Parcelable {

    PRACTICAL {
        override fun toString(): String {
            return "Practical"
        }

        override fun toValue(): Int {
            return 0
        }
    },
    SHORTEST {
        override fun toString(): String {
            return "Shortest"
        }

        override fun toValue(): Int {
            return 1
        }
    },
    FASTEST {
        override fun toString(): String {
            return "Fastest"
        }

        override fun toValue(): Int {
            return 2
        }
    };

    abstract override fun toString(): String

    abstract fun toValue(): Int

    /**
     * Returns true for every constant.
     */
    fun isPostRequired(): Boolean {
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<RouteType> {
        override fun createFromParcel(parcel: Parcel): RouteType {
            // valueOf throws IllegalArgumentException when the string matches no constant name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RouteType?> {
            return arrayOfNulls(size)
        }
    }
}

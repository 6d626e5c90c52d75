/*
 * Holds a privacy policy version and its URL, parsed from JSON or carried through a Parcel. Both
 * strings are written and read back in the same order.
 */
package it.indicam.mercurius.model

import android.os.Parcel
import android.os.Parcelable

import it.indicam.mercurius.utils.getStringOrNull

import org.json.JSONObject

class PrivacyPolicy(var version: String = "", var url: String = ""):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivacyPolicy> {

        /**
         * Returns null unless both version and url are found, so a partial payload produces no
         * object at all.
         */
        fun fromJson(json: JSONObject): PrivacyPolicy? {
            val version = json.getStringOrNull("version") ?: return null
            val url = json.getStringOrNull("url") ?: return null

            return PrivacyPolicy(version = version, url = url)
        }

        override fun createFromParcel(parcel: Parcel): PrivacyPolicy {
            // The non-null assertions hold because both properties are non-null strings and
            // writeToParcel always writes them.
            return PrivacyPolicy(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PrivacyPolicy?> {
            return arrayOfNulls(size)
        }
    }


}

/*
 * Models a document inside a folder, built from server JSON or rebuilt from a Parcel.
 * writeToParcel writes four strings in a fixed order, and createFromParcel reads them back by
 * position, so the two must change together.
 */
package it.indicam.mercurius.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Document(
    var id: String? = null,
    var folderId: String? = null,
    var name: String? = null,
    var originalFilename: String? = null):Parcelable {

    /**
     * optString returns an empty string for a missing key, so every field built here is non-null.
     */
    constructor(json: JSONObject) : this() {
        id = json.optString("_id")
        folderId = json.optString("folder")
        name = json.optString("name")
        originalFilename = json.optString("originalFilename")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(folderId)
        parcel.writeString(name)
        parcel.writeString(originalFilename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }

}

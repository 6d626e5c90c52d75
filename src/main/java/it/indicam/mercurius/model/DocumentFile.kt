/*
 * Pairs a local File with a display name and a MIME type so it can pass through a Parcel. The File
 * is written as a Serializable between the two strings, and createFromParcel reads and casts it
 * back in that same order.
 */
package it.indicam.mercurius.model

import android.os.Parcel
import android.os.Parcelable

import java.io.File

class DocumentFile(
    val name: String? = null,
    val file: File = File(""),
    val mimeType: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeSerializable(file)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentFile> {
        override fun createFromParcel(parcel: Parcel): DocumentFile {
            return DocumentFile(parcel.readString(), parcel.readSerializable() as File, parcel.readString())
        }

        override fun newArray(size: Int): Array<DocumentFile?> {
            return arrayOfNulls(size)
        }
    }

}

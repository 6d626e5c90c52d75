/*
 * Represents a named folder with an optional list of Documents, parsed from JSON or passed through
 * a Parcel. writeToParcel writes a flag int, then the count and each Document's fields inline.
 * createFromParcel reads these back in the same order through Document.CREATOR, so a null list and
 * an empty list stay distinct.
 */
package it.indicam.mercurius.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Folder(
    var id: String? = null,
    var name: String? = null,
    var documents: MutableList<Document>? = null):Parcelable {

    constructor(json: JSONObject) : this() {
        id = json.optString("_id")
        name = json.optString("name")

        // A missing "documents" key leaves documents null, while an empty array gives an empty
        // list.
        documents = json.optJSONArray("documents")?.let{ jsonArray ->
            mutableListOf<Document>().apply {
                for (i in 0 until jsonArray.length()) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    jsonArray.optJSONObject(i)?.let{ json ->
                        Document(json)
                    }?.let{
                        add(it)
                    }
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        if (documents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, two documents write flag 1, then size 2, then eight strings.
            parcel.writeInt(documents!!.size)
            documents!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Folder> {
        override fun createFromParcel(parcel: Parcel): Folder {
            val id = parcel.readString()
            val name = parcel.readString()
            // A leading 0 marks a null document list
            val documents = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<Document>(size).apply {
                    repeat(size) {
                        // Each call reads exactly the four strings that Document.writeToParcel
                        // writes, which keeps the parcel position in step for the next document.
                        add(Document.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return Folder(id, name, documents)
        }

        override fun newArray(size: Int): Array<Folder?> {
            return arrayOfNulls(size)
        }
    }

}

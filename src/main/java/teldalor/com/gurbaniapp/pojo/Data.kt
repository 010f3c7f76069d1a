/*
 * Gson-mapped group pairing a title with its list of katha entries.
 */
package teldalor.com.gurbaniapp.pojo

import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("title")
    var title: String = ""
    @SerializedName("katha")
    var katha :List<Katha> = emptyList()
}

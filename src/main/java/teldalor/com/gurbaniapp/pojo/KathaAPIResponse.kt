/*
 * Top-level Gson shape of the katha response: a "data" array of Data groups.
 */
package teldalor.com.gurbaniapp.pojo

import com.google.gson.annotations.SerializedName

class KathaAPIResponse {

    @SerializedName("data")
    var data: List<Data> = emptyList()
}

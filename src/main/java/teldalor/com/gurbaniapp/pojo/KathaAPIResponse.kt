package teldalor.com.gurbaniapp.pojo

import com.google.gson.annotations.SerializedName

class KathaAPIResponse {

    /**
     * Gson maps the "data" key here, whatever the property is named.
     */
    @SerializedName("data")
    var data1: List<Data> = emptyList()
}

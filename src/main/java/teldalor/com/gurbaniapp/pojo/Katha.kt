/*
 * Gson-mapped katha entry whose fields, ids and sort order included, are all Strings; keys missing
 * from the JSON keep their empty-string default.
 */
package teldalor.com.gurbaniapp.pojo

import com.google.gson.annotations.SerializedName

class Katha {
    @SerializedName("category_id")
    var categoryId: String = ""
    @SerializedName("category_name")
    var categoryName: String = ""
    @SerializedName("sort_order")
    var sortOrder: String = ""
    @SerializedName("created_at")
    var createdAt: String = ""
    @SerializedName("id")
    var id: String = ""
    @SerializedName("katha_cat_id")
    var kathaCatId: String = ""
    @SerializedName("name")
    var name: String = ""
    @SerializedName("type")
    var type: String = ""
    @SerializedName("youtube_link")
    var youtubeLink: String = ""
    /**
     * The key must match the JSON spelling exactly, so keep "embeded_link" as written.
     */
    @SerializedName("embeded_link")
    var embededLink: String = ""
}

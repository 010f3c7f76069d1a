package teldalor.com.gurbaniapp.sharedPreference

import java.io.Serializable

/**
 * This modal will store katha and video json in string format that is used to store in sharedPreference
 */
class PreferenceDataModal: Serializable {
    /**
     * This is empty until the first save, so the first response always counts as changed.
     */
    var kathaResponse :String = ""
    var videoResponse :String = ""
}

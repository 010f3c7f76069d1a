/*
 * Stores the two cached strings of a PreferenceDataModal, the katha and video responses, under
 * fixed keys in the private "GurbaniPreference" file. Instances keep no state of their own, so
 * every instance from getInstance reads and writes the same stored values.
 */
package teldalor.com.gurbaniapp.sharedPreference

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the cached katha and video JSON of PreferenceDataModal in SharedPreferences.
 */
class Preference private constructor(context: Context) {

    private val pref: SharedPreferences =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /**
     * The stored strings, or an empty modal while nothing is stored.
     */
    fun getSharedPreference(): PreferenceDataModal {
        val preferenceDataModal = PreferenceDataModal()
        // A missing key gives the empty default, and the elvis keeps the field non-null in every
        // case.
        preferenceDataModal.kathaResponse = pref.getString(KATHA_RESPONSE, "") ?: ""
        preferenceDataModal.videoResponse = pref.getString(VIDEO_RESPONSE, "") ?: ""
        return preferenceDataModal
    }

    fun setSharedPreference(preferenceDataModal: PreferenceDataModal) {
        // Both keys are written in one edit. apply updates the in-memory values at once and writes
        // to disk in the background.
        pref.edit()
                .putString(KATHA_RESPONSE, preferenceDataModal.kathaResponse)
                .putString(VIDEO_RESPONSE, preferenceDataModal.videoResponse)
                .apply()
    }

    companion object {
        private const val PREFERENCE_NAME = "GurbaniPreference"
        private const val KATHA_RESPONSE = "katha_response"
        private const val VIDEO_RESPONSE = "video_response"

        fun getInstance(context: Context): Preference {
            // Makes a new object on each call, bound to the application context so no activity is
            // kept alive.
            return Preference(context.applicationContext)
        }
    }
}

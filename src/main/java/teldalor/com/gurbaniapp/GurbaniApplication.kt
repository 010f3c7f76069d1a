/*
 * Holds process-wide state in a companion object. onCreate stores the application as instance and
 * ctx, records the default display size in width and height, and loads saved preferences into
 * mPreferenceDataModal. Members that read ctx or mPreferenceDataModal, such as setPreference, work
 * only after onCreate, because both are lateinit and throw before they are assigned.
 */
package teldalor.com.gurbaniapp

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.WindowManager

import teldalor.com.gurbaniapp.sharedPreference.Preference
import teldalor.com.gurbaniapp.sharedPreference.PreferenceDataModal

import com.lorvarix.viewmodel.webservices.ApiClient
import com.lorvarix.viewmodel.webservices.ApiInterface

class GurbaniApplication : Application() {


    companion object {
        var instance: GurbaniApplication? = null
        var width = 0
        var height = 0
        lateinit var ctx: Context

        val TAG = "GurbaniApplication"
        val ratio_width = 23
        val ratio_height = 16

        /**
         * API service, created on first use
         */
        val apiService: ApiInterface by lazy {
            ApiClient.create()
        }

        /**
         * Scales x by 16/23 with integer division, which truncates toward zero: 230 gives 160, and
         * 100 gives 1600 / 23 = 69.
         */
        fun calculateRatios(x: Int): Int {
            return (x * ratio_height)/ratio_width
        }
        fun convertDpToPixel(dp: Float, context: Context): Float {
            val metrics = context.resources.displayMetrics
            // Multiplies by densityDpi over the 160 dpi baseline, so 10 dp on a 320 dpi screen
            // gives 20 px.
            return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

        lateinit var mPreferenceDataModal: PreferenceDataModal
        fun setPreference(preferenceDataModal: PreferenceDataModal) {
            // Saves through the Preference instance built from ctx, so it needs onCreate to have
            // run.
            Preference.getInstance(ctx).setSharedPreference(preferenceDataModal)
        }
        fun isNetworkConnected(ctx: Context):Boolean {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.getActiveNetworkInfo()
            // A null active network yields false rather than throwing.
            return activeNetwork?.isConnected == true
        }

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ctx = this
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.getDefaultDisplay()
        val size = Point()
        // Fills size with the default display's size in pixels, which width and height then keep.
        display.getSize(size)
        width = size.x
        height = size.y
        mPreferenceDataModal = Preference.getInstance(ctx).getSharedPreference()

        ApiClient.setApiBaseUrl("http://api.example")

    }
}

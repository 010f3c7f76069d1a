package teldalor.com.gurbaniapp.service

import android.app.IntentService
import android.content.Intent
import android.util.Log
import teldalor.com.gurbaniapp.GurbaniApplication
import teldalor.com.gurbaniapp.pojo.KathaAPIResponse
import teldalor.com.gurbaniapp.utils.Constants
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetKathaService : IntentService("GetKathaService") {

    private val videoList = ArrayList<String>()

    /**
     * The fetch starts here, not in onHandleIntent, so it runs once each time the service is
     * created.
     */
    override fun onCreate() {
        super.onCreate()
        getKathaAPI()
    }


    /**
     * This method is used to make Katha api call and successfully handling result in handleResult method
     */
    private fun getKathaAPI() {
        // With no connection nothing is fetched, and the stored JSON stays as it was.
        if (GurbaniApplication.isNetworkConnected(this)) {
            // The request runs on an io thread and the result arrives on the main thread. Errors
            // are only logged.
            GurbaniApplication.apiService.kathaAPI()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ getResult -> handleResult(getResult)
                    }, { error -> Log.d("test", error.message.toString()) }) // to handle error case
        }
    }

    /**
     * This method is a successful handling method of kathaApi and videosApi
     * that will help to save data in sharedPreferenced and also checks the data is already exist or not
     * @param result is a common type variable that will hold data of kathaApi or videosApi call
     */
    private fun <T> handleResult(result: T) {

        // bellow execution will be executed if result contains Katha api response

        if (result is KathaAPIResponse) {
            // Comparing serialized JSON skips the save, the broadcast and the video fetch when the
            // response is unchanged.
            if (GurbaniApplication.mPreferenceDataModal.kathaResponse != Gson().toJson(result)) {
                GurbaniApplication.mPreferenceDataModal.kathaResponse = Gson().toJson(result)
                // The whole modal is persisted, so the stored videoResponse is written again too.
                GurbaniApplication.setPreference(GurbaniApplication.mPreferenceDataModal)
                sendBroadcast(Intent(Constants.KATHA_BROADCAST))
                // Videos are fetched only after a changed katha response. An unchanged one leaves
                // videoResponse as stored.
                getVideosApi()
            }
        } else {
            // bellow execution will be executed if result contains Videos api response
            if (GurbaniApplication.mPreferenceDataModal.videoResponse != Gson().toJson(result)) {
                GurbaniApplication.mPreferenceDataModal.videoResponse = Gson().toJson(result)
                GurbaniApplication.setPreference(GurbaniApplication.mPreferenceDataModal)
            }
        }
    }

    /**
     * This method is used to fetch videos json in video api call and successfully handling result in handleResult method
     */
    private fun getVideosApi() {
        if (GurbaniApplication.isNetworkConnected(this)) {
            GurbaniApplication.apiService.videosAPI()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ getResult -> handleResult(getResult)
                    }, { error -> Log.d("test", error.message.toString()) }) // to handle error case
        }
    }

    override fun onHandleIntent(intent: Intent?) {

    }
}

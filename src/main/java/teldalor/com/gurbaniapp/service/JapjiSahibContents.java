/*
 * When created, the service starts a background query through DatabaseHandler.getJapjiContents.
 * Back on the main thread, it copies the first column of each returned row into a local list and
 * closes the cursor. It returns null from onBind, so clients cannot bind to it.
 */
package teldalor.com.gurbaniapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;

import teldalor.com.gurbaniapp.SplashActivity;
import teldalor.com.gurbaniapp.database.DatabaseHandler;

import java.util.ArrayList;

public class JapjiSahibContents extends Service {

    /**
     * Field initializers run when the service object is built, before onCreate, so handler gets
     * whatever SplashActivity.context holds at that moment.
     */
    Context context=SplashActivity.context;
    DatabaseHandler handler=new DatabaseHandler(context);
    Cursor cursor;
    @Override
    public void onCreate() {
        getJapjiContents();
    }
    private void getJapjiContents() {
        new Contents().execute();
    }
    class Contents extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            cursor=   handler.getJapjiContents();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ArrayList<String>mainArray=new ArrayList<String>();
            // moveToFirst returns false for an empty result, so the loop body runs only when rows
            // exist.
            if (cursor.moveToFirst()) do {
                mainArray.add(cursor.getString(0));
            } while (cursor.moveToNext());
            cursor.close();

        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}

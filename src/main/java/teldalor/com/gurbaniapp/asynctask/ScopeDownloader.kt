/*
 * Downloads a URL into a named file under the app's external downloads folder and reports the
 * outcome through ScopeDownloaderCallbacks. downloadFileFromURL first calls createFile, which sets
 * file, filePath and fileUri. If a non-empty file already exists, the call ends with onFileExists
 * and no network access. Otherwise the bytes are copied on one background thread, with progress,
 * success and failure posted to the main looper. A failed copy deletes the file so that a later
 * call starts over.
 */
package teldalor.com.gurbaniapp.asynctask

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.FileProvider

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.Executors

class ScopeDownloader(applicationContext: Context, filename: String, extension: String) {

    private val context = applicationContext
    private var fileUri: Uri? = null
    var filePath: String? = null
    private lateinit var file: File
    private var fileLength: Long = 0
    private var fileName = "$filename.$extension"
    var destinationFolder = "${applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}"

    /**
     * onFileExists is called synchronously on the caller's thread, while the other three are
     * posted to the main thread.
     */
    interface ScopeDownloaderCallbacks {
        fun progress(progressPercentage: Int)
        fun onSuccess(message: String)
        fun onFailure(error: String)
        fun onFileExists()
    }

    private fun createFile() : Boolean{
        try {
            val folder = File(destinationFolder)
            folder.mkdirs()
            file = File(folder, fileName)
            // length() is 0 when the file does not exist, so one check covers both missing and
            // empty files.
            fileLength = file.length()

            // getUriForFile throws if the authority or folder is not declared for the provider,
            // and the catch then makes createFile return false.
            fileUri = FileProvider.getUriForFile(
                context,
                "com.provider.provider",
                file
            )
            filePath = file.absolutePath

            // Only a non-empty file counts as already downloaded; an empty one is recreated and
            // false is returned so the download runs.
            if (file.exists()) {
                if (fileLength != 0L) {
                    return true
                }
                else {
                    file.delete()
                    file.createNewFile()
                }
            }else {
                file.createNewFile()
            }
        } catch (e: Exception) {
            Log.e(TAG, "${e.message}")
        }
        return false
    }

    /**Function to download files from given URL*/
    fun downloadFileFromURL(url: String, callback: ScopeDownloaderCallbacks) {
        if (createFile())
            callback.onFileExists()
        else {
            val mainHandler = Handler(Looper.getMainLooper())
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                try {
                    val downloadUrl = URL(url)
                    val conn = downloadUrl.openConnection()
                    val fileSize = conn.contentLength
                    Log.e(TAG, "content length $fileSize")
                    val stream = DataInputStream(downloadUrl.openStream())

                    // Fixed-size buffer: the content length may be unknown (-1) or zero
                    val buffer = ByteArray(8192)
                    var count: Int

                    val fos = FileOutputStream(file)
                    val output = DataOutputStream(fos)

                    var total = 0L

                    // read returns -1 at the end of the stream, and count holds the bytes read on
                    // this pass, which may be fewer than 8192.
                    while (stream.read(buffer).also { count = it } != -1) {
                        total += count
                        // Publishing the progress...
                        if (fileSize > 0){
                            // contentLength is -1 when the server sends no length, so progress is
                            // skipped then and for zero, which also avoids dividing by zero.
                            mainHandler.post {
                                // total is a captured var, so the posted block reads its value
                                // when it runs on the main thread rather than when it was posted.
                                // 4096 of 8192 bytes gives 50, and the Long product cannot
                                // overflow Int.
                                val progressPercentage = (total * 100 / fileSize).toInt()
                                callback.progress(progressPercentage)
                            }
                        }
                        output.write(buffer, 0, count)
                    }
                    stream.close()
                    output.flush()
                    output.close()

                    mainHandler.post {
                        callback.onSuccess(file.absolutePath)
                        Log.e(TAG, "fileLength: ${file.length()}")
                    }
                } catch (e: Exception) {
                    // A cut download leaves no partial file to pass as complete next time.
                    file.delete()
                    mainHandler.post {
                        // An exception without a message is reported as the text null.
                        callback.onFailure("${e.message}")
                    }
                }
            }
            // The thread ends once the download has run.
            executor.shutdown()
        }
    }

    companion object {
        const val TAG = "ScopedDownloader"
    }

}

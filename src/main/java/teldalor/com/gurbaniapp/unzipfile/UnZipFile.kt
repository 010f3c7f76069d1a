/*
 * Extracts a zip archive into a folder, dropping each entry's first path segment and rejecting any
 * path that resolves outside that folder. onSuccess fires once per written file, while the first
 * exception fires onFilure, stops extraction and returns false.
 */
package teldalor.com.gurbaniapp.unzipfile

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class UnZipFile {
    interface UnZipFileCallbacks {
        fun onSuccess(message: String)
        fun onFilure(messahe: String)

    }

    /**
     * Extracts a zip file to a given destination.
     * @param sourceFile Source zip file which should be extracted
     * @param destinationFolder Where to extract the file to
     */
    fun unzip(sourceFile: String, destinationFolder: String, callback: UnZipFileCallbacks): Boolean {
        var input: ZipInputStream? = null
        try {
            input = ZipInputStream(BufferedInputStream(FileInputStream(sourceFile)))
            var ze: ZipEntry? = null
            // Kotlin does not allow assignment as an expression, so the lambda assigns the next
            // entry and returns it; null means the archive is exhausted.
            while ({ ze = input.nextEntry; ze }() != null) {
                var name = ze!!.name
                // Strips up to the first slash, so "root/a/b.txt" becomes "a/b.txt"; with no slash
                // indexOf gives -1 and the name stays whole.
                name = name.substring(name.indexOf("/") + 1)
                val file = File(destinationFolder, name)
                // reject entries that would be written outside the destination folder
                val destinationPath = File(destinationFolder).canonicalPath
                if (file.canonicalPath != destinationPath && !file.canonicalPath.startsWith(destinationPath + File.separator)) throw FileNotFoundException("Invalid path: " + file.absolutePath)
                val dir = if (ze!!.isDirectory) file else file.parentFile
                if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Invalid path: " + dir.absolutePath)
                // A directory entry only needs the folder made above, so it writes nothing and
                // skips onSuccess.
                if (ze!!.isDirectory) continue
                FileOutputStream(file).use { fout ->
                    var count = 0

                    val buffer = ByteArray(BUFFER_SIZE)
                    // read returns bytes of the current entry only, and -1 at that entry's end.
                    count = input.read(buffer)
                    while (count != -1) {
                        fout.write(buffer, 0, count)
                        count = input.read(buffer)
                    }
                }
                callback.onSuccess("Success")
            }
        } catch (ignore: Exception) {
            // Files already written stay on disk, and the finally block still closes the stream.
            callback.onFilure(ignore.message.toString())
            Log.e(TAG, ignore.message.toString())
            return false
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }

            }
        }
        // An archive with no entries also returns true, without any callback.
        return true
    }

    companion object {
        const val BUFFER_SIZE = 1024
        const val TAG = "Decompress"
    }
}

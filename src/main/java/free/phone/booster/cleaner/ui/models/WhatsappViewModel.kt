/*
 * Collects media files under one directory on a background thread and posts them to the LiveData
 * that matches a status code. loadMedia builds a fresh list, fills it through collectMedia only
 * when the path is an existing directory, then posts it to imagesData, videosData, documentsData,
 * audiosData or sentMedia for status 1, 2, 3, 4 or 6.
 */
package free.phone.booster.cleaner.ui.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.JunkFile
import java.io.File

class WhatsappViewModel: ViewModel() {
    var sentMedia = MutableLiveData<List<JunkFile>>()
    var imagesData = MutableLiveData<List<JunkFile>>()
    var videosData = MutableLiveData<List<JunkFile>>()
    var audiosData = MutableLiveData<List<JunkFile>>()
    var documentsData = MutableLiveData<List<JunkFile>>()

    /**
     * Depth-first walk that keeps every file strictly larger than leastSize, with no filter on
     * extension; a null entitiesPath throws at !!.
     */
    fun collectMedia(entitiesPath: File?, fileItems: MutableList<JunkFile>, leastSize: Int) {
        val files = entitiesPath!!.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (fil in files) {
                if (fil.isDirectory) {
                    collectMedia(fil, fileItems, leastSize)
                } else {
                    val file = File(fil.path)
                    if (file.length() > leastSize) {
                        val item = JunkFile()
                        item.name = file.name
                        item.sizeBytes = file.length()
                        item.path = fil.path
                        fileItems.add(item)
                    }
                }
            }
        }
    }

    fun loadMedia(entitiesPath: String?, status: Int, leastSize: Int) {
        Thread {
            val fileItems = mutableListOf<JunkFile>()

            // A null path makes this File constructor throw on the worker thread, so nothing is
            // posted for that call.
            val file = File(entitiesPath)
            if (file.exists() && file.isDirectory) {
                collectMedia(file, fileItems, leastSize)
            }

            // Any other status, such as 5, still walks the files, but the list is posted nowhere.
            when (status) {
                1 -> {
                    imagesData.postValue(fileItems)
                }
                2 -> {
                    videosData.postValue(fileItems)
                }
                3 -> {
                    documentsData.postValue(fileItems)
                }
                6 -> {
                    sentMedia.postValue(fileItems)
                }
                4 -> {
                    audiosData.postValue(fileItems)
                }
            }
        }.start()
    }
}

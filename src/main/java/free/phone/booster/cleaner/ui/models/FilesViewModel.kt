/*
 * Gathers files from directory trees into JunkFile records for screens that observe
 * fileEntriesData and fileItemsData. collectFiles walks a tree depth-first on the calling thread
 * and appends to a list the caller passes in, and it uses createItem to turn each kept File into a
 * record. clear empties both backing lists and posts those same list objects, so each LiveData
 * holds the same instance as its mutable list.
 */
package free.phone.booster.cleaner.ui.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.FileGroup
import app.model.JunkFile
import java.io.File

class FilesViewModel : ViewModel() {
    @JvmField
    val fileEntries = mutableListOf<FileGroup>()
    @JvmField
    val fileItems = mutableListOf<JunkFile>()

    @JvmField
    var fileEntriesData = MutableLiveData<List<FileGroup>>()
    @JvmField
    var fileItemsData = MutableLiveData<List<JunkFile>>()

    fun clear() {
        fileEntries.clear()
        fileEntriesData.postValue(fileEntries)

        fileItems.clear()
        fileItemsData.postValue(fileItems)
    }

    fun createItem(f: File?): JunkFile {
        val fileItem = JunkFile()
        fileItem.name = f!!.name
        fileItem.sizeBytes = f.length()
        fileItem.path = f.absolutePath
        return fileItem
    }

    /**
     * Subdirectories are searched with the same arguments; a null entitiesPath throws at !!, while
     * a directory that listFiles cannot read is skipped.
     */
    fun collectFiles(entitiesPath: File?, fileItems: MutableList<JunkFile>, status: Int, leastSize: Int) {
        val files = entitiesPath!!.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (fil in files) {
                if (fil.isDirectory) {
                    collectFiles(fil, fileItems, status, leastSize)
                } else {
                    val file = File(fil.path)
                    // statuses without an extension filter accept every file
                    var filter = true
                    // The size must be strictly larger than leastSize, so with 0 empty files are
                    // dropped; status 1 keeps png and jpg, 2 keeps mp4, 5 keeps apk or APK, and
                    // all of these suffix checks are case-sensitive.
                    if (file.length() > leastSize) {
                        if (status == 1) {
                            filter = file.name.endsWith("png") || file.name.endsWith("jpg")
                        } else if (status == 2) {
                            filter = file.name.endsWith("mp4")
                        } else if (status == 5) {
                            filter = file.name.endsWith("apk") || file.name.endsWith("APK")
                        }
                        if (filter) {
                            fileItems.add(createItem(file))
                        }
                    } else {
                        continue
                    }
                }
            }
        }
    }
}

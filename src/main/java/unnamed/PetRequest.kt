/*
 * Gets a pet's animations onto disk and reports the outcome to the callback. If the pet's folder
 * already holds the file of every PetAnimLottie value, it reports success at once with no network
 * use. Otherwise it downloads the pet's downloadUrl as a zip next to that folder and unpacks it
 * into the folder. It then deletes the zip and checks the folder again, so the callback gets
 * onSuccess only when every animation is now present.
 */
package unnamed

import com.blankj.utilcode.util.ZipUtils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Makes a pet's animations ready: when its folder (PetManager.getPetDir) lacks one of them, downloads
 * the pet's package and unpacks it there. The callback gets the pet either way.
 */
class PetRequest(private val pet: PetBean, private val callback: PayCallback2<PetBean, PetBean>) {

    /**
     * True only when the file of every PetAnimLottie value exists, so a folder missing even one
     * animation causes the whole package to be fetched again.
     */
    private fun isReady(): Boolean =
        PetAnimLottie.values().all { PetManager.getPetFile(pet, it).exists() }

    fun request() {
        if (isReady()) {
            callback.onSuccess(pet)
            return
        }
        val url = pet.downloadUrl
        // With no URL there is nothing to fetch, so the pet is reported failed instead of being
        // left waiting.
        if (url.isNullOrEmpty()) {
            callback.onFail(pet)
            return
        }
        val petDir = File(PetManager.getPetDir(pet))
        // The zip goes in the parent of the pet folder and is named by pet id (id 7 gives 7.zip),
        // so it never sits inside the folder it is unpacked into.
        val zipFile = File(petDir.parentFile, pet.id.toString() + ".zip")
        FileDownloader.getImpl().create(url)
            .setPath(zipFile.absolutePath)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                override fun warn(task: BaseDownloadTask) {}

                override fun completed(task: BaseDownloadTask) {
                    val unpacked = try {
                        ZipUtils.unzipFile(zipFile, petDir)
                        // Checks again after unzipping: a package that unpacks without error but
                        // lacks an animation still ends in onFail.
                        isReady()
                    } catch (e: Exception) {
                        false
                    } finally {
                        // The zip is removed whether unpacking succeeded or threw.
                        zipFile.delete()
                    }
                    if (unpacked) callback.onSuccess(pet) else callback.onFail(pet)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    callback.onFail(pet)
                }
            })
            .start()
    }
}

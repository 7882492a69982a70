/*
 * A bound service that hands callers a PetBinder, through which they manage floating pet views
 * (PetView4Float) built from PetBean data. The binder keeps the views in one list: loadPets fills
 * it without attaching anything, startAll attaches every view to the window, and stopAll detaches
 * them. Removing or adding a pet saves the list through PetManager.savePets and posts EventBus
 * events so other screens can refresh. Adding first runs a PetRequest and only creates the new
 * view when it succeeds. onDestroy calls the binder's release.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PayCallback2
import unnamed.PetChangedEvent
import unnamed.PetManager
import unnamed.PetRequest
import unnamed.StringDecoder
import unnamed.TagHolder
import java.util.ArrayList
import java.util.Collections

class PetService : Service() {
    /**
     * Set in onBind and null until the service is bound, which is why onDestroy reaches it through
     * a safe call.
     */
    private var petBinder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        petBinder = PetBinder()
        return petBinder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        petBinder?.run {
            release()
        }
    }

    /**
     * 这里直接向外层暴露内部的方法.
     */
    inner class PetBinder : Binder() {
        /**
         * One dialog is created on the first showDialog call and reused after that.
         */
        var dialog: PetDialog? = null

        /**
         * Views stay in the order they were added, and getPetList hands out this same list object.
         */
        private val pets: MutableList<PetView4Float> =
            Collections.synchronizedList(mutableListOf<PetView4Float>())

        /**
         * The WindowManager is looked up once, on first use, with a service name taken from
         * StringDecoder.
         */
        private val winManager by lazy { this@PetService.getSystemService(StringDecoder.decode("")) as WindowManager }

        fun stopAll() {
            pets.forEach {
                it.removeFromWindow()
            }
        }

        fun getPetList() = pets

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * Clears the list and builds one unattached view per bean, without detaching views that
         * were already in the list.
         */
        fun loadPets(list: ArrayList<PetBean>) {
            pets.clear()
            list.forEach {
                pets.add(
                        PetView4Float(this@PetService, it)
                )
            }
        }

        /**
         * The old pet is removed (saved and announced) first, then the remaining pets are
         * reattached, then the new pet goes through the request in addPet.
         */
        fun replacePet(currentPet: PetBean, selectedPet: PetBean) {
            removePet(currentPet)
            startAll()
            addPet(selectedPet)
        }

        fun release() {

        }

        fun startAll() {
            pets.forEach {
                it.addToWindow()
            }
        }

        /**
         * Matches by id: every view with that id is detached, but only the last match is taken out
         * of the list.
         */
        fun removePet(petBean: PetBean) {
            var target: PetView4Float? = null
            for (pet in pets) {
                if (pet.petBean.id == petBean.id) {
                    pet.removeFromWindow()
                    target = pet
                }
            }
            if (target != null) {
                pets.remove(target)
            }
            // The list is saved even when no view matched.
            PetManager.savePets(pets)
            EventBus.getDefault().post(TagHolder())
        }

        fun addPet(pet: PetBean) {
            // Existing pets are shown before the request, so they appear even if the request
            // fails.
            startAll()
            PetRequest(pet, object : PayCallback2<PetBean, PetBean>{
                override fun onSuccess(result: PetBean) {
                    // The view is built from the pet that was passed in, not from result, and is
                    // attached as it is added.
                    pets.add(PetView4Float(this@PetService, pet).addToWindow())
                    PetManager.savePets(pets)
                    EventBus.getDefault().post(PetChangedEvent())
                    EventBus.getDefault().post(TagHolder())
                }

                // On failure a short toast is shown, and the list is neither changed nor saved.
                override fun onFail(errorMsg: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            }).request()
        }

        fun showDialog(petBean: PetBean) {
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.apply {
                show(petBean)
            }
        }

    }
}

/*
 * Sends page and page size to PetApi and passes the result to the attached view. On success, the
 * pet array is parsed from one field of the answer, and an empty list is shown when the answer is
 * null. Without attachView first, results are dropped.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

/**
 * 宠物列表：按页向服务端请求后交给 [PetView]；[MyPetView] 在请求失败时显示无网络
 */
class MyPetPresenter {
    private var view: PetView? = null

    fun attachView(view: PetView): MyPetPresenter {
        this.view = view
        return this
    }

    fun loadPets(page: Int = 1, pageSize: Int = 10) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), page)
        params.put(StringDecoder.decode(""), pageSize)
        PetApi().requestPetList(params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.let {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                        it.optString(StringDecoder.decode("")), GsonUtils.getListType(PetBean::class.java)
                    )
                }
                view?.showPets(list ?: arrayListOf())
            }

            override fun onFailure(data: JSONObject?) {
                val v = view
                // Only a MyPetView gets the no-network state; any other view gets an empty list
                // instead.
                if (v is MyPetView) v.showNoNet(0) else v?.showPets(arrayListOf())
            }
        })
    }
}

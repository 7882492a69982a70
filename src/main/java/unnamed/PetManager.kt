/*
 * Keeps the desktop pets in a bound PetService in step with what the app saves. init binds the
 * service, and on connection the binder is held weakly and the saved JSON list of PetBean is
 * loaded into it. Proxy methods reach the service through that binder with safe calls. Before
 * connection, or once the binder is collected, they do nothing and report no pets. addPetChecked
 * first makes sure of the overlay permission, then rejects duplicates and either adds the pet or
 * opens a dialog chosen by pet count. The path helpers build per-pet Lottie file locations in the
 * external cache.
 */
package unnamed

import com.lxj.xpopup.XPopup as DialogBuilder
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

/**
 * 桌面宠物管理器。
 * 负责绑定 PetService、宠物的添加/替换/移除、持久化和悬浮窗权限请求。
 */
object PetManager {

    /** SP 中保存宠物列表的 key */
    val petListKey = StringDecoder.decode("")
    /** 弱引用持有的 Context（init 时为 Application） */
    var contextRef: WeakReference<Context>? = null
    /** PetService 的 Binder 引用，用于调用服务接口 */
    var binderRef: WeakReference<PetService.PetBinder>? = null
    /** 宠物是否可见 */
    var petVisible = false

    /** 服务绑定回调：连接成功后自动恢复持久化的宠物 */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.printLog(StringDecoder.decode(""))
            // The cast throws if the service returns a different binder type. The binder must be
            // stored before restorePets, because restorePets reaches the service only through it.
            binderRef = WeakReference(service as PetService.PetBinder)
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only logs. binderRef is left as it was.
            Tag.printLog(StringDecoder.decode(""))
        }
    }

    /** 宠物相关尺寸 */
    val petDimens = PetDimens()

    /** 从弱引用获取 Binder，Binder 可能为 null */
    private val binder get() = binderRef?.get()

    // ==== 初始化与绑定 ====

    /**
     * 初始化宠物管理器。
     * 绑定 PetService，连接成功后自动恢复上次保存的宠物列表。
     */
    fun init(app: Application) {
        contextRef = WeakReference(app)
        // Binding is asynchronous, so add or show calls made before onServiceConnected find a null
        // binder and are dropped.
        bindPetService(app)
    }

    /** 绑定 PetService（BIND_AUTO_CREATE 自动创建服务） */
    private fun bindPetService(app: Application) {
        val intent = Intent(app, PetService::class.java)
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    // ==== 持久化 ====

    /**
     * 从 SharedPreferences 恢复上次保存的宠物列表。
     * 通过 Gson 反序列化 JSON 为 List<PetBean>，加载到服务中。
     */
    fun restorePets() {
        // Any failure, such as malformed JSON, is swallowed and leaves the service without
        // restored pets.
        try {
            val json = SPUtils.getInstance().getString(petListKey)
            // Covers a missing key and the empty string that savePets writes for an empty list.
            if (TextUtils.isEmpty(json)) return
            val list = GsonUtils.fromJson<ArrayList<PetBean>>(
                json, GsonUtils.getListType(PetBean::class.java)
            )
            if (list != null && list.size > 0) {
                // Once a non-empty list is parsed, the sticky event is posted after this call,
                // even if the binder is null and nothing was loaded.
                binder?.loadPets(list)
                // 发送粘性事件，通知宠物已恢复
                EventBus.getDefault().postSticky(PetEvent())
            }
        } catch (_: Exception) {}
    }

    /**
     * 保存当前宠物列表到 SharedPreferences（JSON 序列化）。
     * 列表为空时保存空字符串。
     */
    fun savePets(list: List<PetView4Float>) {
        // Size is never negative, so this is the empty case. Writing "" instead of an empty JSON
        // array makes restorePets return early.
        if (list.size <= 0) {
            SPUtils.getInstance().put(petListKey, "")
            return
        }
        val arr = ArrayList<PetBean>()
        for (petView in list) {
            // Only each view's PetBean is persisted, not the view itself.
            arr.add(petView.petBean)
        }
        val json = GsonUtils.toJson(arr)
        SPUtils.getInstance().put(petListKey, json)
    }

    // ==== 服务代理方法 ====

    /**
     * 获取当前所有宠物视图列表。
     * Binder 未就绪时返回空列表。
     */
    fun getPets(): List<PetView4Float> {
        val list = binder?.getPetList()
        // A null binder yields a new empty list, so callers always get a non-null list.
        return list ?: ArrayList()
    }

    /** 直接向服务添加一只宠物（不做重复检查和权限检查） */
    fun addPetToService(petBean: PetBean) {
        // The flag is set even when no binder is connected, so petVisible can read true while no
        // pet exists.
        petVisible = true
        binder?.addPet(petBean)
    }

    /** 用新宠物替换旧宠物（不经过权限检查） */
    fun replacePet(old: PetBean, new: PetBean) {
        petVisible = true
        binder?.replacePet(old, new)
    }

    /** 从服务中移除指定宠物 */
    fun removePet(petBean: PetBean) {
        // Unlike the other proxies, this leaves petVisible unchanged.
        binder?.removePet(petBean)
    }

    /** 显示所有宠物 */
    fun showAll() {
        petVisible = true
        binder?.startAll()
    }

    /** 隐藏所有宠物 */
    fun hidePets() {
        petVisible = false
        binder?.stopAll()
    }

    /** 判断宠物列表中是否已包含指定 id 的宠物 */
    fun containsPet(petBean: PetBean): Boolean {
        // Matches by id only. A bean with the same id but other fields changed still counts as
        // present.
        return getPets().any { it.petBean.id == petBean.id }
    }

    // ==== 添加宠物核心逻辑 ====

    /**
     * 添加宠物到桌面（带悬浮窗权限检查）。
     * 有悬浮窗权限（或系统低于 Android 6.0）时直接添加，否则先显示权限申请弹窗。
     * 添加时若宠物已存在则提示并返回，否则根据当前宠物数量：
     *    - 0只：直接添加
     *    - 1只：显示单宠物弹窗
     *    - 2只：显示双宠物弹窗
     */
    fun addPetChecked(mActivity: Context, petBean: PetBean, callback: Callback3<Int>? = null) {
        // 内部核心逻辑：检查重复后根据当前宠物数量分发到对应处理方法
        fun addPet() {
            // 先检查是否重复添加
            if (containsPet(petBean)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }

            // The count is read when addPet runs, which may be after the permission round trip.
            // With three or more pets no branch matches, so nothing is added and callback is never
            // called.
            when (getPets().size) {
                0 -> {
                    // 无宠物，直接添加无需弹窗
                    addPetToService(petBean)
                    // The direct path reports 1. The dialog branches pass callback on instead of
                    // calling it here.
                    callback?.call(1)
                }
                1 -> {
                    // 已有1只宠物，交给单宠物弹窗处理
                    DialogBuilder.Builder(mActivity).asCustom(AddPet4SingleDialog(mActivity, petBean, callback)).show()
                }
                2 -> {
                    // 已有2只宠物，交给双宠物弹窗处理
                    DialogBuilder.Builder(mActivity).asCustom(AddPet4DoubleDialog(mActivity, petBean, callback)).show()
                }
            }
        }

        // Below API 23 (M), overlay permission needs no runtime grant, so the else branch adds at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                // 已有悬浮窗权限，直接添加宠物
                addPet()
            } else {
                // 无悬浮窗权限，显示权限申请弹窗
                DialogBuilder.Builder(mActivity).asCustom(
                    RequestFloatPermissionDialog(mActivity, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                        override fun onPermissionConfirmed() {
                            ActivityLifecycleTracker.markAdPending()
                            // 打开系统权限设置页申请悬浮窗权限
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                // Denial only shows a toast. No pet is added and callback is not
                                // called.
                                override fun onDenied() {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                                override fun onGranted() {
                                    // The analytics event is sent before addPet, so it is recorded
                                    // even if addPet then rejects a duplicate.
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                        )
                                    )
                                    // 权限通过后，再添加宠物
                                    addPet()
                                }
                            })
                        }
                    }, 0)
                ).show()
            }
        } else {
            // API < 23（Android 6.0）不需要动态权限申请
            addPet()
        }
    }

    // ==== 宠物图片与路径 ====

    /** 根据宠物存储目录和动作，获取宠物动画文件 */
    fun getPetFile(petBean: PetBean, petAnimSon: PetAnimLottie): File {
        // 拼接路径：宠物目录 + 动作文件名
        val petDir = getPetDir(petBean)
        val petMinDir = getAnimName(petAnimSon)
        // getPetDir ends with a separator, so plain concatenation gives a path inside the pet
        // directory.
        return File(petDir + petMinDir)
    }

    /** 根据宠物 id 拼接宠物缓存目录路径（位于外部缓存目录下） */
    fun getPetDir(mPetBean: PetBean): String {
        return StringBuilder().apply {
            append(MainApplication.getInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            append(File.separator)
            append(StringDecoder.decode(""))
            append(File.separator)
            // The id, followed by a decoded suffix, names a folder of its own under a fixed
            // subfolder of the external cache.
            append(mPetBean.id)
            append(StringDecoder.decode(""))
            append(File.separator)
        }.toString()
    }

    /** 根据宠物动作枚举获取对应的 Lottie 文件名 */
    fun getAnimName(petAnimSon: PetAnimLottie): String {
        // Used as an expression over all four enum values. A new PetAnimLottie constant will not
        // compile until it gets a branch here.
        return when (petAnimSon) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
        }
    }

    /**
     * 宠物相关尺寸（像素）。
     * dp 值通过 dp2px 转换为像素，适配不同屏幕密度。
     */
    class PetDimens {
        /** 80dp */
        val petWidth = ConvertUtils.dp2px(80f)
        /** 导航栏高度（像素） */
        val navBarHeight = BarUtils.getNavBarHeight()
        /** 130dp */
        val dialogWidth = ConvertUtils.dp2px(130f)
        /** 130dp */
        val dialogHeight = ConvertUtils.dp2px(130f)
        /** 50dp */
        val bottomMargin = ConvertUtils.dp2px(50f)
    }
}

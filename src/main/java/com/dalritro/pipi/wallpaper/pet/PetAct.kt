/*
 * Shows the pet screen: a three-column grid of pets loaded page by page through a presenter, plus
 * a preview area that plays the currently placed pets as Lottie animations or shows their preview
 * images. initPresenter registers with EventBus and ties load-more to initListeners, which asks
 * the presenter for the current page; showPets then fills the adapter and moves the page forward.
 * PetManager holds the placed pets and their visibility, and each TagHolder event redraws the
 * preview from it through updatePetViews. Click handlers record a tracking event and then toggle
 * visibility or open the pet management or detail screen.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.MyPetPresenter
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder
import unnamed.TagHolder

// ★ 宠物列表页
class PetAct : BaseActivity(), PetView {

    // 宠物开关状态
    var petSwitchOn: Boolean = false

    // 分页相关变量
    var page: Int = 1
    /**
     * Also the full-page threshold: a batch with at least this many items means another page may
     * follow.
     */
    var pageSize: Int = 10

    /**
     * Built on first use and attached to this activity as its view, so the first
     * presenter.loadPets call creates it.
     */
    private val presenterHolder = lazy { MyPetPresenter().attachView(this) }
    private val presenter by presenterHolder

    /**
     * Item clicks and onOpenPetClick read this adapter's data, so they only see what showPets has
     * loaded.
     */
    private val adapter: PetListAdapter = PetListAdapter()

    override fun onPetChanged(petIndex: Int) {}

    // ★ 根据开关状态更新图标
    private fun updateSwitchIcon(isOn: Boolean) {
        // Cached so onSwitchClick can flip it; the icon is set as the TextView's background.
        petSwitchOn = isOn
        val resId = if (isOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(resId)
    }

    // ★ 更新宠物视图显示
    private fun updatePetViews() {
        // All three views are hidden first (8 is View.GONE), so going from two pets to one or none
        // leaves no stale animation visible.
        findViewById<LottieAnimationView>(R.id.imgSinglePet).setVisibility(8)
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).setVisibility(8)
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).setVisibility(8)

        val pets = PetManager.getPets()
        // Only counts 1 and 2 are drawn; with 3 pets all three views stay hidden, while the hint
        // below is still hidden and the manage image shown because the size is not 0.
        when (pets.size) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).setVisibility(0)
                val p0   = pets[0]
                val img0 = findViewById<LottieAnimationView>(R.id.imgSinglePet)
                loadPetAnimation(img0, p0.petBean)
            }
            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).setVisibility(0)
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).setVisibility(0)
                val p0   = pets[0]
                val img0 = findViewById<LottieAnimationView>(R.id.imgDoublePet1)
                loadPetAnimation(img0, p0.petBean)
                val p1   = pets[1]
                val img1 = findViewById<LottieAnimationView>(R.id.imgDoublePet2)
                loadPetAnimation(img1, p1.petBean)
            }
        }

        // The button image follows the same pet count that onOpenPetClick checks, so the picture
        // matches what a tap will do.
        if (pets.size == 0) {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).setVisibility(0)
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).setVisibility(8)
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }

        // Synced from PetManager rather than petSwitchOn, so a visibility change made elsewhere
        // shows up on every refresh.
        updateSwitchIcon(PetManager.petVisible)
    }

    private fun onSwitchClick(v: View) {
        // The icon is flipped before PetManager is called; e.g. false becomes true, the open icon
        // is shown and showAll runs.
        val newState = !petSwitchOn
        updateSwitchIcon(newState)
        if (newState) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.showAll()
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.hidePets()
        }
    }

    /**
     * With pets placed this opens MyPetAct; with none it opens the detail screen for the first
     * grid item, and does nothing if no page has loaded yet.
     */
    private fun onOpenPetClick(v: View) {
        if (PetManager.getPets().size > 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(Intent(this, MyPetAct::class.java))
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val list = adapter.data
            if (list.size > 0) {
                PetDetailAct.start(this, list[0])
            }
        }
    }

    private fun onPetItemClick(
        @Suppress("UNUSED_PARAMETER") adapter: BaseQuickAdapter<*, *>,
        @Suppress("UNUSED_PARAMETER") view: View,
        position: Int
    ) {
        // position indexes this activity's adapter field, not the parameter of the same name; the
        // pet's wallpaperName goes into the tracking params.
        val petBean = this.adapter.data[position] as PetBean
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                petBean.wallpaperName.toString()
            )
        )
        PetDetailAct.start(this, petBean)
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    // ★ 加载宠物动画，没有动画文件时显示预览图
    private fun loadPetAnimation(imageView: LottieAnimationView, petBean: PetBean) {
        // Only the LEFT_ANIM file is checked; the running animation is cancelled before the new
        // one is loaded, with the absolute path as the cache key, and otherwise Glide draws the
        // preview image into the same view.
        val lottieFile = PetManager.getPetFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (lottieFile.exists()) {
            imageView.cancelAnimation()
            imageView.setAnimation(FileInputStream(lottieFile), lottieFile.absolutePath)
            imageView.playAnimation()
        } else {
            ImageLoader3.with(this).load(petBean.previewImage).into(imageView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter; the animations are cancelled through safe
        // calls on the views.
        EventBus.getDefault().unregister(this)
        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    /**
     * MAIN delivery keeps updatePetViews on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TagHolder) {
        updatePetViews()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.petList).setLayoutManager(GridLayoutManager(this, 3))
        findViewById<RecyclerView>(R.id.petList).setAdapter(adapter)
        // First preview render; later ones come from onMessageEvent.
        updatePetViews()
    }

    override fun showPets(petList: ArrayList<PetBean>) {
        // Page 1 replaces the list, and the empty view is only set when that first page is empty.
        if (this.page == 1) {
            // 第一页数据
            adapter.setList(petList)
            if (petList.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            // 加载更多数据
            adapter.addData(petList)
        }

        // 处理加载更多状态
        if (petList.size >= pageSize) {
            // A full page advances page for the next load-more; e.g. pageSize 10 and 10 items on
            // page 1 gives page 2, while 7 items ends load-more.
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> onCloseClick(v) }
        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener { v -> onOpenPetClick(v) }
        // The lambda parameter is renamed so it does not shadow the adapter field used inside
        // onPetItemClick.
        adapter.setOnItemClickListener { adapters, view, position -> onPetItemClick(adapters, view, position) }
        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener { v -> onSwitchClick(v) }
    }

    override fun initListeners() {
        super.initListeners()
        // Requests whatever page showPets last moved to, since load-more also lands here.
        presenter.loadPets(page, pageSize)
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        // Each load-more reruns initListeners, which also calls BaseActivity's initListeners again
        // before loading the next page.
        adapter.loadMoreModule.setOnLoadMoreListener { initListeners() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }
}

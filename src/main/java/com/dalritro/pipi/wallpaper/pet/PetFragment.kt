/*
 * Shows a paged three-column grid of pets and a header that previews the pets currently placed by
 * PetManager. Paging runs from the adapter's load-more callback into initListener, which asks the
 * presenter for the current page; showPets then fills or extends the list and advances page. The
 * header is redrawn by refreshPetViews whenever a PetRefreshEvent or TagHolder arrives on
 * EventBus, and the registration made in preInit is undone in onDestroy. The switch button and
 * petSwitchOn are kept in step through updateSwitchView.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.File
import java.io.FileInputStream
import kotlinx.android.synthetic.main.fragment_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.MyPetPresenter
import unnamed.PetManager
import unnamed.PetRefreshEvent
import unnamed.PetView
import unnamed.StringDecoder
import unnamed.TagHolder

class PetFragment : BaseFragment(), PetView {

    /**
     * Built on first access, which in this file is the page request in initListener.
     */
    private val presenter : MyPetPresenter by lazy {
        val presenter = MyPetPresenter()
        presenter.attachView(this@PetFragment)
    }
    /**
     * Holds the next page to request; showPets advances it only after a full page arrives, so page
     * 1 also marks the load that replaces the whole list.
     */
    var page = 1 // 页码
    var pageSize = 10
    private var adapter = PetListAdapter()
    /**
     * Mirrors what cbPetSwitch shows and is written only through updateSwitchView.
     */
    var petSwitchOn: Boolean = false

    override fun onPageSelected(position: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    override fun preInit() {
        super.preInit()
        // Registering here lets a sticky PetRefreshEvent posted earlier reach onMessageEvent as
        // soon as the fragment subscribes; the load-more listener set next routes paging into
        // initListener.
        EventBus.getDefault().register(this)
        //上拉监听
        adapter.loadMoreModule.setOnLoadMoreListener { initListener() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // The ?. calls skip views the synthetic lookup no longer finds, and cancelAnimation stops
        // playback started by loadPetAnimation.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    override fun showPets(data: ArrayList<PetBean>) {
        // Page 1 replaces the list and attaches an empty-state view when nothing came back; later
        // pages are appended.
        if (page == 1) {
            adapter.setList(data)
            if (data.size == 0) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyHit = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyHit.text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(data)
        }


       // A full page means more may exist: with pageSize 10, a page of 10 items completes loading
       // and moves page from 1 to 2, while 7 items end paging so no further request is made.
       if (data.size >= pageSize) {
           adapter.loadMoreModule.loadMoreComplete()
           page++
       } else {
           adapter.loadMoreModule.loadMoreEnd()
       }
    }

    //加载更多
    override fun initListener() {
        super.initListener()

        // Also runs from the load-more callback; each call requests the page that showPets last
        // advanced to.
        presenter.loadPets(page, pageSize)

    }


    override fun initView() {
        super.initView()
        petList.setLayoutManager(
            GridLayoutManager(
                requireContext(),
                3
            )
        )

        petList.setAdapter(adapter)
    }

    override fun initData() {
        super.initData()

        //打开我的宠物页面
        imgOpenPet.setOnClickListener {
            //埋点
            if (PetManager.getPets().size > 0) {
                // With at least one placed pet the tap opens MyPetAct.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                //埋点
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
                // Without placed pets it opens the detail page of the first listed pet, and does
                // nothing while the list is still empty.
                if (adapter.data.size > 0) {
                    PetDetailAct.start(requireContext(), adapter.data[0])
                }
            }
        }
        cbPetSwitch.setOnClickListener{
            // The new state is derived from petSwitchOn and drawn before PetManager is told, so
            // the button flips at once.
            val petOn = !petSwitchOn
            updateSwitchView(petOn)
            if (petOn) {
                //宠物显示/隐藏
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
                PetManager.showAll()
            } else {
                //宠物显示/隐藏
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
                PetManager.hidePets()
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        // The item is read from this fragment's adapter by position, tracked with its
        // wallpaperName and opened in PetDetailAct.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = this@PetFragment.adapter.data[position]
            //单击埋点
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), item.wallpaperName.toString()
                )
            )
            PetDetailAct.start(requireContext(), item)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetRefreshEvent) {
        // Removing the sticky event after handling stops it from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refresh: TagHolder) {
        refreshPetViews()
    }

    /**
     * Plays the pet's local Lottie file for PetAnimLottie.LEFT_ANIM when it exists, using its
     * absolute path as the cache key; otherwise shows the static previewImage through Glide.
     */
    private fun loadPetAnimation(view: LottieAnimationView, bean: PetBean) {
        val file: File =
            PetManager.getPetFile(bean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Cancelling first stops whatever animation the view was playing before the new one is
            // set.
            view.cancelAnimation()
            view.setAnimation(FileInputStream(file), file.absolutePath)
            view.playAnimation()
        } else {
            ImageLoader3.with(this)
                .load(bean.previewImage)
                .into(view)
        }
    }

    /**
     * 开关状态
     *
     * @param open
     */
    private fun updateSwitchView(open: Boolean) {
        petSwitchOn = open
        cbPetSwitch.setBackgroundResource(if (open) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet)
    }

    /**
     * 根据宠物数量刷新页面
     */
    private fun refreshPetViews() {
        //隐藏所有
        imgSinglePet.setVisibility(View.GONE)
        // All three pet views start hidden so a drop from two pets to one or none leaves no stale
        // view visible.
        imgDoublePet1.setVisibility(View.GONE)
        imgDoublePet2.setVisibility(View.GONE)
        //刷新宠物动画
        val pets: List<PetView4Float> = PetManager.getPets()
        // Only counts 1 and 2 get views; any other count, including more than two, leaves all
        // three hidden.
        when (pets.size) {
            1 -> {
                imgSinglePet.setVisibility(View.VISIBLE)
                loadPetAnimation(imgSinglePet, pets[0].petBean)
            }
            2 -> {
                imgDoublePet1.setVisibility(View.VISIBLE)
                imgDoublePet2.setVisibility(View.VISIBLE)
                loadPetAnimation(imgDoublePet1, pets[0].petBean)
                loadPetAnimation(imgDoublePet2, pets[1].petBean)
            }
        }
        // Zero pets shows the no-pet hint and the open-pet image; any other count shows the
        // manage-pet image, and the switch is then synced from PetManager.petVisible.
        if (pets.size == 0) {
            //没有宠物
            clNoPetHint.setVisibility(View.VISIBLE)
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            //有宠物
            clNoPetHint.setVisibility(View.GONE)
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        //更新宠物全部显示/隐藏开关
        updateSwitchView(PetManager.petVisible)
    }
}

/*
 * A screen that lists pets in a three-column grid and refreshes it whenever a PetChangedEvent
 * arrives on the EventBus. initPresenter registers for events and attaches the view. initListeners
 * shows a progress bar and asks MyPetPresenter to load. The presenter answers through showPets or
 * showNoNet, and both dismiss the progress bar. Tapping a grid item passes it to
 * PetManager.addPetChecked. Tapping the no-network panel reruns the load, at most once per second.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.AppStateManager as LoadingHelper
import unnamed.MyPetPresenter
import unnamed.MyPetView
import unnamed.PetChangedEvent
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAct : BaseActivity(), MyPetView {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initPresenter; without it the destroyed activity
        // would keep receiving PetChangedEvents.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetChangedEvent) {
        // A full rebind makes every cell recompute its in-use labels from PetManager, since the
        // adapter reads them only at bind time.
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageCode = StringDecoder.decode("")
            )
        )
    }


    /**
     * This one instance backs the grid set up in initViews, the item taps and the list delivered
     * to showPets.
     */
    var adapter = MyPetAdapter()

    override fun initViews() {
        super.initViews()
        val rcvMyPetList = findViewById<RecyclerView>(R.id.rcvMyPetList)
        rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
        rcvMyPetList.adapter = adapter
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            var item = this.adapter.data[position]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    first_btn_name = StringDecoder.decode(""),
                    pageCode = StringDecoder.decode(""),
                    second_btn_name = item.wallpaperName.toString()
                )
            )
            PetManager.addPetChecked(this, item)
        }
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // isValid returns false for a repeat click on the same view within 1000ms, so rapid
            // taps cannot start overlapping loads.
            if (!DebouncingUtils.isValid(findViewById<ConstraintLayout>(R.id.clNoNetRoot), 1000)) {
                return@setOnClickListener
            }
            // A retry reuses the initial load path, showing the progress bar and calling
            // presenter.loadPets again.
            initListeners()
        }
    }

    override fun initListeners() {
        super.initListeners()
        LoadingHelper.showProgressBar(activity = this)
        presenter.loadPets()
    }

    var presenter: MyPetPresenter = MyPetPresenter()

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        presenter.attachView(this)
    }

    /**
     * The int argument is ignored; the panel stays visible until a later showPets hides it.
     */
    override fun showNoNet(i: Int) {
        LoadingHelper.dismissProgressBar(this)
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
    }

    override fun showPets(list: ArrayList<PetBean>) {
        LoadingHelper.dismissProgressBar(this)
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(list)
    }
}

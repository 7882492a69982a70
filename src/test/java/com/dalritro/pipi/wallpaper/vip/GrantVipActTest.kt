package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import server.ContentServerRule
import server.idleUntil
import unnamed.AppStateManager
import unnamed.Profile

/**
 * On MainApplication the VIP screen lists the server's products; a signed-in user's purchase runs through the app's
 * own billing (AppSdk.getInnerBuyFunction) and ends unpaid in the failure dialog, granting nothing.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GrantVipActTest {
    @get:Rule val server = ContentServerRule()

    @Before
    fun startTheApp() {
        StartServices.start()
    }

    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    @Test
    fun productsListedAndPurchaseEndsUnpaid() {
        // not made visible: a product row can't be drawn (VipProductAdapter's colours are hidden strings)
        val act = Robolectric.buildActivity(GrantVipAct::class.java).create().start().postCreate(null).resume().get()
        idleUntil { act.productAdapter.data.size == 2 }
        assertEquals(listOf("month", "year"), act.productAdapter.data.map { it.showGoodsName })

        AppStateManager.setUserProfile(Profile()) // a signed-in user without VIP
        act.findViewById<View>(R.id.tvVipGrant).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val popup = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup is PayFailedDialog)
        assertFalse(AppStateManager.hasBasicVip())
        assertFalse(GrantVipAct.isVipGranted())
    }
}

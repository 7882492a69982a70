/*
 * Chooses the bottom-tab list from login state, app type and an experiment flag, building each
 * FragmentState with a label, a fragment and two mipmap ids in total and pageNumber. Fragments are
 * either constructed directly or fetched from ARouter routes, with fallbacks when a route yields
 * nothing usable. setSelectedTag stores a fragment class name that indexOfSelectedTag consumes
 * once to pick the starting position.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.magic.EffectsFragment as FingerTipFTFragment
import com.dalritro.pipi.wallpaper.nature.NatureWallpaperFragment as FingerTipWallpaperFragment
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import unnamed.AppStateManager as AppStatus

/**
 * 构建首页底部 tab 列表，并按记录的 Fragment 类名查找需要选中的 tab。
 */
object TabFactory {
    private fun createHomeFragment(): Fragment {
        // The app type equal to a decoded constant gets NatureHomeFragment at page index 0; any
        // other type takes its home from an ARouter route, and a null or non-Fragment result
        // becomes an empty Fragment so the tab always has content.
        return when (AppContextHolder.getAppType()) {
            StringDecoder.decode("") -> {
                NatureHomeFragment().withPageIndex(0)
            }
            else -> {
                // 首页从 ARouter 获取
                ARouter.getInstance()
                    .build(StringDecoder.decode(""))
                    .navigation()
                    .let { it as? Fragment } ?: androidx.fragment.app.Fragment()
            }
        }
    }

    /**
     * Same pattern as createHomeFragment: NatureMineFragment for the matching type, else the
     * routed fragment or an empty Fragment.
     */
    private fun createMineFragment(): Fragment = when (AppContextHolder.getAppType()) {
        StringDecoder.decode("") -> {
            NatureMineFragment()
        }
        else -> {
            // 我的从 ARouter 获取
            ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation()
                .let { it as? Fragment } ?: androidx.fragment.app.Fragment()
        }
    }

    /**
     * Same pattern again, with NatureAvatarFragment for the matching type.
     */
    private fun createAvatarFragment(): Fragment = when (AppContextHolder.getAppType()) {
        StringDecoder.decode("") -> {
            NatureAvatarFragment()
        }
        else -> {
            // 从 ARouter 获取
            ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation()
                .let { it as? Fragment } ?: androidx.fragment.app.Fragment()
        }
    }

    /**
     * A null navigation result, or one that is not a Fragment, yields a plain Fragment.
     */
    private fun createRoutedFragment(): Fragment {
        return ARouter.getInstance()
            .build(StringDecoder.decode(""))
            .navigation()
            ?.let { it as? Fragment } ?: Fragment()
    }

    /**
     * 3 个 tab，Fragment 从 ARouter 获取，未获取到时使用默认 Fragment。
     */
    private fun buildNatureTabs(): ArrayList<FragmentState> {
        val list = ArrayList<FragmentState>()
        // Each tab tries its ARouter route first; null falls back to FingerTipWallpaperFragment,
        // FingerTipFTFragment and a plain Fragment in turn, and the mipmap ids match the logged-in
        // default tabs at the same positions.
        list.add(
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = ARouter.getInstance()
                    .build(StringDecoder.decode(""))
                    .navigation() as Fragment?
                    ?: FingerTipWallpaperFragment()
                total = R.mipmap.qo9crc
                pageNumber = R.mipmap.qo9c9c
            }
        )
        list.add(
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = ARouter.getInstance()
                    .build(StringDecoder.decode(""))
                    .navigation() as Fragment?
                    ?: FingerTipFTFragment()
                total = R.mipmap.qo9c8_
                pageNumber = R.mipmap.qo9cc4
            }
        )
        list.add(
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = ARouter.getInstance()
                    .build(StringDecoder.decode(""))
                    .navigation() as Fragment?
                    ?: Fragment()
                total = R.mipmap.qo9cq7
                pageNumber = R.mipmap.qo9cbv
            }
        )
        return list
    }

    /**
     * 由 INatureTabHelper 提供的 tabs，未获取到 helper 时返回空列表。
     */
    private fun getHelperTabs(): ArrayList<FragmentState> = AdapterHelperProvider.getNatureTabHelper()?.getTabs()
        ?: ArrayList()

    /**
     * The first matching check returns: logged in with the matching app type gives the three
     * nature tabs even when the flag is on; logged in with the tab-helper flag gives the helper's
     * tabs, possibly empty; other logged-in cases build home, an optional middle tab and mine;
     * logged out gets five fixed tabs. Every call creates new fragments.
     */
    fun buildTabs(): ArrayList<FragmentState> {
        val list = ArrayList<FragmentState>()
        if (AppStatus.isLoggedIn() && StringDecoder.decode("") == AppContextHolder.getAppType()) {
            return buildNatureTabs()
        }
        if (AppStatus.isLoggedIn() && ExperimentFlags.isTabHelperEnabled()) {
            return getHelperTabs()
        }
        if (AppStatus.isLoggedIn()) {
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = createHomeFragment()
                total = R.mipmap.qo9crc
                pageNumber = R.mipmap.qo9c9c
            })
            // The first arm gets the routed fragment, the second arm's types get the avatar
            // fragment, and a type matching neither leaves the list at two tabs.
            when (AppContextHolder.getAppType()) {
                StringDecoder.decode("") -> {
                    list.add(FragmentState().apply {
                        label = StringDecoder.decode("")
                        fragment = createRoutedFragment()
                        total = R.mipmap.qo9c8_
                        pageNumber = R.mipmap.qo9cc4
                    })
                }
                StringDecoder.decode(""), StringDecoder.decode("") -> {
                    list.add(FragmentState().apply {
                        label = StringDecoder.decode("")
                        fragment = createAvatarFragment()
                        total = R.mipmap.qo9c8_
                        pageNumber = R.mipmap.qo9cc4
                    })
                }
            }
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = createMineFragment()
                total = R.mipmap.qo9cq7
                pageNumber = R.mipmap.qo9cbv
            })
        } else {
            // Logged-out tabs use fixed fragment classes and their own mipmap ids; no ARouter
            // lookup happens here.
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = MainFragment()
                total = R.mipmap.kts6
                pageNumber = R.mipmap.ktiz
            })
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = InteractFragment()
                total = R.mipmap.ktok
                pageNumber = R.mipmap.ktx8
            })
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = WidgetFragment()
                total = R.mipmap.ktbv
                pageNumber = R.mipmap.kt8_
            })
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = ThemeFragment()
                total = R.mipmap.ktz5
                pageNumber = R.mipmap.kt6c
            })
            list.add(FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = MineFragment()
                total = R.mipmap.ktf7
                pageNumber = R.mipmap.ktjj
            })
        }
        return list
    }

    /**
     * One-shot selection: set by setSelectedTag and reset by the next indexOfSelectedTag call, so
     * a stored tag is applied at most once.
     */
    private var selectedTag = ""

    /**
     * 记录即将选中的 Tag。
     *
     * @param tag 选中的 Fragment 类名
     */
    fun setSelectedTag(tag: String) {
        selectedTag = tag
    }

    /**
     * 返回选中 Tag 对应的索引并清空 [selectedTag]；若找不到返回 0。
     *
     * @param tabs 当前 tabs 列表
     * @return 选中 Tag 对应的索引，找不到返回 0
     */
    fun indexOfSelectedTag(tabs: List<FragmentState>): Int {
        val tag = selectedTag
        selectedTag = ""
        // Compares with the fragment's runtime fully qualified class name; tabs without a fragment
        // never match, and the first of several equal classes wins. Example: tabs MainFragment,
        // InteractFragment, WidgetFragment and InteractFragment's class name give 1; the next
        // call, with the tag cleared, gives 0.
        val index = tabs.indexOfFirst { tab -> tab.fragment?.let { tag == it.javaClass.name } ?: false }
        return if (index >= 0) index else 0
    }
}

/*
 * Hosts three tabbed sound pages in a view pager and links them to location, scanning, search and
 * a first-run guide. initData fills the title and fragment lists, registers a local broadcast
 * receiver and asks for location, and initView then reads those lists to build the tabs and the
 * pager adapter. Broadcasts from elsewhere in the app either switch the pager to a tab or start
 * the scan flow. The camera and location flows both ask for confirmation before requesting a
 * permission that is not yet granted. A scan result returned to onActivityResult can switch to the
 * first tab and hand an audio entry to the ClassicFragment there.
 */
package net.quamebex.glznqzd.fragment.sound

import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.CacheUtils
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.activity.sound.scan.ScanActivity
import net.quamebex.glznqzd.activity.sound.search.SearchActivity
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.FragmentSoundBinding
import net.quamebex.glznqzd.manager.GuideManager
import net.quamebex.glznqzd.manager.LocateManager
import pub.devrel.easypermissions.EasyPermissions

/**
 * 声音Fragment
 */
class SoundFragment : BaseLazyFragment<FragmentSoundBinding, SoundViewModel>() {

    companion object {
        /**
         * Request code passed to startActivityForResult when opening ScanActivity and checked in
         * onActivityResult to recognise the scan result.
         */
        private const val REQUEST_SCAN = 10010
    }

    /**
     * Set after registerReceiver runs; unRegisterBroadcast checks it so nothing is unregistered
     * when initData never ran.
     */
    private var isRegister = false


    /**
     * Tab titles; the title at index i labels the page at the same index in fragments, so both
     * lists must be filled in the same order.
     */
    private val mListTitles = ArrayList<String>()
    /**
     * Pages given to ViewPagerAdapter; onActivityResult and onPause expect a ClassicFragment at
     * index 0.
     */
    private val fragments = ArrayList<Fragment>()


    /**
     * 注册广播
     */
    private fun registerBroadcast() {
        // onReceive handles only these four actions, so a new action needs both an addAction here
        // and a branch there.
        val intentFilter = IntentFilter()
        intentFilter.addAction("toTabClassic")
        intentFilter.addAction("toTabPopular")
        intentFilter.addAction("toTabRecommend")
        intentFilter.addAction("toScan")
        // Registered with the activity's LocalBroadcastManager, so only broadcasts sent through
        // that manager reach receiver.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, intentFilter)
        isRegister = true
    }

    private fun startLocation() {
        // 请求定位权限
        val locationPerms = PermissionUtils.getLocationPerms()
        // When the permission is missing, a confirm dialog explains why first and the request runs
        // only after 确定; 取消 does nothing.
        if (!EasyPermissions.hasPermissions(requireActivity(), *locationPerms)) {
            DialogUtils.confirm(activity, "地理位置授权", "地图功能需要使用到理位置信息，是否允许授权",
                "确定", {
                    getPermissions(locationPerms, {
                        // A new LocateManager is used for each request; only a successful fix
                        // overwrites DefaultConst, so a failure keeps the previous coordinates.
                        LocateManager().start { isSuccessed, locDesc, latitude, longitude, locType ->
                            if (isSuccessed) {
                                // 获得经纬度成功，保存为常量
                                DefaultConst.latitude = latitude
                                DefaultConst.longitude = longitude
                            }
                        }
                    }, {
                        ToastUtils.showBad(activity, "已拒绝开启地理位置授权")
                    })
                }, "取消", {})
        } else {
            // Even when the permission is already granted, the call still goes through
            // getPermissions, so both branches share the same success and denial callbacks.
            getPermissions(locationPerms, {
                LocateManager().start { isSuccessed, locDesc, latitude, longitude, locType ->
                    if (isSuccessed) {
                        // 获得经纬度成功，保存为常量
                        DefaultConst.latitude = latitude
                        DefaultConst.longitude = longitude
                    }
                }
            }, {
                ToastUtils.showBad(activity, "已拒绝开启地理位置授权")
            })
        }
    }

    /**
     * 扫一扫
     */
    private fun startScan() {
        // 申请摄像头权限
        val cameraPerms = PermissionUtils.getCameraPerms()
        // Uses the same confirm-then-request pattern as startLocation, but success opens
        // ScanActivity.
        if (!EasyPermissions.hasPermissions(requireActivity(), *cameraPerms)) {
            // 需要进行授权
            DialogUtils.confirm(activity, "摄像头权限授权", "扫一扫功能需要使用摄像头权限，是否允许授权",
                "确定", {
                    getPermissions(cameraPerms, {
                        // 跳转ScanActivity，进行扫码播放
                        val intentScan = Intent(activity, ScanActivity::class.java)
                        // Started from this fragment, so the result arrives in this fragment's
                        // onActivityResult under REQUEST_SCAN.
                        startActivityForResult(intentScan, REQUEST_SCAN)
                    }, {
                        ToastUtils.showBad(activity, "已拒绝开启摄像头权限授权")
                    })
                }, "取消", {})
        } else {
            getPermissions(cameraPerms, {
                // 跳转ScanActivity，进行扫码播放
                val intentScan = Intent(activity, ScanActivity::class.java)
                startActivityForResult(intentScan, REQUEST_SCAN)
            }, {
                ToastUtils.showBad(activity, "已拒绝开启摄像头权限授权")
            })
        }
    }

    /**
     * 取消注册广播
     */
    private fun unRegisterBroadcast() {
        // Skips unregistering when registerBroadcast never ran.
        if (isRegister) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The three tab actions map to pager indices 0, 1 and 2, matching the order of
            // fragments, and "toScan" goes through the same permission flow as the scan icon; a
            // null intent or any other action does nothing.
            when (intent?.action) {
                "toTabClassic" -> {
                    binding.viewPagerSound.currentItem = 0
                }
                "toTabPopular" -> {
                    binding.viewPagerSound.currentItem = 1
                }
                "toTabRecommend" -> {
                    binding.viewPagerSound.currentItem = 2
                }
                "toScan" -> {
                    startScan()
                }
            }
        }
    }

    override fun initData() {
        mListTitles.add("精选")
        mListTitles.add("热门")
        mListTitles.add("推荐")

        // The order of these three adds fixes each page's index: Classic at 0, Popular at 1,
        // Recommend at 2.
        fragments.add(FragmentUtils.getFragment(requireFragmentManager().fragments,ClassicFragment::class.java))
        fragments.add(FragmentUtils.getFragment(requireFragmentManager().fragments,PopularFragment::class.java))
        fragments.add(FragmentUtils.getFragment(requireFragmentManager().fragments,RecommendFragment::class.java))

        // 注册广播
        registerBroadcast()
        // 请求定位权限
        startLocation()
    }

    override fun initView() {
        // 添加标题
        for (i in 0 until mListTitles.size) {
            // One tab is added per title before the tabs are linked to the pager.
            binding.tabs.addTab(mListTitles[i])
        }
        binding.viewPagerSound.setScanScroll(false)
        binding.tabs.setupWithViewPager(binding.viewPagerSound)
        // The adapter takes the fragments list built in initData, so the page count equals that
        // list's size.
        val adapter = ViewPagerAdapter(fragmentManager, fragments)
        binding.viewPagerSound.adapter = adapter
        // With three pages, a limit of 3 keeps every page alive once it has been created while the
        // user switches tabs.
        binding.viewPagerSound.offscreenPageLimit = 3

        // 搜索
        binding.ivSoundSearch.setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }

        // 扫一扫
        binding.ivSoundScan.setOnClickListener {
            startScan()
        }

        // 首次进入时，若需要展示引导，则展示引导页
        if (!CacheUtils.getInstance(activity).getBoolean("soundGuide")) {
            // Posted to the pager so the guide views are anchored to the tabs and the scan icon
            // after layout.
            binding.viewPagerSound.post {
                GuideManager().showGuideView1(activity, binding.tabs,
                    {
                        GuideManager().showGuideView2(activity, binding.ivSoundScan,
                            {
                                // 触发ClassicFragment内方法
                                val classicFragment = FragmentUtils.getFragment(requireFragmentManager().fragments,ClassicFragment::class.java)
                                classicFragment.guideCenter()
                                // seen: later entries show no guide
                                CacheUtils.getInstance(activity).putBoolean("soundGuide", true)
                            })
                    })
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SCAN) {
            // Acts only on an OK result with data whose "toClassic" extra equals "yes"; every
            // other result is ignored.
            if (resultCode == RESULT_OK && data != null && "yes" == data.getStringExtra("toClassic")) {
                // 切换到精选界面
                binding.viewPagerSound.setCurrentItem(0, false)
                // 播放指定资源音频
                val isRadio = data.getStringExtra("isRadio")
                val picCover = data.getStringExtra("picCover")
                val audioUrl = data.getStringExtra("url")
                val id = data.getStringExtra("id")
                // Only isRadio "0" is handled, and the entry is played only when picCover is
                // non-empty; for example, a null picCover leaves audioInfos empty and nothing is
                // shown.
                if ("0" == isRadio) {
                    if (fragments[0] is ClassicFragment) {
                        val classicFragment: ClassicFragment = fragments[0] as ClassicFragment
                        val audioInfos:ArrayList<AudioInfo> = arrayListOf()
                        if (!TextUtils.isEmpty(picCover)) {
                            audioInfos.add(AudioInfo(id, audioUrl, picCover))
                            // The current radio is dismissed before the new list is shown.
                            classicFragment.dismissRadio()
                            classicFragment.showRadio(audioInfos)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterBroadcast()
    }

    override fun onPause(isInit: Boolean, isVisible: Boolean) {
        super.onPause(isInit, isVisible)
        // 关闭电台
        if (fragments.size == 0) return
        if (fragments[0] is ClassicFragment) {
            val classicFragment = fragments[0] as ClassicFragment
            classicFragment.dismissRadio()
        }
    }

    override fun onTabHide() {
        super.onTabHide()

        // 触发当前Fragment内方法
        val classicFragment = FragmentUtils.getFragment(fragments,ClassicFragment::class.java)
        // Only the Classic and Popular pages are told that the tab is hidden.
        classicFragment.onTabHide()

        // 触发当前Fragment内方法
        val popularFragment = FragmentUtils.getFragment(fragments,PopularFragment::class.java)
        popularFragment.onTabHide()
    }

    override fun onTabShow() {
        super.onTabShow()
        // 当前显示的是精选页
        if (binding.viewPagerSound.currentItem % 3 == 0) {
            // 展示精选对应界面
            val classicFragment = FragmentUtils.getFragment(fragments,ClassicFragment::class.java)
            classicFragment.onTabShow()
        }
    }
}

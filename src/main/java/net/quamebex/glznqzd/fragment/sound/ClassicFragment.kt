package net.quamebex.glznqzd.fragment.sound

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.FragmentClassicBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.fragment.sound.classic.PictureFragment
import net.quamebex.glznqzd.fragment.sound.classic.RadioFragment
import net.quamebex.glznqzd.fragment.sound.classic.VideoFragment
import net.quamebex.glznqzd.fragment.sound.classic.VrFragment

/**
 * The 精选 tab of the audio guide: a Baidu map of the points near the user, the first-screen
 * window, and the detail of the chosen point split into video, audio, VR and picture pages. A
 * tap on a marker loads that point's detail. Pages elsewhere (JsBridge, VoiceActivity) ask for a
 * refresh of one marker through the companion's flags, applied when the tab shows again.
 */
class ClassicFragment : BaseLazyFragment<FragmentClassicBinding, ClassicViewModel>() {

    companion object {
        /** The markers now on the map, in the order the service listed them. */
        var marks: List<Marker>? = null
        var refreshYSHomePage = false
        var changeMark: Marker? = null
        var newMark = false
        var newMarkId = ""
    }

    private var mapView: MapView? = null
    private var baiduMap: BaiduMap? = null
    private var currentMark: Marker? = null
    private var audioPlayerDialog: AudioPlayerDialog? = null
    private var marksShown = false

    val navFragments: List<Fragment> = listOf(VideoFragment(), RadioFragment(), VrFragment(), PictureFragment())
    val mapDetailVideoList = mutableListOf<MapDetailChild>()
    val mapDetailRadioList = mutableListOf<MapDetailChild>()
    val mapDetailVRList = mutableListOf<MapDetailChild>()
    val mapDetailPictureList = mutableListOf<MapDetailChild>()

    private lateinit var navTabs: List<TextView>

    override fun initView() {
        mapView = MapView(requireContext(), BaiduMapOptions().mapType(BaiduMap.MAP_TYPE_NORMAL).zoomControlsEnabled(false))
        binding.flClassic.addView(mapView, 0)
        baiduMap = mapView!!.map
        baiduMap!!.setMapStatus(
            MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(myPosition()).zoom(15f).build())
        )
        baiduMap!!.setOnMarkerClickListener { marker -> selectMark(marker); true }

        binding.navCustomVp.adapter = ViewPagerAdapter(childFragmentManager, navFragments)
        binding.navCustomVp.offscreenPageLimit = navFragments.size
        navTabs = listOf(binding.tvNavVideo, binding.tvNavRadio, binding.tvNavVr, binding.tvNavPicture)
        navTabs.forEachIndexed { index, tab -> tab.setOnClickListener { showNav(index) } }
        binding.svClassicSpring.setListener(object : net.melvono.base.myview.springview.SpringFreshListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadmore() {
                binding.svClassicSpring.onFinishFreshAndLoad(0)
            }
        })
    }

    override fun initData() {
        // the marker icons
        viewModel.initParams()
        viewModel.getMapOptions.observe(this) { setMarks(it) }
        viewModel.setNewMark.observe(this) { option ->
            val marker = baiduMap?.addOverlay(option) as Marker?
            if (marker != null) {
                marks = (marks ?: emptyList()) + marker
                selectMark(marker)
            }
        }
        viewModel.mapDetail.observe(this) { detail ->
            binding.tvClassicMapDetailTitle.text = detail.name
            binding.tvClassicMapDetailSubTitle.text = detail.title
            mapDetailVideoList.clear()
            mapDetailRadioList.clear()
            mapDetailVRList.clear()
            mapDetailPictureList.clear()
            // articleType: 1 picture article, 2 video, 3 audio, 4 VR.
            detail.compilationArticles?.forEach {
                when (it.articleType) {
                    "2" -> mapDetailVideoList.add(it)
                    "3" -> mapDetailRadioList.add(it)
                    "4" -> mapDetailVRList.add(it)
                    else -> mapDetailPictureList.add(it)
                }
            }
            (navFragments[0] as VideoFragment).setData(mapDetailVideoList)
            (navFragments[1] as RadioFragment).setData(mapDetailRadioList)
            (navFragments[2] as VrFragment).setData(mapDetailVRList)
            (navFragments[3] as PictureFragment).setData(mapDetailPictureList)
            // a content tab shows only when the point has that content (an empty audio list throws in ClassicRadioView)
            listOf(mapDetailVideoList, mapDetailRadioList, mapDetailVRList, mapDetailPictureList).forEachIndexed { i, list ->
                navTabs[i].visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }
            // the page shown is that of a tab the point has (from the first, after a point with none); a point with none
            // shows no page and plays nothing
            val first = navTabs.indexOfFirst { it.visibility == View.VISIBLE }
            val hidden = binding.navCustomVp.visibility != View.VISIBLE
            binding.navCustomVp.visibility = if (first >= 0) View.VISIBLE else View.GONE
            if (first < 0 || hidden || navTabs[binding.navCustomVp.currentItem].visibility != View.VISIBLE) showNav(first)
        }
        viewModel.getOneScreen.observe(this) {
            binding.tvScreenTitle.text = it.title
            binding.tvScreenSubTitle.text = it.subTitle
        }
        viewModel.openAi.observe(this) {
            binding.ivSoundAi.visibility = if (it) View.VISIBLE else View.GONE
        }
        loadData()
    }

    private fun loadData() {
        viewModel.getNearMapOptionList()
        viewModel.getOneScreen()
        viewModel.loadOpenAi()
        binding.svClassicSpring.onFinishFreshAndLoad(0)
    }

    private fun myPosition(): LatLng =
        LatLng(DefaultConst.latitude.toDoubleOrNull() ?: 0.0, DefaultConst.longitude.toDoubleOrNull() ?: 0.0)

    private fun setMarks(options: List<OverlayOptions>?) {
        val map = baiduMap ?: return
        map.clear()
        currentMark = null
        marksShown = true
        if (options.isNullOrEmpty()) {
            marks = emptyList()
        } else {
            val list = map.addOverlays(options).map { it as Marker }
            marks = list
            // The first point is shown selected, as the service lists the nearest first; the view model asks for its
            // detail (asked again here, the second answer could come after a point touched meanwhile and replace it)
            currentMark = list[0]
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(list[0].position))
        }
        applyRefresh()
    }

    private fun selectMark(marker: Marker) {
        val guCuo = marker.extraInfo?.getInt("type") == viewModel.guCuoType
        currentMark?.let {
            it.icon = if (it.extraInfo?.getInt("type") == viewModel.guCuoType) viewModel.guCuoMarkDark else viewModel.parkMarkDark
        }
        marker.icon = if (guCuo) viewModel.guCuoMarkLight else viewModel.parkMarkLight
        currentMark = marker
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.position))
        val id = marker.extraInfo?.getString("id", "") ?: ""
        if (id.isNotEmpty()) {
            viewModel.getMapDetail(id)
            viewModel.tovideoVoiceVrScore(id)
        }
    }

    private fun showNav(index: Int) {
        if (index >= 0) binding.navCustomVp.setCurrentItem(index, false)
        navTabs.forEachIndexed { i, tab ->
            tab.setTextColor(resources.getColor(if (i == index) R.color.orange_BA7B38 else R.color.gray_707070))
        }
        val video = navFragments[0] as VideoFragment
        val radio = navFragments[1] as RadioFragment
        val vr = navFragments[2] as VrFragment
        val picture = navFragments[3] as PictureFragment
        if (index == 0) video.onTabShow() else video.onTabHide()
        if (index == 1) radio.onTabShow() else radio.onTabHide()
        if (index == 2) vr.onTabShow() else vr.onTabHide()
        if (index == 3) picture.onTabShow() else picture.onTabHide()
    }

    /**
     * Moves the map back to the user's position.
     */
    fun guideCenter() {
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(myPosition()))
    }

    /**
     * SoundFragment calls this before this tab's own setup has run; a refresh asked for by another
     * page then waits until this tab's points are on the map (setMarks applies it).
     */
    public override fun onTabShow() {
        super.onTabShow()
        mapView?.onResume()
        if (marksShown) applyRefresh()
    }

    private fun applyRefresh() {
        if (refreshYSHomePage) {
            refreshYSHomePage = false
            if (newMark) {
                newMark = false
                viewModel.getNewMark(newMarkId)
            } else {
                // the marker may stand on an earlier map: select this map's marker of that point
                val id = changeMark?.extraInfo?.getString("id", "")
                (marks?.firstOrNull { it.extraInfo?.getString("id", "") == id } ?: changeMark)?.let { selectMark(it) }
            }
            changeMark = null
        }
    }

    public override fun onTabHide() {
        super.onTabHide()
        mapView?.onPause()
        dismissRadio()
    }

    /**
     * Plays the given audios in the floating player.
     */
    fun showRadio(audioInfos: ArrayList<AudioInfo>) {
        val context = context ?: return
        dismissRadio()
        audioPlayerDialog = AudioPlayerDialog(context, audioInfos)
        audioPlayerDialog!!.show()
    }

    fun dismissRadio() {
        audioPlayerDialog?.let { if (it.isShowing) it.dismiss() }
        audioPlayerDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        marks = null
    }
}

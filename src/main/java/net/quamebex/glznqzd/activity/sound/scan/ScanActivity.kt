/*
 * Runs a camera screen with two modes chosen by tab. In mode 0 the capture manager hands back
 * whole frames, which are sent for picture recognition, and the resulting scenic list is shown in
 * a LookDialog over that frame. In mode 1 the decoded code text goes to setResultBack, which
 * either fetches an article by id through the view model or passes the text to
 * NavigationUtils.scanResult. initView relies on initData having filled mListTitles and created
 * capture. Gallery images take the same two paths, chosen by the selected tab, and share the
 * bitmap field with camera frames.
 */
package net.quamebex.glznqzd.activity.sound.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import com.google.android.material.tabs.TabLayout

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import net.melvono.base.activity.BaseActivity
import net.melvono.base.utils.ImageUtils
import net.melvono.base.utils.LogUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.activity.sound.article.HigherUpListActivity
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.bean.sound.PopularHomeData
import net.quamebex.glznqzd.databinding.ActivityScanBinding
import net.quamebex.glznqzd.dialog.LookDialog
import net.quamebex.glznqzd.okhttp.BuryingPointOkHttp
import net.quamebex.glznqzd.okhttp.ScoreActionOkHttp
import net.quamebex.glznqzd.utils.BuryingPointUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.image.MultiImageSelector
import net.quamebex.scan.zxing.QRCodeDecoder
import net.quamebex.scan.zxing.barcodescanner.CaptureManager
import net.quamebex.scan.zxing.barcodescanner.SourceData
import net.quamebex.scan.zxing.barcodescanner.camera.CameraSettings

class ScanActivity : BaseActivity<ActivityScanBinding, ScanViewModel>() {

    /**
     * Index 0 is the look mode and index 1 is the scan mode, matching the positions handled in
     * setCameraSettings and setPosition.
     */
    private val mListTitles = ArrayList<String>()
    private var capture: CaptureManager? = null
    /**
     * One settings object serves both modes, so each setCameraSettings call must overwrite every
     * field that differs between them before capture receives it again.
     */
    private val settings = CameraSettings()
    private lateinit var dialog: LookDialog
    /**
     * Holds the image last sent for recognition so the dialog can show it; it is recycled and
     * cleared when the dialog is dismissed.
     */
    private var bitmap: Bitmap? = null

    /**
     * @description: 设置相机预览的配置
     */
    private fun setCameraSettings(position: Int) {
        // A position other than 0 or 1 leaves the settings as they were.
        when (position) {
            0 -> {
                // 看一看 模式
                settings.setAutoTorchEnabled(false)
                settings.setAutoMsgEnabled(false)
                settings.setAutoFinderEnabled(false)
                settings.setReturnFrameData(true)
                settings.setFinderViewMarginTop(-1)
            }
            1 -> {
                // 扫一扫 模式
                settings.setAutoTorchEnabled(false)
                settings.setAutoMsgEnabled(false)
                settings.setAutoFinderEnabled(true)
                settings.setReturnFrameData(false)
                // 计算预览界面的扫码区域到顶部的距离
                val screenWidth: Int = ScreenUtils.getWidth(this)
                val screenHeight: Int = ScreenUtils.getHeight(this)
                val maxScreen = Math.max(screenHeight, screenWidth)
                val minScreen = Math.min(screenHeight, screenWidth)
                // 扫码视窗宽度为屏幕短边的一半
                val finderViewWidth = minScreen / 2
                // top margin 为 (屏幕长边 - 扫码视窗宽度) 的 1/3
                val top = (maxScreen - finderViewWidth) / 3
                settings.setFinderViewMarginTop(top)
            }
        }
    }

    /**
     * @description: 设置帧结果
     */
    private fun setFrameResult(it: SourceData) {
        // The bitmap is kept so the dialog can later pair it with the recognition result.
        bitmap = it.bitmap
        val base64 = ImageUtils.bitmapToBase64(bitmap, 300)
        viewModel.analyseLook(base64)
    }

    /**
     * @description: 设置相机的配置
     */
    private fun setPosition(i: Int) {
        setCameraSettings(i)
        // Pushes the freshly changed settings to the capture manager so a tab switch takes effect.
        // While capture is still null, only the views change.
        capture?.initializeFromIntent(intent, settings)
        when (i) {
            0 -> {
                binding.clLookItem.visibility = View.VISIBLE
                binding.tvScanMsg.visibility = View.GONE
            }
            1 -> {
                binding.clLookItem.visibility = View.GONE
                binding.tvScanMsg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * @description: 设置扫码结果
     */
    private fun setResultBack(result: String) {
        // The raw text is re-read as UTF-8 from its ISO-8859-1 bytes. If encoding that result back
        // does not reproduce the original, the bytes were not valid UTF-8, so GB2312 is used
        // instead. If neither reproduces it (always so for characters outside ISO-8859-1), it is kept.
        val str = getString(result)
        // If the catch branch runs, resultStr stays an empty string, and that value is what gets
        // checked and navigated.
        var resultStr = ""
        try {
            resultStr = String(str.toByteArray(Charset.forName("ISO-8859-1")), Charset.forName("UTF-8"))
            if (!(str == String(resultStr.toByteArray(Charset.forName("UTF-8")), Charset.forName("ISO-8859-1")))) {
                resultStr = String(str.toByteArray(Charset.forName("ISO-8859-1")), Charset.forName("GB2312"))
                if (str != String(resultStr.toByteArray(Charset.forName("GB2312")), Charset.forName("ISO-8859-1"))) {
                    resultStr = str
                }
            }
        } catch (ex: UnsupportedEncodingException) {
            LogUtils.e(ex.toString())
        }
        // The callback receives an id string and fetches that article. A true return means the
        // text was handled this way and nothing more happens. Otherwise scanResult handles the
        // text.
        if (NavigationUtils.isYsCode(this, resultStr) {
                viewModel.getArticleId(it)
            }) {
            return
        }
        NavigationUtils.scanResult(this, resultStr) {
            // The capture manager is resumed only when scanResult calls back.
            capture?.onResume()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 打点
        BuryingPointOkHttp(this).postAction(BuryingPointUtils.getYsScanEvent())
        // 打点计分
        ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_1)
    }

    /**
     * The observers are registered before capture starts decoding at the end of this method.
     */
    override fun initData() {
        dialog = LookDialog(this)
        viewModel.scenicLiveData.observe(this) {
            // A recognition result that arrives while the dialog is open is dropped, so the image
            // being shown is not replaced.
            if (!dialog.isShowing) {
                // The list can be null, because the view model posts null on failure or on a
                // non-success response.
                dialog.setData(bitmap, it)
                dialog.setOnDismissListener {
                    // The null and isRecycled checks keep a repeated dismissal from recycling an
                    // already freed bitmap.
                    if (null != bitmap && !bitmap!!.isRecycled) {
                        bitmap!!.recycle()
                        bitmap = null
                    }
                }
                dialog.show()
            }
        }
        viewModel.getIdData.observe(this) {
            // The camera resumes on every article result, even when a branch below then finishes
            // the screen.
            capture?.onResume()
            // Type "1" opens the article detail, "2" opens the picture group list, "3" returns
            // audio data to the caller, and "4" navigates to the VR address. Any other type, or an
            // empty one, only resumes the camera.
            if(it.articleType.isNotEmpty()){
                if (it.articleType == "1") {
                    //文章
                    val intent = Intent(this, ArticleDetailActivity::class.java)
                    intent.putExtra("id", it.id)
                    startActivity(intent)
                    val intent2 = Intent()
                    intent2.putExtra("toClassic", "yes")
                    setResult(Activity.RESULT_OK, intent2)
                    // The result is set before finish so the caller receives toClassic="yes" while
                    // the new screen opens.
                    finish()
                } else if (it.articleType == "2") {
                    //组图
                    val intent = Intent(this, HigherUpListActivity::class.java)
                    // The article fields are copied into a PopularHomeData, because that is the
                    // type passed in the "data" extra.
                    val bean = PopularHomeData()
                    bean.id = it.id
                    bean.body = it.body
                    bean.pictureCover = it.pictureCover
                    bean.title = it.title
                    bean.lnum = it.lnum
                    bean.snum = it.snum
                    bean.cnum = it.cnum
                    bean.isLike = it.isLike
                    bean.isCollect = it.isCollect
                    intent.putExtra("data", bean)
                    startActivity(intent)
                    val intent2 = Intent()
                    intent2.putExtra("toClassic", "yes")
                    setResult(Activity.RESULT_OK, intent2)
                    finish()
                } else if (it.articleType == "3") {
                    //音频
                    val intent = Intent()
                    intent.putExtra("toClassic", "yes")
                    intent.putExtra("isRadio", "0")
                    intent.putExtra("picCover", it.pictureCover)
                    intent.putExtra("url", it.body)
                    intent.putExtra("id", it.id)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else if (it.articleType == "4") {
                    //VR
                    val url: String? = it.body
                    // With a null body the screen shows a toast and stays open, and no result is
                    // set.
                    if (null == url) {
                        ToastUtils.showBad(this, "VR地址不可用")
                        return@observe
                    }
                    // Unlike types 1 to 3, this branch finishes without setting a result.
                    NavigationUtils.navigation(this, url)
                    finish()
                }
            }
        }
        viewModel.scanError.observe(this) {
            capture?.onResume()
            ToastUtils.showBad(this, it)
        }
        mListTitles.add("看一看")
        mListTitles.add("扫一扫")
        // Created after the observers are registered. The mode-specific settings reach it later
        // through setPosition in initView.
        capture = CaptureManager(this, binding.zxingBarcodeScanner)
        capture?.setOnFrameListener {
            setFrameResult(it)
        }
        capture?.setOnResultListener {
            setResultBack(it)
        }
        // Decoding starts here, before initView applies the settings for either mode.
        capture?.decode()
    }

    override fun initView() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivTakePhoto.setOnClickListener {
            capture?.takePicture()
        }
        binding.ivPhoto.setOnClickListener {
            // The single-image selector opens only once storage permission is granted. No callback
            // is given for a refusal.
            getPermissions(PermissionUtils.getStoragePerms(), {
                val mis = MultiImageSelector.create()
                mis.showCamera(false)
                mis.single()
                mis.start(this, SELECT_IMAGE)
            }, null)
        }
        for (i in mListTitles.indices) {
            binding.tabs.addTab(mListTitles[i])
        }
        binding.tabs.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is treated as position 0, the look mode.
                val position = tab?.position ?: 0
                setPosition(position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Any type other than "0", including a missing extra, opens the scan mode. setPosition is
        // called directly so the configuration is applied whether or not selecting the tab fires
        // the listener.
        if ("0" == intent.getStringExtra("type")) {
            binding.tabs.getTabAt(0)?.select()
            setPosition(0)
        } else {
            binding.tabs.getTabAt(1)?.select()
            setPosition(1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            val path = data!!.getStringArrayListExtra("select_result")
            if (path!!.isNotEmpty()) {
                // The selected tab decides the path. In look mode the file is encoded, decoded
                // back into a bitmap for the dialog, and sent for recognition. In scan mode the
                // code is decoded asynchronously behind a loading indicator.
                if (binding.tabs.selectedTabPosition == 0) {
                    val pathBase64 = ImageUtils.pathToBase64String(path[0], 300)
                    bitmap = ImageUtils.base64ToBitmap(pathBase64)
                    viewModel.analyseLook(pathBase64)
                } else if (binding.tabs.selectedTabPosition == 1) {
                    showLoading("")
                    QRCodeDecoder.asyncDecodeQRCode(this, path[0]) {
                        hideLoading()
                        // A null decode result becomes an empty string before it is passed to
                        // setResultBack.
                        setResultBack(it ?: "")
                    }
                }
            }
        }
    }

    /**
     * Override 需要调用的相机生命周期函数
     */

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    companion object {
        /**
         * The request code is matched in onActivityResult to recognise the gallery selection.
         */
        private const val SELECT_IMAGE = 10001
    }

}

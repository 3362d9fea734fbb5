/*
 * Loads and shows one recommended article, found by the "id" intent extra, and sends the user's
 * like, collect and score actions for it to the portal API. onCreate reads the stored user and the
 * id, then logs a footprint; onResume then calls getData, so the article is fetched again each
 * time the screen returns. Each request puts its endpoint in the "gl_url" param and its token
 * headers only when a user is present. Replies are parsed as BaseBean, where code "0" means
 * success, and results are posted to LiveData fields for the view.
 */
package net.quamebex.glznqzd.activity.sound.article

import androidx.lifecycle.MutableLiveData

import kotlin.math.max

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.bean.sound.PopularArticle
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * @Description:推荐文章详情
 */
class ArticleDetailViewModel : BaseViewModel() {

  /**
   * Set after the first successful detail reply so that the title, address, intro, labels and HTML
   * body are filled only once, while articleLiveData is updated on every resume.
   */
  private var hasGetData = false

  val articleLiveData = MutableLiveData<Article>()

  val labelNamesLiveData = MutableLiveData<List<String>>()

  val contentLiveData = MutableLiveData<String>()

  val titleLiveData = MutableLiveData<String>()

  val addressLiveData = MutableLiveData<String>()

  val setRecommendAreas = MutableLiveData<List<PopularArticle>>()

  val introLiveData = MutableLiveData<String>()

  val toLike = MutableLiveData<Boolean>()

  val toCollection = MutableLiveData<Boolean>()

  private var userInfo: UserInfo? = null

  /**
   * Read from the intent in onCreate and then used as the article key by every request except
   * tovideoVoiceVrScore, which takes its own id.
   */
  var id: String = ""

  private fun getData() {
    val header: MutableMap<String, String> = HashMap()
    userInfo?.let {
      header["Authorization"] = "Bearer " + it.accessToken
      header["token"] = it.ysToken
    }
    val params: MutableMap<String, String> = HashMap()
    // A logged-in user, read once in onCreate, gets the loginDetail endpoint and the Authorization
    // header; a guest gets the plain detail endpoint with no auth headers.
    params["gl_url"] =
            if (userInfo == null)
              "https://travel-portal.example/new-ms-api/api/scenicSpot/detail"
            else
              "https://travel-portal.example/new-ms-api/api/scenicSpot/loginDetail"
    params["id"] = id
    showLoading("")
    OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
      override fun onSuccess(json: String) {
        hideLoading()
        val baseBean =
                JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
        // Any code other than "0" shows the server message and leaves all LiveData untouched.
        if (baseBean.code == "0") {
          val article = JsonUtils.toObject(baseBean.data, Article::class.java) as Article
          articleLiveData.value = article

          if (!hasGetData) {
            hasGetData = true
            article.address?.let {
              addressLiveData.value = it
            }
            article.title?.let {
              titleLiveData.value = it
            }
            article.intro?.let {
              introLiveData.value = it
            }
            // the last comma-separated entry is left out
            article.labelNames?.let {
              // Example: "a,b," splits to ["a","b",""], and dropping the last entry gives
              // ["a","b"]; a single "a" gives an empty list, and max keeps the end index at 0 or
              // above.
              labelNamesLiveData.value=it?.split(",")?.subList(0, max(0, it?.split(",")?.size!! - 1))?.map{ it -> it }?.toList()
            }
            // Wraps the article HTML in a mobile viewport page whose CSS keeps images and blocks
            // within the screen width; each "../" in the content is replaced by the portal host,
            // so relative links become absolute.
            contentLiveData.value = """<!DOCTYPE html>
                              <html>
                                <head>
                                <meta name="viewport" content="width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no">
                                <style>*{max-width:100% !important;}  body{word-break: break-all; font-size:12px} img{width:100% ;max-width:100% !important; height:auto !important}</style>
                                </head>
                                <body style="margin: 0; padding: 0;">
                                  <div>
                                    ${article.content.replace("../","https://travel-portal.example/")}
                                  </div>
                                </body>
                              </html>"""
          }
        } else {
          showBad(baseBean.msg)
        }
      }

      override fun onFailure(message: String) {
        hideLoading()
        showBad(message)
      }
    })
  }

  private fun postLog() {
    FootPrintOkHttp().postAction(id)
  }

  //收藏
  fun collection() {
    val header: MutableMap<String, String> = HashMap()
    userInfo?.let {
      header["token"] = it.ysToken
    }
    val params: MutableMap<String, String> = HashMap()
    params["gl_url"] =
            "https://travel-portal.example/new-ms-api/api/collection/add"
    params["articleId"] = id
    params["type"] = "1"
    showLoading("加载中...")
    OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
      override fun onSuccess(json: String) {
        hideLoading()
        val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
        // True only when the server returns code "0"; a network failure also posts false, so
        // observers always receive an answer.
        toCollection.value = baseBean.code == "0"
      }

      override fun onFailure(message: String) {
        hideLoading()
        toCollection.value = false
      }
    })
  }

  //推荐文章
  fun getRecommendData() {
    val header: MutableMap<String, String> = HashMap()
    userInfo?.let {
      header["token"] = it.ysToken
    }
    val params: MutableMap<String, String> = HashMap()
    params["gl_url"] =
            "https://travel-portal.example/new-ms-api/api/article/recommendArticles"
    params["linkId"] = id
    // Asks for up to 999 items on page 1, near the default latitude and longitude, and reads the
    // list from the "list" field of data.
    params["limit"] = "999"
    params["page"] = "1"
    params["latitude"] = DefaultConst.latitude
    params["longitude"] = DefaultConst.longitude
    OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
      override fun onSuccess(json: String) {
        val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
        if ("0" == baseBean.code) {
          val setting = JsonUtils.toString(baseBean.data, "list")
          setRecommendAreas.value = JsonUtils.toList(setting, PopularArticle::class.java)
        }
      }

      // On failure nothing is posted, so any earlier recommendation list stays on screen.
      override fun onFailure(message: String) {

      }
    })
  }

  //点赞
  fun like() {
    val header: MutableMap<String, String> = HashMap()
    userInfo?.let {
      header["token"] = it.ysToken
    }
    val params: MutableMap<String, String> = HashMap()
    params["gl_url"] =
            "https://travel-portal.example/new-ms-api/api/likes/add"
    params["articleId"] = id
    params["type"] = "1"
    showLoading("加载中...")
    OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
      override fun onSuccess(json: String) {
        hideLoading()
        val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
        toLike.value = baseBean.code == "0"
      }

      override fun onFailure(message: String) {
        hideLoading()
        toLike.value = false
      }
    })
  }

  override fun onCreate() {
    super.onCreate()
    userInfo = UserInfoUtils.getUserInfo()
    // Must run before onResume, because getData and every action read id and userInfo.
    id = getIntent.getStringExtra("id").toString()
    postLog()
  }

  override fun onResume() {
    super.onResume()
    getData()
  }

  fun tovideoVoiceVrScore(id : String){
    val header: MutableMap<String, String> = HashMap()
    userInfo?.let {
      header["token"] = it.ysToken
    }
    val params: MutableMap<String, String> = HashMap()
    params["gl_url"] =
            "https://travel-portal.example/new-ms-api/api/credScore/videoVoiceVrScore"
    params["id"] = id
    // Uses postMap rather than getMap, and ignores both outcomes.
    OkHttp().postMap(header, params, object : OkHttp.OnPostListener {

      override fun onSuccess(json: String) {
      }

      override fun onFailure(message: String) {
      }
    })
  }

}

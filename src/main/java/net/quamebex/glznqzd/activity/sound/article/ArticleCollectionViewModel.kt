/*
 * Backs an article-compilation detail screen. onCreate reads the article id from the launching
 * intent, loads the detail, posts it, and then fetches the first page of related articles; other
 * calls add a collection, a like or a share, look up a theme, or report a score. Every request
 * goes through OkHttp with a "gl_url" parameter naming the endpoint, and most requests add a token
 * header only when a cached user exists, often switching to a no-login endpoint when there is
 * none. Results reach the view through the MutableLiveData fields, and the loading indicator shown
 * by initData stays up until the detail or like-page request ends.
 */
package net.quamebex.glznqzd.activity.sound.article

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList
import java.util.HashMap

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.bean.sound.LikeArea
import net.quamebex.glznqzd.bean.sound.PopularArticleDetailData
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class ArticleCollectionViewModel : BaseViewModel() {
    /**
     * Set from the intent extra "id" in onCreate; if it stays null, initData starts no request.
     */
    var id: String? = null
    /**
     * Taken from the loaded detail's own id field, not from a separate theme field.
     */
    var themeId: String? = null
    val setDetail: MutableLiveData<PopularArticleDetailData> = MutableLiveData()
    val toThemePage: MutableLiveData<RecommendTheme> = MutableLiveData()
    val setLikeAreas: MutableLiveData<MutableList<LikeArea>> = MutableLiveData()
    /**
     * toShare, toLike and toCollection post true only when the server answers with code "0"; a
     * network failure or any other code posts false.
     */
    val toShare: MutableLiveData<Boolean> = MutableLiveData()
    val toLike: MutableLiveData<Boolean> = MutableLiveData()
    val toCollection: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A cached user means logged in: it supplies the token header and selects the logged-in
     * endpoints. It is read once in onCreate, and getLikePage reads it again while it is still
     * null.
     */
    private var userInfo: UserInfo? = null
    /**
     * Starts at 1 and rises by one after each successful like page, whatever page number was
     * requested.
     */
    var nextPage:Int = 1

    /**
     * Runs only with a non-null id. The footprint post is sent without waiting for the detail
     * request.
     */
    private fun initData() {
        id?.let {
            showLoading("加载中...")
            getDetail(it)

            //足迹
            FootPrintOkHttp().postAction(id);
        }
    }

    //收藏
    fun collection() {
        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }
        val params: MutableMap<String, String?> = HashMap()
        params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/collection/add";
        id?.let {
            params["articleId"] = id
        }
        params["type"] = "2"
        showLoading("加载中...")
        // Any code other than "0" is reported as a failed collection, just like a network failure.
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
                toCollection.value = false
            }

            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                toCollection.value = baseBean.code == "0"
            }

        })

    }

    //获取富文本
    fun getDetail(id: String) {
        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }
        val params: MutableMap<String, String?> = HashMap()
        // The endpoint is chosen from the login state at call time.
        params["gl_url"] = if (userInfo == null) "https://ysgl.gl.gov.cn/new-ms-api/api/compilation/noLoginDetail" else "https://ysgl.gl.gov.cn/new-ms-api/api/compilation/detail/get";
        params["id"] = id

        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
            }

            // On success, the loading indicator is left showing, because getLikePage(1) hides it
            // when that request ends.
            override fun onSuccess(json: String?) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                if (baseBean.code == "0") {
                    val detail = JsonUtils.toObject(baseBean.data, PopularArticleDetailData::class.java);
                    detail as PopularArticleDetailData
                    // themeId is set before setDetail is posted, so observers reacting to the
                    // detail already see the new themeId.
                    themeId = detail.id
                    setDetail.value = detail;
                    getLikePage(1)

                } else {
                    // A non-"0" code ends the chain here, so the indicator must be hidden now.
                    hideLoading()
                }
            }

        })
    }

    fun getLikePage(page: Int) {
        // Reading the user again lets a login made after onCreate add the token and switch to the
        // logged-in endpoint.
        if (userInfo == null) {
            userInfo = UserInfoUtils.getUserInfo()
        }

        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }

        // The current article id is sent as a one-element list.
        val articleIds: MutableList<String> = ArrayList()
        articleIds.add(id.toString())

        val params = HashMap<String, Any>();
        params["gl_url"] = if (userInfo == null) "https://ysgl.gl.gov.cn/new-ms-api/api/article/noLoginLikePage" else "https://ysgl.gl.gov.cn/new-ms-api/api/article/likePage";
        params["page"] = page.toString()
        // At most three related items are requested per page.
        params["limit"] = "3"
        //排序最新
        params["orderType"] = "idx"
        params["articleIds"] = articleIds
        //经纬度
        params["latitude"] = DefaultConst.latitude
        params["longitude"] = DefaultConst.longitude

        OkHttp().postJson(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
            }

            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                if (baseBean.code == "0") {
                    // The items are parsed from the "list" field inside the response data.
                    val list = JsonUtils.toList(JsonUtils.toString(baseBean.data, "list"),LikeArea::class.java)
                    setLikeAreas.value = list as MutableList<LikeArea>?;
                    // After the call that getDetail makes with page 1, nextPage goes from 1 to 2.
                    nextPage += 1
                }
            }

        })
    }

    fun getLikePage2(page: Int) {
        if (userInfo == null) {
            userInfo = UserInfoUtils.getUserInfo()
        }

        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }

        // Unlike getLikePage, only the endpoint key is sent, with no paging, id or location
        // parameters.
        val params = HashMap<String, Any>();
        params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/article/noLoginLikePage"
        OkHttp().postJson(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(json: String?) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                if (baseBean.code == "0") {
                    JsonUtils.toString(baseBean.data, "list")
                }
            }

        })
    }

    /**
     * Collects every entry whose articleType is not "3" and removes those entries from
     * data.articleInfo in place. For example, types ["1","3","2","3"] leave ["3","3"].
     */
    fun getNeedArticleInfo(data: PopularArticleDetailData): MutableList<PopularArticleDetailData.ArticleInfo> {
        //只保留articleType为"3"的富文本
        if ((data.articleInfo?.size ?: 0) > 0) {
            val articleInfos = ArrayList<PopularArticleDetailData.ArticleInfo>()

            data.articleInfo?.forEach {
                if (it.articleType != "3") {
                    articleInfos.add(it);
                }
            }
            data.articleInfo?.removeAll(articleInfos);
        }

        // Returns the same list object held by data, now modified, not a copy.
        return data.articleInfo;
    }

    //查询话题详情
    fun getThemeDetail(id: String) {
        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }
        val params: MutableMap<String, String?> = HashMap()
        // The login state selects the theme endpoint, in the same way as getDetail.
        params["gl_url"] =
            if (userInfo == null) "https://ysgl.gl.gov.cn/new-ms-api/api/theme/noLoginDetail" else "https://ysgl.gl.gov.cn/new-ms-api/api/theme/detail";
        params["id"] = id

        showLoading("加载中...")
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
            }

            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                if (baseBean.code == "0") {
                    val recommendTheme =
                        JsonUtils.toObject(baseBean.data, RecommendTheme::class.java);
                    recommendTheme as RecommendTheme
                    // Posted only when the code is "0"; otherwise the view gets no theme and only
                    // the indicator is hidden.
                    toThemePage.value = recommendTheme
                }
            }

        })
    }

    //点赞
    fun like() {
        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }
        val params: MutableMap<String, String?> = HashMap()
        params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/likes/add";
        id?.let {
            params["articleId"] = id
        }
        // Sends the same "type" value as collection.
        params["type"] = "2"
        showLoading("加载中...")
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
                toLike.value = false
            }

            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                // As in collection, only code "0" posts true.
                toLike.value = baseBean.code == "0"
            }

        })
    }

    override fun onCreate() {
        super.onCreate()
        // The user must be cached before initData runs, because getDetail picks its endpoint and
        // token from it.
        userInfo = UserInfoUtils.getUserInfo()

        // getIntent comes from BaseViewModel. The id must be read before initData, which does
        // nothing when id is null.
        id = getIntent.getStringExtra("id");

        initData();
    }


    fun share() {
        val params: MutableMap<String, Any> = HashMap()
        params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/share/save";
        id?.let {
            params["articleId"] = it
        }
        showLoading("加载中...")
        // A null header is passed, so this request carries no token even when a user is logged in.
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
                toShare.value = false
            }

            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean;
                toShare.value = baseBean.code == "0"
            }

        })
    }


    /**
     * Posts the id as a form map without showing the loading indicator. Both callbacks are empty,
     * so the response changes no state here.
     */
    fun tovideoVoiceVrScore(id:String){
        val header: MutableMap<String, String> = HashMap()
        //如果请求头有token，就加入token
        userInfo?.let {
            val token = it.ysToken;
            header["token"] = token;
        }
        val params: MutableMap<String, String?> = HashMap()
        params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/credScore/videoVoiceVrScore";
        params["id"] = id
        OkHttp().postMap(header, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
            }

            override fun onFailure(message: String?) {
            }

        })
    }
}

/*
 * Holds the app's server and page addresses as string constants. There is a base for hash-routed
 * web pages, a root for account, home and community calls, and a second root for the guide
 * features marked ysgl. Each endpoint is one of these roots joined with a fixed path at class
 * initialization. Because every field is static final with a constant expression, the compiler
 * copies the values into calling classes. A changed root therefore only takes effect where those
 * callers are recompiled too.
 */
package net.quamebex.glznqzd.constant;

/**
 * Only static fields are declared, so nothing here needs an instance. Every value is fixed once
 * the class loads.
 */
public class Constant {
    /**
     * Ends with a hash and slash, so each route appended below falls into the URL fragment. For
     * example, appending help-list yields the base followed directly by help-list, with no extra
     * separator.
     */
    public final static String baseH5 = "https://portal.example/xfth5/#/";
    /**
     * Unlike baseH5 this root has no trailing slash, so any path joined to it must supply its own
     * leading separator. Nothing in this class joins a path to it.
     */
    public final static String YSGLBASEH5 = "https://portal.example/h5";

    /**
     * Route segments are appended exactly as written. Some are hyphenated (help-list) and others
     * camel case (HelpDetail), so copy them character for character rather than normalizing the
     * style.
     */
    public final static String HELPLISTH5 = baseH5 + "help-list";
    public final static String HELPDETAILH5 = baseH5 + "HelpDetail";
    public final static String ADVISELISTH5 = baseH5 + "advise-list";
    public final static String ADVISEDETAILH5 = baseH5 + "SuggestDetail";
    /**
     * The query active=0 sits after the hash, so by the URL standard it is part of the fragment
     * and is not sent to the server. Adding further parameters to this constant must use an
     * ampersand, since the question mark is already present.
     */
    public final static String HNEWSH5 = baseH5 + "notice-list?active=0";
    /**
     * A detail route with no identifier. Any item parameter has to be added by the caller at the
     * point of use.
     */
    public final static String HNEWSINFOH5 = baseH5 + "notice-detail";
    /**
     * Built the same way as the H5 constants above even though its name lacks that suffix.
     * DIGITAL_PARK on the next line follows the same pattern.
     */
    public final static String NEW_SSPH5 = baseH5 + "appeal-list";
    public final static String DIGITAL_PARK = baseH5 + "ActivityCenter";
    /**
     * The route after baseH5 may itself contain slashes. Both interest constants sit under a
     * nested interest/ segment, and that full path must be kept when editing.
     */
    public final static String XQCIRCLEINDEXH5 = baseH5 + "interest/interest-circle";
    public final static String XQCIRCLEDETAILH5 = baseH5 + "interest/interest-detail";
    /**
     * A hyphenated route like most list pages here. It is joined to baseH5 with no query string.
     */
    public final static String SQRZH5 = baseH5 + "comm-authenticate"; // 身份认证

    /**
     * 文件下载地址
     */
    public static final String XFTImgUrl = "http://files.example/";


    /**
     * A relative path with no scheme or host and a trailing slash. No other field in this class is
     * built from it, so any user must prefix a host and append a path without a leading slash.
     */
    public final static String gateway = "kong/kong-gateway/glznqzd-api/";

    /**
     * 域名
     */
    public final static String rootUrl = "https://portal.example/api";

    /**
     * 密码登陆
     */
    public final static String PASSWORD_LOGIN = rootUrl + "/svc-auth/oauth/upmsAppToken";

    /**
     * 账号注销
     */
    public final static String DELETE_ACCOUNT = rootUrl + "/svc-auth/oauth/deactivateAccount";

    /**
     * 验证码登陆
     */
    public final static String VERIFY_CODE_LOGIN = rootUrl + "/svc-auth/oauth/upmsAppToken";

    /**
     * 发送验证码
     */
    public final static String SEND_VERIFY_CODE = rootUrl + "/svc-auth/oauth/xft-login-sms";

    /**
     * 验证手机号是否存在
     */
    public final static String VERIFY_EXIST_MOBILE = rootUrl + "/svc-auth/oauth/existMobile";

    /**
     * 获取用户信息
     */
    public final static String GET_USER_INFO = rootUrl + "/svc-xft-api/user/getUmpsInfo";

    /**
     * 按用户和街道获取信息
     */
    public final static String GET_BY_USER_AND_STREET = rootUrl + "/svc-xft-api/user/getByUserAndStreet";


    /**
     * 切换组织
     */
    public final static String CHANGE_ORG = rootUrl + "/svc-xft-api/user/changeOrg";

    /**
     * 获取文件信息
     */
    public final static String GET_FILE_INFO = rootUrl + "/svc-xft-api/user/getFileInfo";

    /**
     * 首页获取导航
     */
    public final static String GET_HOME_ITEM = rootUrl + "/svc-xft-api/homeservice/list";

    /**
     * 获取banner图
     */
    public final static String GET_HOME_BANNERS = rootUrl + "/svc-xft-api/classbanner/list";

    /**
     * 获取社区建议列表
     */
    public final static String GET_COMMUNITY_SUGGESTION_PAGE = rootUrl + "/svc-xft-api/community/advise/page";

    /**
     * 获取知识库类型
     */
    public final static String GET_KNOW_TYPE = rootUrl + "/svc-xft-api/knowledgeBase/knowtypeType";

    /**
     * 获取知识库列表
     */
    public final static String GET_KNOW_LEDGE_PAGE = rootUrl + "/svc-xft-api/knowledgeBase/knowledgePage";

    /**
     * 首页公告列表
     */
    public final static String GET_HOME_NOTICE_LIST = rootUrl + "/svc-xft-api/announcement/sthNotice";

    /**
     * 我的服务列表
     */
    public final static String GET_MINE_SERVICES = rootUrl + "/svc-xft-api/myservice/list";

    /**
     * 兴趣圈列表
     */
    public final static String GET_INTERESTCIRCLE_PAGE = rootUrl + "/svc-xft-api/interestCircle/page";

    /**
     * 社区关怀
     */
    public final static String GET_STH_PEOPLE_HELP_PAGE = rootUrl + "/svc-xft-api/happiness/sthPeopleHelpPage";

    /**
     * 搜索
     */
    public final static String SEARCH_SERVICE = rootUrl + "/svc-xft-api/search";

    /**
     * 获取版本信息
     */
    public final static String UPDATE_APP = rootUrl + "/svc-xft-api/user/versionUpdate";


    /******************************* ysgl ***************************************/
    public final static String YSGL_URL = "https://portal.example/new-ms-api/";

    /**
     * 登陆
     */
    public final static String GET_YS_TOKEN = YSGL_URL + "api/wxlogin/publicLogin";

    /**
     * 获取用户信息
     */
    public final static String GET_YS_USER_INFO = YSGL_URL + "api/user/userInfo";

    /**
     * 搜索页面 - 热门推荐列表
     */
    public final static String GET_SEARCH_PAGE = YSGL_URL + "api/searchHis/searchPage";

    /**
     * 轮播图
     */
    public final static String recommendBanner = YSGL_URL + "api/banner/page";

    /**
     * 主题风格区
     */
    public final static String recommendStyleArea = YSGL_URL + "app/styleArea/page";

    /**
     * 经典人文
     */
    public final static String recommendTheme = YSGL_URL + "api/theme/page";

    /**
     * 经典人文查看更多
     */
    public final static String CLASSIC_HUMANITY_PAGE = YSGL_URL + "api/theme/page";

    /**
     * 获取主题详情
     */
    public final static String GET_THEME_DETAIL = YSGL_URL + "api/theme/detail";

    /**
     * 获取标签
     */
    public final static String GET_ALL_LABELS = YSGL_URL + "api/ysgllabel/all";

    /**
     * 获取音频库类型
     */
    public final static String GET_AUDIO_TYPE = YSGL_URL + "api/dict/all";

    /**
     * 获取语音视频列表
     */
    public final static String GET_VOICE_PAGE = YSGL_URL + "api/article/voiceVideoPage";

    /**
     * 获取景点详情
     */
    public final static String GET_SINGLE_SCENE = YSGL_URL + "api/scenicSpot/detail";

    /**
     * 上传埋点数据
     */
    public final static String POST_BURYING_POINT = YSGL_URL + "api/point/event";

    /**
     * 未登录获取主题详情
     */
    public final static String GET_THEME_NO_LOGIN_DETAIL = YSGL_URL + "api/theme/noLoginDetail";

    /**
     * 获取文章详情
     */
    public final static String FIND_BY_ID = YSGL_URL + "api/article/findById";

    /**
     * 未登录获取文章详情
     */
    public final static String FIND_BY_ID_NO_LOGIN = YSGL_URL + "api/article/noLoginFindById";

    /**
     * 点赞
     */
    public final static String TO_LIKE = YSGL_URL + "api/likes/add";

    /**
     * 收藏
     */
    public final static String TO_COLLECTION = YSGL_URL + "api/collection/add";

    /**
     * 分享
     */
    public final static String TO_SHARE = YSGL_URL + "api/share/save";

    /**
     * 根据文章获取详情
     */
    public final static String GET_BY_ARTICLE = YSGL_URL + "api/compilation/getByArticle";

    /**
     * 根据文章获取编目
     */
    public final static String GET_COMPILATION_BY_ARTICLE = YSGL_URL + "api/compilation/getCompilationByArticle";

    /**
     * 根据编目id获取到编目下文章列表
     */
    public final static String GET_COMPILATION_DETAIL = YSGL_URL + "api/compilation/detail/get";

    /**
     * 根据编目id获取到编目下文章列表(未登录)
     */
    public final static String GET_NO_LOGIN_COMPILATION_DETAIL = YSGL_URL + "api/compilation/noLoginDetail";

    /**
     * 获取附近的地图
     */
    public final static String NEAR_MAP = YSGL_URL + "api/map/newMap";
    /**
     * YSGL_URL ends with a slash, so every path joined to it starts without one (api/...). rootUrl
     * has no trailing slash, so its paths start with one (/svc-...). Mixing the two styles would
     * produce a doubled or missing separator. This paged map path sits beside NEAR_MAP and has no
     * doc comment of its own.
     */
    public final static String NEAR_MAP_PAGE = YSGL_URL + "api/map/page";

    /**
     * 获取地图类型
     */
    public final static String GET_MAP_TYPE = YSGL_URL + "api/map/getType";

    /**
     * 景点详情(登陆后)
     */
    public final static String GET_LOGIN_SINGLE_SCENE = YSGL_URL + "api/scenicSpot/loginDetail";

    /**
     * 文章景点列表
     */
    public final static String YSGL_ARTICLE_SCENIC_SPOT_LIST = YSGL_URL + "api/scenicSpot/ysglArticleScenicSpotList";

    /**
     * 获取语音转文字
     */
    public final static String GET_SOUND_STRING = YSGL_URL + "audio/interact/iat";

    /**
     * 获取积分
     */
    public final static String GET_MY_SCORE = YSGL_URL + "api/credScore/myScore";

    /**
     * 获取地图详情(登陆后)
     */
    public final static String GET_MAP_DETAIL = YSGL_URL + "api/map/getDetail";

    /**
     * 获取地图详情(未登录时)
     */
    public final static String GET_NOLOGIN_DETAIL = YSGL_URL + "api/map/newGetNoLoginDetail";

    /**
     * 获取地图详情(未登录时)
     */
    public final static String GET_NO_LOGIN_MAP_DETAIL = YSGL_URL + "api/map/getNoLoginDetail";

    /**
     * 获取主题风格列表
     */
    public final static String GET_STYLE_THEME = YSGL_URL + "api/theme/styleThemePage";

    /**
     * 获取我的code数量
     */
    public final static String GET_MY_CODE_NUM = YSGL_URL + "api/orderCode/myCodeNum";

    /**
     * 获取code
     */
    public final static String GET_CODE = YSGL_URL + "api/dict/getCode";

    /**
     * 积分通用接口
     */
    public final static String SCORE_ACTION = YSGL_URL + "api/credScore/scoreAction";

    /**
     * 音视频VR积分
     */
    public final static String VIDEO_VOICE_VR_SCORE = YSGL_URL + "api/credScore/videoVoiceVrScore";

    /**
     * AI即问即答
     */
    public final static String AI_QUESTION = YSGL_URL + "api/servicequestions/list";

    /**
     * 我的点赞
     */
    public final static String MY_WDDZ = YSGL_URL + "api/likes/myLikesPage";
    /**
     * 我的浏览记录
     */
    public final static String MY_WDZJ = YSGL_URL + "api/browhis/myBrowHisPage";

    /**
     * 制作足迹留存
     */
    public final static String TO_MAKE_FOOT_PRINT = YSGL_URL + "api/browhis/save";

    /**
     * 点赞列表
     */
    public final static String LIKE_PAGE = YSGL_URL + "api/article/likePage";

    /**
     * 上传图片获取分析结果
     */
    public final static String ANALYSE_LOOK = YSGL_URL + "api/weChat/pictureAnalyseLook";

    /**
     * 获取话题树
     */
    public final static String GET_TOP_TREE = YSGL_URL + "api/topic/getTopicTree";

    /**
     * 根据pid获取列表
     */
    public final static String GET_BY_PID = YSGL_URL + "api/vajraDistrict/getByPid";

    /**
     * 点赞列表(未登录)
     */
    public final static String NO_LOGIN_LIKE_PAGE = YSGL_URL + "api/article/noLoginLikePage";

    /**
     * 收藏列表
     */
    public final static String MY_WDSC = YSGL_URL + "api/collection/myCollectionPage";

    /**
     * 首屏推荐信息
     */
    public final static String GET_ONE_SCREEN_INFO = YSGL_URL + "homewindow/detail?id=1";

    /**
     * 更新用户信息
     */
    public final static String UPDATE_USER_INFO = YSGL_URL + "api/user/update";
}

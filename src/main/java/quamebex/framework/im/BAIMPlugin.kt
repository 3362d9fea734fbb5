/*
 * Bridges a Flutter app to a native IM library: onAttachedToEngine registers a platform view
 * factory under VIEW_TYPE_ID and a method channel named CHANNEL_NAME, with this object handling
 * the channel's calls. onMethodCall sends each incoming method name to IMLibsUtils, LoginInstance
 * or IIMFun and answers most calls straight away. After BALogin, IM broadcast actions are pushed
 * back to Dart over the same channel. Most handlers read the activity from mActivity, so they
 * expect a call between onAttachedToActivity and detachment, while BAInit uses mApplication from
 * engine attachment. BAGetSearchResult answers from a callback, and BAGoSelectLocation answers
 * through onActivityResult with request code 2000.
 */
package quamebex.framework.im

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bellelin.imm.application.IMLibsUtils
import com.bellelin.imm.open.IIMFun
import com.bellelin.imm.open.LoginInstance
import com.bellelin.imm.open.bean.IMSearchInfo
import com.bellelin.imm.open.bean.IMSearchResult
import com.bellelin.imm.open.bean.IMToken
import com.bellelin.imm.open.callback.SearchCallBack
import com.bellelin.imm.ui.view.BASendLocationInfoActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class BAIMPlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  private val TAG = "BAIMPlugin"
  val CHANNEL_NAME = "ba_im_channel"
  val VIEW_TYPE_ID = "plugins.flutter.io/custom_platform_view"
  /**
   * Created in onAttachedToEngine and given the activity binding in onAttachedToActivity, so it
   * gets lifecycle registration only if the engine attached first. onActivityResult forwards every
   * request code except 2000 to it.
   */
  private var baimFlutterViewFactory: BAIMFlutterViewFactory? = null
  /**
   * Kept so onActivityResult can answer the BAGoSelectLocation call once the picker closes. Only
   * that call sets it, and it is cleared once answered.
   */
  private var mResult: MethodChannel.Result? = null
  /**
   * Kept so the BALogin callback can still send events to Dart after that call has been answered.
   */
  private var mMethodChannel: MethodChannel? = null
  private var mApplication: Application? = null

  /**
   * Weak, so the plugin does not keep the activity alive. It is null while detached, and the
   * handlers that unwrap it with !! throw a NullPointerException then, or once the activity has
   * been collected.
   */
  private var mActivity: WeakReference<Activity>? = null
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val messenger = flutterPluginBinding.binaryMessenger
    baimFlutterViewFactory = BAIMFlutterViewFactory(messenger)
    flutterPluginBinding.platformViewRegistry.registerViewFactory(
      VIEW_TYPE_ID,
      baimFlutterViewFactory
    )
    val channel = MethodChannel(messenger, CHANNEL_NAME)
    channel.setMethodCallHandler(this)
    mMethodChannel = channel
    // The cast throws ClassCastException if the binding's context is not an Application. BAInit
    // passes this value to IMLibsUtils.init.
    mApplication = flutterPluginBinding.applicationContext as Application
  }

  override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
    // Only this first attachment registers the view factory's lifecycle; reattachment after a
    // configuration change just refreshes the reference.
    mActivity = WeakReference(activityPluginBinding.getActivity())
    if (baimFlutterViewFactory != null) {
      baimFlutterViewFactory!!.registerLifecycle(activityPluginBinding)
    }
  }

  override fun onDetachedFromActivityForConfigChanges() {
    mActivity = null
  }

  override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
    mActivity = WeakReference(activityPluginBinding.getActivity())
  }
  override fun onDetachedFromActivity() {
    mActivity = null
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method == "BAInit") {
      // A missing ssid, address or port key gives a null that is passed straight to setBAConfig,
      // and the config call runs before init.
      var params = call.arguments<HashMap<String, String>>()
      IMLibsUtils.setBAConfig(
        params["ssid"],
        params["address"],
        params["port"]
      )
      IMLibsUtils.init(mApplication)
      result.success(null)

    } else if (call.method == "BALogin") {
      val args = call.arguments<HashMap<String, String>>();
      // The lambda forwards each action it receives to Dart as a method name with no arguments.
      // The call is answered right after saveUserData returns, apart from any later callbacks.
      LoginInstance.getInstance(mActivity!!.get()!!)
        .saveUserData(args["loginUser"]!!,args["loginPwd"]!!) {
          if (it.action == "BroadFlagRefreshUnread") {
            mMethodChannel?.invokeMethod("BroadFlagRefreshUnread", null)
          } else if (it.action == "com.bellelin.imm.msgReceived" || it.action == "com.bellelin.imm.GMsgReceived") {
            mMethodChannel?.invokeMethod("BroadFlagRefreshUnread", null)
          } else if (it.action == "BroadFlagRefreshToken") {
            mMethodChannel?.invokeMethod("BroadFlagRefreshToken", null)
          } else if (it.action == "BroadFlagRefreshGrouping") {
            mMethodChannel?.invokeMethod("BroadFlagRefreshGrouping", null)
          } else {
            // Any other action is forwarded under its own name, and toString turns a null action
            // into the method name "null".
            mMethodChannel?.invokeMethod(it.action.toString(), null)
          }
        }
      result.success(null)
    } else if (call.method == "BAGotoChat") {
      IIMFun.gotoChatToPerson(mActivity?.get()!!, call.arguments<String>())
      result.success(null)
    }else if (call.method == "BAGotoChatSound") {
      IIMFun.gotoChatToPersonToSound(mActivity?.get()!!, call.arguments<String>())
      result.success(null)
    }else if (call.method == "BAGotoChatVideo") {
      IIMFun.gotoChatToPersonToVideo(mActivity?.get()!!, call.arguments<String>())
      result.success(null)
    } else if (call.method == "BAExitLogin") {
      LoginInstance.getInstance(mActivity!!.get()!!).loginOut()
      result.success(null)
    } else if (call.method == "BAGotoMeetingList") {
      IIMFun.gotoMeetingList(mActivity?.get()!!)
      result.success(null)
    } else if (call.method == "BAGotoCreateGroupPro") {
      IIMFun.gotoCreateGroupPro(mActivity?.get()!!)
      result.success(null)
    } else if (call.method == "BAGotoContactOrgList") {
      IIMFun.gotoContactOrgList(mActivity?.get()!!)
      result.success(null)
    } else if (call.method == "BAGotoContactGroupList") {
      IIMFun.gotoContactGroupList(mActivity?.get()!!)
      result.success(null)
    } else if (call.method == "BAGetUnreadCount") {
      // The unread count itself is returned, unlike most branches, which answer null.
      result.success(LoginInstance.getInstance(mActivity!!.get()!!).getUnreadCount())
    } else if (call.method == "BAGotoContactDiscussList") {
      IIMFun.gotoContactDiscussList(mActivity?.get()!!)
      result.success(null)
    } else if (call.method == "BAGotoChatToGroup") {
      IIMFun.gotoChatToGroup(mActivity?.get()!!, call.arguments<String>())
      result.success(null)
    } else if (call.method == "BAGotoCallPerson") {
      IIMFun.gotoCallPerson(mActivity?.get()!!)
      result.success(null)
    }else if (call.method == "BASetupApiUrl") {
      IIMFun.setupApiUrl(call.arguments<String>())
      result.success(null)
    }else if (call.method == "BAGotoFriends") {
      IIMFun.gotoFriends(mActivity?.get()!!)
      result.success(null)
    }  else if (call.method == "BAGetFriends") {
      val friends = IIMFun.getFriends(mActivity?.get()!!)
      // fastjson serializes the friends to a JSON string, so Dart receives text to decode rather
      // than a structured map.
      result.success(JSON.toJSONString(friends))
    }else if (call.method == "BroadFlagRefreshToken") {
      // The !! fails on a null argument map. toString on an absent key stores the text "null"
      // instead of skipping the field; for example, a map without expires_in gives expiresIn
      // "null".
      val imTokenMap = call.arguments<HashMap<String, Any>>()!!
      val loginInstance = LoginInstance.getInstance(mActivity!!.get()!!)
      val imToken = IMToken()
      imToken.clientId = "YOUR_CLIENT_ID"
      imToken.accessToken = imTokenMap["access_token"].toString()
      imToken.refreshToken = imTokenMap["refresh_token"].toString()
      imToken.tokenType = imTokenMap["token_type"].toString()
      imToken.expiresIn = imTokenMap["expires_in"].toString()
      loginInstance.refreshToken(imToken)
      result.success(null)
    }else if (call.method == "BAGetSearchResult") {
      // The reply comes from the callback, not from this branch. If serialization throws, Dart
      // gets an empty string instead of an error.
      IIMFun.getSearchResult(mActivity!!.get()!!,call.arguments<String>(),object : SearchCallBack {
        override fun onResult(searchResult: IMSearchResult) {
          try {
            result.success(JSON.toJSONString(searchResult))
          }catch (e:Exception){
            result.success("")
          }
        }
      })
    }else if (call.method == "BAGoIMChatHistory") {
      // The cast fails unless the argument parses as a JSON object. The bitmap field is dropped
      // before conversion, so whatever Dart sent there never reaches IMSearchInfo.
      val imSearchInfo = JSON.parseObject(call.arguments<String>()) as JSONObject
      imSearchInfo.remove("bitmap")
      val imSearch = JSON.toJavaObject(imSearchInfo, IMSearchInfo::class.java)
      IIMFun.gotoNormalMsg(mActivity?.get()!!,imSearch)
      result.success(null)
    }else if (call.method == "BAGoIMChatToGroupHistory") {
      // Same conversion as the chat history branch, but it opens the group message view.
      val imSearchInfo = JSON.parseObject(call.arguments<String>()) as JSONObject
      imSearchInfo.remove("bitmap")
      val imSearch = JSON.toJavaObject(imSearchInfo, IMSearchInfo::class.java)
      IIMFun.gotoGroupMsg(mActivity?.get()!!,imSearch)
      result.success(null)
    }else if (call.method == "BAGetGroupName") {
      val groupCode = call.arguments<String>()
      val groupingName = IIMFun.getGroupingName(mActivity?.get()!!, groupCode)
      result.success(groupingName)
    }else if (call.method == "BAGoAddGroupFriends") {
      val userCode = call.arguments<String>()
      IIMFun.gotoAddFriends(mActivity?.get()!!,userCode)
      result.success(null)
    }else if (call.method == "BAGoSelectLocation") {
      // This branch ends without replying: the stored result is answered in onActivityResult,
      // which matches on the same request code 2000.
      val intent  = Intent(mActivity?.get()!!, BASendLocationInfoActivity::class.java)
      intent.putExtra("external",true)
      mResult = result
      mActivity?.get()!!.startActivityForResult(intent,2000)
    }else {
      result.notImplemented()
    }
  }
  /**
   * Request code 2000 answers the pending location call with the Location extra serialized by
   * fastjson. A missing intent or extra serializes as JSON null, and clearing mResult stops a
   * second reply to the same call.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == 2000){
      val location = data?.extras?.get("Location")
      mResult?.success(JSON.toJSONString(location))
      mResult = null
    }else{
      baimFlutterViewFactory?.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Registration for the older Flutter embedding. It uses the same view type and channel name as
   * onAttachedToEngine, but on a fresh BAIMPlugin.
   */
  companion object {
    // / Plugin registration.
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      registrar
        .platformViewRegistry()
        .registerViewFactory(
          "plugins.flutter.io/custom_platform_view",
          BAIMFlutterViewFactory(registrar.messenger())
        )
      val channel = MethodChannel(
        registrar.messenger(),
        "ba_im_channel"
      )
      // This instance gets no application or activity here, so mApplication and mActivity stay
      // null for the handlers that read them.
      channel.setMethodCallHandler(BAIMPlugin())
    }
  }
}

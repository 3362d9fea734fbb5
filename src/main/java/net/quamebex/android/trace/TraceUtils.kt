/*
 * Asks for location permissions, then binds TraceingService, registers a screen on/off receiver
 * that holds a partial wake lock, and asks the user to exempt the app from battery optimization.
 * After the service connects, each location from its binder is converted from Baidu to GPS
 * coordinates, written as a JSON string and passed to the listener. stopTrace clears the shared
 * "startTrace" flag, unbinds and unregisters the receiver. isBindService and isRegisterReceiver
 * keep bind/unbind and register/unregister paired, so repeated start or stop calls do not act
 * twice.
 */
package net.quamebex.android.trace

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import android.app.Activity
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.luck.picture.lib.permissions.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.quamebex.android.utils.MapUtil
import quamebex.framework.mdp_app_framework.ShareUtil

/**
 * Needs an Activity as context because startTrace casts it. Call setListener before the
 * first location arrives, since an unset lateinit listener throws.
 */
class TraceUtils(private val context: Context) {
    /**
     * Read only inside the service connection's location callback.
     */
    private lateinit var listener: TraceListener

    //是否绑定服务
    var isBindService: Boolean = false
    /**
     * Set only by registerReceiver and unregisterPowerReceiver, so the receiver is registered at
     * most once between unregisters.
     */
    var isRegisterReceiver: Boolean = false
    /**
     * Created on the first registerReceiver call and reused after that, so a later restart hands
     * the same lock to the receiver.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        // Records privacy consent before initialize runs, using the application context rather
        // than the Activity passed in.
        SDKInitializer.setAgreePrivacy(context.applicationContext, true)
        SDKInitializer.initialize(context.applicationContext);
    }

    /**
     * Initialized after the init block because of declaration order; applyDoze dereferences it
     * with !!.
     */
    private var powerManager: PowerManager? = context.getSystemService(Context.POWER_SERVICE) as PowerManager?

    private var trackReceiver: TrackReceiver? = null

    fun setListener(listener: TraceListener) {
        this.listener = listener
    }

    /**
     * RxPermissions emits one Boolean for the whole request, true only when all requested location
     * permissions are granted.
     */
    fun startTrace() {
        // Background location is requested only on exactly API 29; on API 30 and above, only
        // coarse and fine location are requested.
        val permissions = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) else arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        RxPermissions(context as Activity)
            .request(*permissions)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                // Called once with the combined result, so one denied permission means no service
                // start.
                override fun onNext(granted: Boolean) {
                    if (granted) {
                        startService()
                    } else {
                        Toast.makeText(context, "权限被拒绝，将无法使用app", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })
    }

    fun startService() {
        val bApp = context.applicationContext
        // If a service with this class name is already running, the flag, bind, receiver and
        // battery prompt are all skipped.
        val isLocationServiceRunning =
            isServiceExisted(bApp, "net.quamebex.android.trace.TraceingService")
        if (!isLocationServiceRunning) {
            // stopTrace sets this same key back to an empty string.
            ShareUtil.setString(
                context.applicationContext,
                "PASSNAME",
                "startTrace",
                "1"
            )
            // BIND_AUTO_CREATE creates the service, which lives only while bound. isBindService
            // turns true as soon as the bind request succeeds, so stopping before connection
            // still unbinds.
            val intent = Intent(context, TraceingService::class.java)
            //绑定并开始服务
            isBindService = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            //注册屏幕关闭/打开广播
            registerReceiver()
            //屏蔽doze
            applyDoze()
        }
    }

    fun stopTrace() {
        ShareUtil.setString(context.applicationContext, "PASSNAME", "startTrace", "")
        if (isBindService) {
            //停止服务
            context.unbindService(connection)
            // Reset so that a second stopTrace does not call unbindService on a connection that is
            // no longer bound.
            isBindService = false
        }
        unregisterPowerReceiver()
    }


    /**
     * The same instance must be passed to both bindService and unbindService.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            isBindService = true
            // The cast succeeds only if the service returns its own ServiceBinder from onBind.
            val binder: TraceingService.ServiceBinder = iBinder as TraceingService.ServiceBinder
            //设置定位监听
            binder.setLocateListener {
                Log.e(
                    "Tracing",
                    "${it.direction},${it.latitude},${it.longitude}"
                )
                //把百度坐标转换为GPS坐标
                val point = MapUtil.getInstance()
                    .bd2gps(LatLng(it.latitude, it.longitude))
                // Values go in unescaped as quoted strings. For example, a GPS point of 39.9,
                // 116.4 with time t gives
                // {"type":"tracing","option":{"latitude":"39.9","longitude":"116.4","time":"t"}}.
                var loc =
                    "{\"type\":\"tracing\",\"option\":{\"latitude\":\"${point.latitude}\",\"longitude\":\"${point.longitude}\",\"time\":\"${it.time}\"}}"
                listener.callHandle(loc)
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // With this false, a later stopTrace skips unbindService.
            isBindService = false
            Toast.makeText(context, "轨迹定位服务被系统意外终止，请退出后重新启动App！", Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * Android6.0之后Google加入了Doze（睡眠）模式与App Standby(待机) Mode模式
     * 对系统的定位与蓝牙扫描影响很大，需要单独设置应用为白名单
     */
    private fun applyDoze() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageName = context.packageName
            // Throws if the power service lookup returned null.
            if (!powerManager!!.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent(
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                )
                intent.data =
                    Uri.parse("package:$packageName")
                try {
                    // Any failure, such as no activity handling the settings intent, is printed
                    // and otherwise ignored.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 监听屏幕熄灭打开事件，以唤醒service继续工作
     */
    private fun registerReceiver() {
        if (isRegisterReceiver) return
        //注册屏幕开关的广播
        if (wakeLock == null) {
            // If powerManager is null, the receiver is created with a null wake lock.
            wakeLock = powerManager?.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "track upload"
            )
        }
        if (trackReceiver == null) {
            trackReceiver = TrackReceiver(wakeLock)
        }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // Screen on/off broadcasts reach only receivers registered at runtime, so the receiver is
        // tied to this context.
        context.registerReceiver(trackReceiver, filter)
        isRegisterReceiver = true
    }

    /**
     * 解除注册开关广播
     */
    private fun unregisterPowerReceiver() {
        if (!isRegisterReceiver) return
        if (trackReceiver != null) {
            context.unregisterReceiver(trackReceiver)
        }
        isRegisterReceiver = false
    }

    /**
     * service是否已经启动
     *
     * @param context   上下文
     * @param className 需要查询的service的类名
     * @return boolean true for running, false otherwise
     */
    fun isServiceExisted(context: Context, className: String): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE leaves the result list uncapped.
        val runningService = activityManager.getRunningServices(Int.MAX_VALUE)
        if (runningService.size <= 0) {
            return false
        }
        for (i in runningService.indices) {
            // Matches the fully qualified class name of each running service's component.
            if (runningService[i].service.className == className) {
                return true
            }
        }
        return false
    }
}

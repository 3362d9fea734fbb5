/*
 * Runs a background location tracker that reports a fix about every ten seconds to whichever
 * listener a bound component registers through ServiceBinder. onCreate starts the location client
 * and posts a notification, as a foreground service on Android 8.0 and later; onDestroy
 * unregisters the listener, stops the client and removes that notification. Fixes that are null or
 * at the zero point are dropped before they reach the listener.
 */
package net.quamebex.android.trace;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.lang.ref.WeakReference;

import net.quamebex.androidglzn.R;
import net.mutil.util.CommonUtil;

/**
 * 轨迹定位服务
 */
public class TraceingService extends Service {

	//定位服务相关
	private LocationClient mLocClient;
	/**
	 * Kept so that onDestroy can unregister the same listener instance that initLocate registered.
	 */
	private MyLocationListenner listenner;
	
	//通知管理器相关
	private NotificationManager notificationManager = null;
	/**
	 * Incremented to 1 before first use, because startForeground rejects an id of 0; onDestroy
	 * cancels the notification by this same id.
	 */
	private int notifyId = 0;
	private Notification notification = null;
	
	//用于定位完成后的回调函数
	public OnLocateListener locateListener;
	

	/**
	 * ServiceBinder:用于Activity和Service之间的交互
	 *
	 */
	public static class ServiceBinder extends Binder {
		/**
		 * Holds the service weakly, so a client that keeps the binder does not by itself keep the
		 * service object alive.
		 */
		private WeakReference<TraceingService> service = null;
		
		public ServiceBinder(TraceingService service) {
			this.service = new WeakReference<TraceingService>(service);
		}
		
		/**
		 * 当定位完成时的回调函数
		 * @param locateListener
		 */
		public void setLocateListener(OnLocateListener locateListener) {
			//通过binder获取service对象，给service中的locateListener赋值
			service.get().locateListener = locateListener;
		}
		
	}
	
	/**
	 * 定位结果回调接口
	 *
	 */
	public interface OnLocateListener {
		public void onReceiveLocation(BDLocation location);
	}
	
	/**
	 * 定位结果的监听对象
	 *
	 */
	private class MyLocationListenner extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// 过滤零点坐标
			boolean zp = CommonUtil.isZeroPoint(location.getLatitude(),
					location.getLongitude());
			
			if (zp) {
				return;
			}
			
			// Null until a client calls ServiceBinder.setLocateListener; fixes that arrive earlier
			// are dropped.
			if (locateListener != null) {
				locateListener.onReceiveLocation(location);
			}
			
		}
	}

	/**
	 * Created with the service instance during construction, and this same binder is returned to
	 * every client that binds.
	 */
	private ServiceBinder binder = new ServiceBinder(this);//定义binder对象，以便在activity中调用

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initLocate();//初始化定位
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		initNotification();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mLocClient stays null if initLocate threw before creating it, so this check guards the
		// teardown.
		if (mLocClient != null) {//当服务终止时，停止定位并注销监听器
			mLocClient.unRegisterLocationListener(listenner);
			mLocClient.stop();
		}
		//api判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            stopForeground(true);
        } else {
			notificationManager.cancel(notifyId);//当服务终止时删除通知
        }
	}
	

	private void initLocate() {
		try {
			LocationClient.setAgreePrivacy(true);//隐私协议

			mLocClient = new LocationClient(this.getApplicationContext());

			listenner = new MyLocationListenner();
			mLocClient.registerLocationListener(listenner);

			LocationClientOption option = new LocationClientOption();

			option.setOpenGps(true);// 打开gps

			option.setCoorType("bd09ll"); // 设置坐标类型

			// Scan span is in milliseconds, so 10 * 1000 requests a fix every 10 s.
			option.setScanSpan(10 * 1000);// 轨迹打点频次为10秒

			mLocClient.setLocOption(option);

			mLocClient.stop();
			mLocClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** 
	 * 初始化状态栏通知
	 */
	private void initNotification() {
		Notification.Builder builder = new Notification.Builder(this);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// This local variable shadows the field; on Android 8.0 and later the channel must exist
		// before a notification that uses its id can be shown.
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		builder.setSmallIcon(R.drawable.ic_launcher)//设置通知小ICON
				.setLargeIcon(bitmap)//设置通知大ICON
				.setContentTitle(getString(R.string.app_name))//设置标题
				.setContentText("轨迹定位服务正在运行...") //消息内容
				.setWhen(System.currentTimeMillis());// 发送时间

		//适配 Android 8.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
			NotificationChannel channel = new NotificationChannel("trace", "trace_channel", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
			builder.setChannelId("trace");
		}

		notification = builder.build();//编译这个notification
		// Replaces all default behaviors with sound only.
		notification.defaults = Notification.DEFAULT_SOUND;
		notifyId++;

		//api判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            startForeground(notifyId, notification);
        } else {
            notificationManager.notify(notifyId, notification);// 发起通知
        }
	}

}

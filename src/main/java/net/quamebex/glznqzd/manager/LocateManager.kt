/*
 * Reads the device's last passive location fix, runs its coordinates through
 * MapDataUtils.gpsToGaode and then gaodeToBaidu, saves the result with LocalStoreUtils and reports
 * it, with a geocoded address, to an OnLocationListener. start drives the whole path and calls the
 * private getAddress synchronously, so the listener is called on the caller's thread only after
 * the geocoder returns. No live location updates are requested, and only a fix already held by the
 * system is read.
 */
package net.quamebex.glznqzd.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

import androidx.core.app.ActivityCompat

import java.util.Locale

import net.melvono.base.utils.LogUtils
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.myinterface.OnLocationListener
import net.quamebex.glznqzd.utils.LocalStoreUtils
import net.quamebex.glznqzd.utils.MapDataUtils

class LocateManager {

    /**
     * 逆地址解析
     */
    @SuppressLint("MissingPermission")
    private fun getAddress(lat: Double, lng: Double): String {
        val context = MyApp.getContext()
        val geoCoder = Geocoder(context, Locale.getDefault())
        try {
            // Asks for at most one result; a null list returns an empty string right away, and an
            // empty one reaches the final return of an empty string.
            val fromLocation = geoCoder.getFromLocation(lat, lng, 1)
            if (fromLocation != null) {
                if (fromLocation.isNotEmpty()) {
                    val address = fromLocation[0]
                    // getMaxAddressLineIndex is -1 when the Address has no lines, which is the
                    // only way into the last branch.
                    if (address.maxAddressLineIndex == 0) {
                        // 精确到小区，门牌，公交站，亭台楼阁，等
                        return address.getAddressLine(0)
                    } else if (address.maxAddressLineIndex > 0) {
                        // 精确到马路、小区等
                        return address.getAddressLine(0) + address.getAddressLine(1)
                    } else {
                        // 精确到市，省，县，乡等
                        return (address.adminArea.orEmpty() + address.locality.orEmpty()
                                + address.subLocality.orEmpty() + address.thoroughfare.orEmpty())
                    }
                }
            } else {
                return ""
            }
        } catch (e: Exception) {
            LogUtils.e(e.toString())
        }
        return ""
    }

    @SuppressLint("MissingPermission")
    fun start(listener: OnLocationListener?) {
        var location: Location?
        val mContext = MyApp.getContext()
        // 获取LocationManager服务
        val locationManager = mContext
            .getSystemService(Context.LOCATION_SERVICE)
        var manager: LocationManager? = null
        // manager stays null unless the service is a LocationManager; then the fix below is null
        // and the listener gets 定位失败.
        if (locationManager is LocationManager) {
            manager = locationManager
        }
        // 检查是否有位置权限
        if (ActivityCompat.checkSelfPermission(
                mContext, "android.permission.ACCESS_FINE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                mContext, "android.permission.ACCESS_COARSE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Reached only when both fine and coarse permission are denied.
            listener?.onLocation(
                false, "定位权限未开启", null, null, null
            )
            return
        }
        location = manager?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        if (listener != null) {
            // With a null listener the fix is still read, but nothing is saved.
            if (location != null) {
                var lng = location.longitude//位置Y坐标
                val lat = location.latitude//位置x坐标
                val latLngGD = MapDataUtils.gpsToGaode(lat, lng)
                val latLngBD = MapDataUtils.gaodeToBaidu(latLngGD[0], latLngGD[1])

                LocalStoreUtils.setMyLatitude("" + latLngBD[0])
                LocalStoreUtils.setMyLongitude("" + latLngBD[1])
                // The coordinates sent are the converted values, but the address is looked up from
                // the fix's raw lat and lng.
                listener.onLocation(
                    true,
                    "定位成功",
                    latLngBD[0].toString(),
                    latLngBD[1].toString(),
                    getAddress(lat, lng)
                )
            } else {
                listener.onLocation(false, "定位失败", null, null, null)
            }
        }

    }
}

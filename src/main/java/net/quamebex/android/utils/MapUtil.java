/*
 * Converts points between GPS and Baidu map coordinates through one CoordinateConverter per
 * instance, set to GPS input in the constructor; gps2bd runs that conversion forward, and bd2gps
 * inverts it by repeatedly applying the forward offset.
 */
package net.quamebex.android.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * @Description: 功能：地图经纬度转换工具
 */
public class MapUtil {
    static private MapUtil instance;

    synchronized static public MapUtil getInstance() {
        if(instance == null){
            instance = new MapUtil();
        }
        return instance;
    }

    CoordinateConverter converter;

    public MapUtil(){
        converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
    }

    public LatLng gps2bd(LatLng latLng) {
        converter.coord(latLng);
        return converter.convert();
    }

    public LatLng bd2gpsDiff(LatLng latLng) {
        LatLng gps = gps2bd(latLng);
        // Offset back from the converted point to the input; an input latitude of 30.000 that
        // converts to 30.003 gives -0.003.
        double la = latLng.latitude - gps.latitude;
        double lg = latLng.longitude - gps.longitude;
        return new LatLng(la,lg);
    }

    // 迭代三次逼近百度坐标对应的GPS坐标
    public LatLng bd2gps(LatLng bd) {
        LatLng g2 = bd;
        for(int i=0;i<3;i++){
            LatLng diff = bd2gpsDiff(g2);
            g2 = new LatLng(bd.latitude + diff.latitude,bd.longitude + diff.longitude);
        }
        return g2;
    }

}

/*
 * Shows one point of interest, passed in the intent's "Location" extra, as its title and snippet
 * text plus a marker on an AMap map centred on it at zoom 18. Tapping the navigation icon opens a
 * bottom menu that hands the destination to the Baidu Maps or Amap app through a URI intent, after
 * checking that the app is installed and showing a toast if it is not. The MapView needs its
 * host's lifecycle, so onCreate, onResume, onPause, onSaveInstanceState and onDestroy are each
 * passed on to it.
 */
package com.bellelin.imm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BALocationInfoActivity extends BABaseActivity {

    TextView location_info_title;
    TextView location_info_content;
    ImageView location_info_navi ;
    private MapView map;
    private AMap aMap;
    private PoiItem item;
    private RelativeLayout title_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_location_info);

        initTitleView(findViewById(R.id.view_chat_title));

        location_info_title = findViewById(R.id.tv_location_info_title);
        location_info_content = findViewById(R.id.tv_location_info_content);
        location_info_navi = findViewById(R.id.iv_navi);

        location_info_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });

        titleName.setText(getString(R.string.im_navigation_location));

        map = (MapView) findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before its map is fetched in
        // init.
        map.onCreate(savedInstanceState);

        // The extra must be present, because its title and snippet are read right away.
        item = getIntent().getParcelableExtra("Location");
        location_info_title.setText(item.toString());
        location_info_content.setText(item.getSnippet());

        // init assigns aMap, so it has to run before the UI settings and marker calls below use
        // it.
        init();

        aMap.getUiSettings().setZoomControlsEnabled(false);
        addMarker();
    }

    private void showPopWindow() {
        new BABottomMenuDialog(this)
                .addItem(getString(R.string.im_location_baidu_map), R.color.colorBlack)
                .addItem(getString(R.string.im_location_gaode_map), R.color.colorBlack)
                .setItemOnclickListener(position -> {
                    // Positions follow the order of addItem: 0 is Baidu Maps and 1 is Amap.
                    switch (position) {
                        case 0:
                            // Baidu Maps is looked up by this package name before its URI is
                            // fired.
                            if (!isAvilible(getApplicationContext(), "com.baidu.BaiduMap")) {//传入指定应用包名
                                BAToastUtils.showShortToast(R.string.im_please_install_baidumap);
                            } else {
                                toBaiduNav();
                            }
                            break;
                        case 1:
                            if (!isAvilible(getApplicationContext(), "com.autonavi.minimap")) {//传入指定应用包名
                                BAToastUtils.showShortToast(R.string.im_please_install_gaodemap);
                            } else {
                                toGdNav();
                            }
                            break;
                    }
                }).show();
    }

    /**
     * 启动百度地图导航(Native)
     */
    private void toBaiduNav() {
        String title = item.toString();
        // These coordinates form the route destination; for example 39.9 and 116.4 produce
        // "destination=latlng:39.9,116.4|name:<title>&mode=driving".
        double slat = item.getLatLonPoint().getLatitude();
        double slon = item.getLatLonPoint().getLongitude();
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                + slat + "," + slon
                + "|name:" + title        // 终点
                + "&mode=driving"));// 表示开车
        startActivity(intent);

    }

    /**
     * 启动高德App进行导航
     */
    private void toGdNav() {
        String title = item.toString();
        // The destination name is passed through Uri.encode, so a title such as "A B" is sent as
        // "A%20B"; dlat and dlon take the raw coordinates.
        Uri mUri = Uri.parse("amapuri://route/plan/?dlat="
                + item.getLatLonPoint().getLatitude() + "&dlon="
                + item.getLatLonPoint().getLongitude() + "&dname=" + Uri.encode(title)
                + "&dev=0&t=0");
        // A VIEW intent in the DEFAULT category lets the installed Amap app handle the amapuri
        // scheme.
        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
        mIntent.addCategory("android.intent.category.DEFAULT");
        startActivity(mIntent);
    }

    /**
     * Collects the package name of every installed app and checks whether the given one is among
     * them; it returns false when the package manager yields a null list.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    private void addMarker() {
        if (item == null) {
            return;
        }
        // The marker and both camera moves use the same point, so the map opens centred on the
        // location.
        LatLng latlng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .draggable(true));
        // The camera is centred first and zoomed to level 18 in a separate call.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    private void init() {
        // Fetches the map from the MapView only on the first call, so later calls keep the same
        // AMap instance.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setLogoPosition(2);
        }
    }


    @Override
    protected void onResume() {
        super.onResume() ;
        // Each lifecycle callback is forwarded to the MapView so it can resume, pause, save and
        // release its map.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

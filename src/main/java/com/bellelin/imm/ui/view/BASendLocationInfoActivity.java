/*
 * Lets the user pick a place on a map and hands it back to the calling screen as a result.
 * onCreate wires the views, map, listeners and permissions, then asks for a device location fix. A
 * successful fix centres the map, places a blue marker and runs a nearby POI search that fills the
 * address list. When the user pans the map, a reverse geocode and a new nearby search run around
 * the new centre. Typing in the search box switches the list to keyword input tips, and tapping a
 * row moves the camera and records the choice. The title-bar right button returns
 * userSelectPoiItem under INTENT_KEY_LOCATION; mList is the one list that every search callback
 * rewrites, and the flags isSearch and isSearchData decide which callbacks act.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.google.gson.Gson;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAAddressBean;
import com.bellelin.imm.ui.adapter.BAAddressAdapter;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The title-bar fields titleName, titleRightFun1 and titleBackBtn are inherited from
 * BABaseChatActivity and are bound here in initView.
 */
public class BASendLocationInfoActivity extends BABaseChatActivity{
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    /**
     * Blue marker at the device's location fix. It is created on the first successful fix and only
     * moved after that.
     */
    private Marker mLocationGpsMarker;
    private Marker mSelectByListMarker;
    private Marker mMarker;
    private EditText etSearch;
    private ImageView mIvLocation;

    /**
     * The latest nearby query. onPoiSearched compares each answer against it, so only the newest
     * request's results reach the list.
     */
    private PoiSearchV2.Query mQuery;
    private PoiSearchV2 mPoiSearch;
    /**
     * A single listener instance reused by every nearby search. aroundSearch overwrites its
     * refresh flag before each request.
     */
    private onPoiSearchListener mOnPoiSearchListener;
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;

    private BAAddressAdapter mAddressAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The list handed to the adapter at construction. Search callbacks mutate it and then call
     * setAddressList to show the change.
     */
    private List<BAAddressBean> mList;
    private ImageView mIvCenterLocation;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the intent extra "external". Here it only picks the label of the right title
     * button.
     */
    private boolean isExternal = false;
    /**
     * Gate for camera-move handling. Programmatic moves (a location success, a list tap) set it
     * false, so the next camera-finish event is skipped and only re-arms it. A later user pan then
     * triggers a new search.
     */
    private boolean isSearchData = false;
    private int searchAllPageNum = 0;
    /**
     * Page index for the next nearby request. A refresh resets it to 0 and each accepted answer
     * increments it. For example, a refresh asks for page 0, its answer sets 1, and load-more then
     * asks for page 1.
     */
    private int searchNowPageNum = 0;
    /**
     * Zoom used by moveMapCamera. It is updated from the camera after a user pan, so later
     * programmatic moves keep the user's zoom.
     */
    private float zoom = 15.0f;
    /**
     * True while the search box holds text. It selects keyword mode, turns load-more into a no-op
     * and stops setAddressList from auto-selecting the first row.
     */
    private boolean isSearch = false;

    private LinearLayout llEmpty;

    //	声明mListener对象，定位监听器
    private AMapLocationListener mAMapLocationListener;
    //	声明AMapLocationClient类对象，定位发起端
    private AMapLocationClient locationClient = null;
    //	声明AMapLocationClientOption对象，定位参数
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * The last successful fix, null until the first one arrives. doLocation requests a new fix
     * only while this is null; otherwise it reuses this one.
     */
    private AMapLocation location;

    /**
     * Centre of the last refreshing nearby search, stored so load-more can page the same area.
     */
    private String mAroundCity;
    private LatLonPoint mAroundPoint;

    private ObjectAnimator mTransAnimator;

    /**
     * initPermission checks entries 0 to 3 by index, so the order matters. The request it sends
     * asks for all five.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    /**
     * Value returned by the right button. It is set by a location success, a refreshed list
     * outside keyword mode, a reverse geocode or a tapped row, and stays null until one of these
     * runs.
     */
    private BAAddressBean userSelectPoiItem;

    public static final String INTENT_KEY_LOCATION = "Location";

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_send_location_info);
        isExternal = getIntent().getBooleanExtra("external", false);
        // Both privacy calls run before any AMapLocationClient is built in initLocation.
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
        // Order matters. initView binds the views that later steps use, and initDatas creates
        // mAMap and the adapter that initListener needs. initListener must build
        // mAMapLocationListener before initPermission may start location. setTitleBar reads
        // isExternal, which is set above.
        initView();
        initDatas(savedInstanceState);
        initListener();
        initPermission();
        clickListener();
        setTitleBar();
    }

    /**
     * 保存地图当前的状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the state to MapView; initDatas passes the saved bundle back through
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search_name);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleRightFun1 = (TextView) findViewById(R.id.tv_title_right_fun1);
        titleBackBtn = (TextView) findViewById(R.id.tv_title_back);
        mMapView = (MapView) findViewById(R.id.map);
        mIvLocation = (ImageView) findViewById(R.id.iv_location_self);
        mIvCenterLocation = (ImageView) findViewById(R.id.iv_center_location);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_searchResult);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    private void setTitleBar() {
        titleName.setText(getString(R.string.im_navigation_location));
        titleBackBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_arrow_left), null, null, null);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if(isExternal) {
            titleRightFun1.setText("确定");
        } else {
            titleRightFun1.setText(getString(R.string.im_chat_send_text_btn));
        }
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores repeated taps in quick succession so the result is not set twice.
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                Intent intent = new Intent();
                // userSelectPoiItem may still be null here if no fix, search or tap has set it
                // yet.
                intent.putExtra(INTENT_KEY_LOCATION, userSelectPoiItem);
                setResult(Activity.RESULT_OK, intent);
                // Hides the keyboard before finishing, since the search box may have focus.
                HideSoftInput();
                finish();
            }
        });
    }

    private void clickListener() {
        // 自定义定位按钮
        mIvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLocation();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //editable为空时重新定位，否则进入搜索模式
                if (editable != null) {
                    if (editable.length() == 0) {
                        // doLocation runs before isSearch is cleared, but its nearby search
                        // answers asynchronously, so that callback already sees keyword mode off.
                        doLocation();
                        isSearch = false;
                    } else {
                        isSearch = true;
                    }
                }
                //执行模糊搜索
                if (isSearch) {
                    // An empty city with setCityLimit(false) in keyWordSearch lets tips come from
                    // anywhere.
                    keyWordSearch(etSearch.getText().toString(), "", true);
                }
            }
        });
    }

    /**
     * Hides the list marker, then reuses the cached fix or starts a new location request.
     */
    private void doLocation() {
        if (mSelectByListMarker != null) {
            mSelectByListMarker.setVisible(false);
        }
        if (location == null) {
            startLocation();
        } else {
            doWhenLocationSuccess();
        }
    }

    /**
     * With no items it shows the empty view. Otherwise a refresh hands mList to the adapter,
     * scrolls to the top and shows the list, while paging only notifies the adapter. Outside
     * keyword mode, the first row becomes both the highlighted row and userSelectPoiItem.
     */
    private void setAddressList(boolean isRefresh) {
        if (mAddressAdapter != null) {
            if (mAddressAdapter.getItemCount() == 0) {
                smartRefreshLayout.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                if (isRefresh) {
                    mAddressAdapter.setList(mList);
                    mRecyclerView.smoothScrollToPosition(0);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    mAddressAdapter.notifyDataSetChanged();
                } else {
                    mAddressAdapter.notifyDataSetChanged();
                }

                if (!isSearch) {
                    mAddressAdapter.setSelectPosition(0);
                    userSelectPoiItem = mList.get(0);
                }
            }
        } else {
            smartRefreshLayout.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Only camera-finish events matter; onCameraChange is left empty.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The handler acts only after a first fix and only for user-driven moves. It keeps
                // the user's zoom, reverse geocodes the new centre, bounces the centre pin and
                // refreshes the nearby search around the centre with no city.
                if (location != null && cameraPosition != null && isSearchData) {
                    zoom = cameraPosition.zoom;
                    if (mSelectByListMarker != null) {
                        mSelectByListMarker.setVisible(false);
                    }
                    getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    startTransAnimator();
                    aroundSearch("", new LatLonPoint(cameraPosition.target.latitude,
                            cameraPosition.target.longitude), true);
                }
                // A skipped programmatic move re-arms the gate, so the next pan is handled.
                if (!isSearchData) {
                    isSearchData = true;
                }
            }
        });

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap also re-arms the gate, so a move that follows it is searched.
                isSearchData = true;
            }
        });

        mOnPoiSearchListener = new onPoiSearchListener();
        mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // 1000 is the result code treated as success here; any other code leaves the list
                // unchanged.
                if (i == 1000) {
                    // The nearby POIs from the reverse geocode replace the list. The nearby search
                    // started alongside it also replaces mList, so the list shown comes from
                    // whichever answer arrives last.
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {
                        mList.clear();
                        for (int j = 0; j < regeocodeResult.getRegeocodeAddress().getPois().size(); j++) {
                            BAAddressBean addressBean = poiToAddress(regeocodeResult.getRegeocodeAddress().getPois().get(j));
                            mList.add(addressBean);
                        }
                        if (mList.size() > 0) {
                            userSelectPoiItem = mList.get(0);
                            setAddressList(true);
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };

        mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    try {
                        // The client is stopped on every callback, success or failure, so each
                        // startLocation yields one result.
                        stopLocation();
                        // Error code 0 is success. Other codes get a toast text from
                        // showToastWithErrorInfo and are logged.
                        if (aMapLocation.getErrorCode() == 0) {
                            location = aMapLocation;
                            doWhenLocationSuccess();
                        } else {
                            showToastWithErrorInfo(aMapLocation.getErrorCode());
                            //定位失败:
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Clearing isSearchData first keeps the camera move below from starting a search that
        // would replace the list the user is picking from.
        mAddressAdapter.setmOnItemClickListener(new BAAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    isSearchData = false;
                    moveMapCamera(mList.get(position).getLatitude(), mList.get(position).getLongitude());
                    titleRightFun1.setVisibility(View.VISIBLE);
                    userSelectPoiItem = mList.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Pull-to-refresh is off. Auto load-more fetches further pages when the list is scrolled
        // to its end.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // In keyword mode the tips are not paged, so load-more just finishes.
                // Otherwise it pages the nearby search around the centre of the last refreshed
                // nearby search.
                if (isSearch) {
                    refreshLayout.finishLoadMore();
                } else {
                    aroundSearch(mAroundCity, mAroundPoint, false);
                }
            }
        });
    }

    private void initDatas(Bundle savedInstanceState) {
        // MapView.onCreate must run before getMap, and it restores any state saved in
        // onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        mUiSettings.setScaleControlsEnabled(true);
        // The built-in my-location layer is off; the fix is shown by mLocationGpsMarker instead.
        mAMap.setMyLocationEnabled(false);

        mList = new ArrayList<>();
        // The adapter receives mList itself, which the callbacks later fill.
        mAddressAdapter = new BAAddressAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAddressAdapter);

        gson = new Gson();

        // Bounces the centre pin 80 px up and back over 800 ms.
        mTransAnimator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", 0, -80f, 0);
        mTransAnimator.setDuration(800);
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        // 初始化client
        if (null == locationClient) {
            // The client is built only once. If construction throws, the error is logged and
            // locationClient stays null.
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
                locationClient.setLocationOption(getDefaultOption());
                // 设置定位监听
                locationClient.setLocationListener(mAMapLocationListener);
            } catch (Exception e) {
                Log.e("", e.toString());
            }
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false); // 可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000); // 可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000); // 可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true); // 可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false); // 可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false); // 可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This setter is static, so the protocol applies to every location option in the process,
        // not just mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 可选，设置定位使用的网络协议
        mOption.setSensorEnable(false); // 可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setMockEnable(true); // 可选，设置是否允许模拟位置,默认为true，允许模拟位置
        return mOption;
    }

    private void initPermission() {
        // Below API 23 nothing here runs. Location then starts only from the locate button or by
        // clearing the search box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission_location1 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]);
            int permissionstorage = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]);
            int permission_location2 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]);
            int permissionstorage2 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]);
            // When all four checked permissions are granted, location starts at once. Otherwise
            // all five are requested with code 321, which onRequestPermissionsResult handles.
            if (permission_location1 == PackageManager.PERMISSION_GRANTED &&
                    permissionstorage == PackageManager.PERMISSION_GRANTED &&
                    permission_location2 == PackageManager.PERMISSION_GRANTED &&
                    permissionstorage2 == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 321);
            }
        }
    }

    /**
     * 开始定位
     *
     */
    public void startLocation() {
        // initLocation builds the client on first use and leaves an existing one in place.
        initLocation();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private void doWhenLocationSuccess() {
        // Cleared so the camera animation below does not trigger a reverse geocode and a second
        // search.
        isSearchData = false;
        userSelectPoiItem = new BAAddressBean();
        userSelectPoiItem.setName(location.getAddress());
        // The parts are joined without separators. For example, province "P", city "C", district
        // "D" and address "A" give "PCDA".
        userSelectPoiItem.setAddress(location.getProvince() + location.getCity() + location.getDistrict() + location.getAddress());

        // A refreshing nearby search in the fix's city, centred on the fix.
        aroundSearch(location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()), true);
        moveMapCamera(location.getLatitude(), location.getLongitude());
        refleshLocationMark(location.getLatitude(), location.getLongitude());
    }

    /**
     * 启动移动动画
     * 如果正在移动就不用新加一个
     */
    private void startTransAnimator() {
        // A running bounce is not restarted, so rapid camera moves do not stack animations.
        if (mTransAnimator != null && !mTransAnimator.isRunning()) {
            mTransAnimator.start();
        }
    }

    /**
     * 移动镜头到当前的位置
     *
     */
    private void moveMapCamera(double latitude, double longitude) {
        if (mAMap != null) {
            // Uses the stored zoom, which keeps the zoom the user last chose after a pan.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 刷新标记位置
     */
    private void refleshMark(double latitude, double longitude) {
        // A single marker with a transparent icon is created lazily and then only moved.
        if (mMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), android.R.color.transparent)))
                    .draggable(true);
            mMarker = mAMap.addMarker(markerOptions);
        }
        mMarker.setPosition(new LatLng(latitude, longitude));
    }

    private void refleshLocationMark(double latitude, double longitude) {
        // The blue location marker is created on the first fix; later fixes only move it.
        if (mLocationGpsMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.im_location_blue)))
                    .draggable(true);
            mLocationGpsMarker = mAMap.addMarker(markerOptions);
        }
        mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
    }

    /**
     * 刷新选择按钮的位置
     *
     * @param latitude
     * @param longitude
     */
    private void refleshSelectByListMark(double latitude, double longitude) {
        mSelectByListMarker.setPosition(new LatLng(latitude, longitude));
        if (!mSelectByListMarker.isVisible()) {
            mSelectByListMarker.setVisible(true);
        }
    }

    //开始进行poi搜索
    protected void aroundSearch(String cityName, LatLonPoint lp, boolean isRefresh) {
        // An empty keyword and an empty type, together with the circular bound below, make this a
        // nearby search. At most 30 results come back per page.
        mQuery = new PoiSearchV2.Query("", "", cityName);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiItem
        // A refresh restarts at page 0 and stores the city and centre. Load-more keeps the counter
        // and passes the stored values back in.
        if (isRefresh) {
            searchNowPageNum = 0;
            mAroundCity = cityName;
            mAroundPoint = lp;
        }
        mQuery.setPageNum(searchNowPageNum);
        try {
            mPoiSearch = new PoiSearchV2(this, mQuery);
        } catch (Exception e) {
        }
        // The shared listener reads this flag when the answer arrives, so it is set before the
        // request is sent.
        mOnPoiSearchListener.IsRefresh(isRefresh);
        mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
        if (lp != null) {
            // The search is limited to a 10000 m radius around lp; with a null lp no bound is set.
            mPoiSearch.setBound(new PoiSearchV2.SearchBound(lp, 10000, true));// 设置搜索区域为以lp点为圆心，其周围10000米范围
        }
        // The result arrives asynchronously in onPoiSearchListener.onPoiSearched.
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    //关键字搜索模式
    private void keyWordSearch(String searchName, String cityName, final boolean isRefresh) {
        InputtipsQuery inputquery = new InputtipsQuery(searchName, cityName);
        inputquery.setCityLimit(false);//不限制在当前城市
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                // A refresh clears the list. Tips without a point are skipped, since every row
                // needs coordinates to move the map.
                if (isRefresh) {
                    mList.clear();
                }
                // The nearby page counter is bumped here as well. Load-more does nothing in
                // keyword mode, and the next nearby refresh resets the counter to 0.
                searchNowPageNum ++;
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getPoint() == null) {
                            continue;
                        }
                        BAAddressBean tipBean = new BAAddressBean();
                        tipBean.setName(list.get(j).getName());
                        tipBean.setAddress(list.get(j).getDistrict() + list.get(j).getAddress());
                        tipBean.setLatitude(list.get(j).getPoint().getLatitude());
                        tipBean.setLongitude(list.get(j).getPoint().getLongitude());
                        mList.add(tipBean);
                    }
                }
                // In keyword mode setAddressList does not auto-select a row, so userSelectPoiItem
                // changes only when a row is tapped.
                setAddressList(isRefresh);
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    private void getAddressInfoByLatLong(double lat, double lon) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            LatLonPoint latLngPoint = new LatLonPoint(lat, lon);
            // Reverse geocodes within 3000 m of the point. The answer goes to
            // mOnGeocodeSearchListener.onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(latLngPoint, 3000.0f, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
            geocodeSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        } catch (Exception e) {
        }
    }

    /**
     * 根据错误码显示相应的错误信息
     *
     * @param errorCode
     */
    private void showToastWithErrorInfo(int errorCode) {
        // Unknown codes fall back to a text with the raw code. The listed codes are replaced by a
        // hint for the user.
        String errorInfo = "定位错误码：" + errorCode;
        switch (errorCode) {
            case 7:
                errorInfo = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
                break;
            case 18:
                errorInfo = "建议手机关闭飞行模式，并打开WIFI开关";
                break;
            case 19:
                errorInfo = "建议手机插上sim卡，打开WIFI开关";
                break;
            case 12:
                errorInfo = "请在设备的设置中开启app的定位权限。";
                break;
            case 4:
                errorInfo = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
                break;
            default:
                break;
        }
        BAToastUtils.showShortToast(errorInfo);
    }

    //POI搜索结果回调，将结果添加到地址列表
    class onPoiSearchListener implements PoiSearchV2.OnPoiSearchListener {

        /**
         * Set through IsRefresh before each nearby request. It decides whether the answer replaces
         * the list or is appended to it.
         */
        private boolean isRefresh;

        public void IsRefresh(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onPoiSearched(PoiResultV2 poiResultV2, int rCode) {
            // Load-more is finished on every answer, including failures, so the loading footer
            // always stops.
            smartRefreshLayout.finishLoadMore();
            if (rCode == 1000) {
                if (poiResultV2 != null && poiResultV2.getQuery() != null) {// 搜索poi的结果
                    searchAllPageNum = poiResultV2.getCount();

                    //只处理当前查询的结果
                    if (poiResultV2.getQuery().equals(mQuery)) {
                        if (isRefresh) {
                            if (mList != null) {
                                mList.clear();
                            }
                        }
                        // Moves to the next page only after a page has been accepted.
                        searchNowPageNum ++;

                        for (int i = 0; i < poiResultV2.getPois().size(); i++) {
                            BAAddressBean bean = poiToAddressV2(poiResultV2.getPois().get(i));
                            mList.add(bean);
                        }

                        // Set before setAddressList so the highlight points at the first row after
                        // a refresh.
                        mAddressAdapter.setSelectPosition(0);
                        setAddressList(isRefresh);
                    }
                }
            }

        }

        @Override
        public void onPoiItemSearched(PoiItemV2 poiItemV2, int rCode) {

        }
    }

    /**
     * Builds a list row from a nearby-search POI. The address joins province, city, area and
     * snippet without separators.
     */
    private BAAddressBean poiToAddressV2(PoiItemV2 poiItem) {
        BAAddressBean bean = new BAAddressBean();
        bean.setName(poiItem.getTitle());
        bean.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        bean.setLatitude(poiItem.getLatLonPoint().getLatitude());
        bean.setLongitude(poiItem.getLatLonPoint().getLongitude());
        return bean;
    }

    /**
     * Same mapping as poiToAddressV2, but for the POI type returned by reverse geocoding.
     */
    private BAAddressBean poiToAddress(PoiItem poiItem) {
        BAAddressBean bean = new BAAddressBean();
        bean.setName(poiItem.getTitle());
        bean.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        bean.setLatitude(poiItem.getLatLonPoint().getLatitude());
        bean.setLongitude(poiItem.getLatLonPoint().getLongitude());
        return bean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 321 is the request code used in initPermission.
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Location starts when a location permission is granted. The parameter hides the
                // field of the same name.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                    return;
                }
                // The toast is shown only when neither location permission was granted.
                Toast toast = Toast.makeText(this, "请开启权限", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates, then destroys the map, drops the search and Gson references and destroys
        // the location client.
        stopLocation();
        mMapView.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}

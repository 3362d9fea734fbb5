/*
 * Runs a one-shot location fix through the map SDK's LocationClient once a location permission is
 * held, centres the map on it and shows it as the single entry of a place list. The list and the
 * search overlay both draw on one backing list of maps; tapping a row in either returns that map
 * and finishes. Back first closes the overlay. The map view's resume, pause and destroy are
 * forwarded from the activity, and the client is stopped and unregistered on destroy.
 */
package net.quamebex.android.locate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.base.BaseActivity;
import net.quamebex.androidglzn.R;
import net.quamebex.androidglzn.databinding.ActivityBdLocationBinding;
import net.quamebex.androidglzn.databinding.FragmentLocSearchBinding;
import net.quamebex.androidglzn.databinding.NearListItemBinding;

/**
 * The location picker: locates the user (bd09ll) and lists the places found; the one tapped goes
 * back as RESULT_OK with the Serializable extra "address", a map of name, address, latitude and
 * longitude. The search button filters the places by the text typed.
 */
public class BdLocationActivity extends BaseActivity {

    /**
     * Key of the result extra; callers read it back as a Serializable HashMap.
     */
    public static final String EXTRA_ADDRESS = "address";
    /**
     * Only this code leads to locate() in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 1;

    private ActivityBdLocationBinding binding;
    private FragmentLocSearchBinding searchBinding;
    private LocationClient locationClient;
    /**
     * Backing list of the nearby list and the source the search overlay filters; showLocation
     * replaces its contents.
     */
    private final List<HashMap<String, Object>> places = new ArrayList<>();
    private final PlaceAdapter nearbyAdapter = new PlaceAdapter(places);

    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Posts to the main thread so showLocation touches views and the adapter there,
            // whatever thread delivers the fix.
            runOnUiThread(() -> showLocation(location));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBdLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.lvLocationNearby.setAdapter(nearbyAdapter);
        // Rows are the HashMaps returned by the adapter's getItem, so the cast holds.
        binding.lvLocationNearby.setOnItemClickListener((parent, view, position, id) ->
                choose((HashMap<String, Object>) parent.getItemAtPosition(position)));
        binding.btnCheckPosition.setOnClickListener(v -> locate());
        binding.btnMapSearch.setOnClickListener(v -> showSearch());
        // Either permission is enough to start; otherwise both are requested and locating waits
        // for the result.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Index 0 is fine and index 1 coarse location, matching the request order; && binds
        // tighter than ||, so either grant starts locating, and a denial or another request code
        // just hides the progress bar.
        if (requestCode == REQUEST_PERMISSION && (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            locate();
        } else {
            binding.mapProgressbar.setVisibility(View.GONE);
        }
    }

    private void locate() {
        binding.mapProgressbar.setVisibility(View.VISIBLE);
        try {
            // The client and its options are built only on the first call and reused by later
            // presses of the locate button.
            if (locationClient == null) {
                // Privacy consent is set before the client is constructed.
                LocationClient.setAgreePrivacy(true);
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(locationListener);
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType("bd09ll");
                // A scan span of 0 asks for a single fix per start rather than periodic updates.
                option.setScanSpan(0);
                locationClient.setLocOption(option);
            }
            // Stopping first makes each call restart the client, so a repeated press asks for a
            // new fix.
            locationClient.stop();
            locationClient.start();
        } catch (Exception e) {
            // If setup or start throws, the spinner is hidden and nothing else changes.
            binding.mapProgressbar.setVisibility(View.GONE);
        }
    }

    private void showLocation(BDLocation location) {
        binding.mapProgressbar.setVisibility(View.GONE);
        int type = location.getLocType();
        // Fix types other than GPS, network or offline leave the list and map as they were; the
        // spinner is already hidden.
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation) {
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        binding.mapviewLocation.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        HashMap<String, Object> place = new HashMap<>();
        place.put("name", getString(R.string.glzn_current_location));
        // Locale.US keeps a dot as the decimal separator; latitude 30.5 and longitude 114.25 give
        // "30.500000, 114.250000".
        place.put("address", String.format(java.util.Locale.US, "%.6f, %.6f", point.latitude, point.longitude));
        place.put("latitude", point.latitude);
        place.put("longitude", point.longitude);
        // Each fix replaces the entries rather than appending, so the list then holds exactly one
        // place.
        places.clear();
        places.add(place);
        nearbyAdapter.notifyDataSetChanged();
    }

    /** the search page over the map: the places whose name or address holds the text */
    private void showSearch() {
        // Only one search overlay exists at a time; onBackPressed clears the field to allow
        // another.
        if (searchBinding != null) {
            return;
        }
        searchBinding = FragmentLocSearchBinding.inflate(getLayoutInflater(), binding.fl, false);
        // The overlay's own list starts as a copy of places and is refilled from places on every
        // edit.
        final List<HashMap<String, Object>> found = new ArrayList<>(places);
        final PlaceAdapter adapter = new PlaceAdapter(found);
        ListView list = searchBinding.lvLocation;
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                choose((HashMap<String, Object>) parent.getItemAtPosition(position)));
        android.widget.EditText search = searchBinding.getRoot().findViewById(R.id.etSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or blank entry matches every place, since any string contains the empty
                // string.
                String text = s.toString().trim();
                found.clear();
                for (HashMap<String, Object> p : places) {
                    if (String.valueOf(p.get("name")).contains(text) || String.valueOf(p.get("address")).contains(text)) {
                        found.add(p);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The overlay is laid over the map container at full size.
        binding.fl.addView(searchBinding.getRoot(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void choose(HashMap<String, Object> place) {
        // HashMap is Serializable, so the whole place map travels in the Intent.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ADDRESS, place));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back removes an open overlay first; only a second back leaves the screen.
        if (searchBinding != null) {
            binding.fl.removeView(searchBinding.getRoot());
            searchBinding = null;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle calls forwarded to it.
        binding.mapviewLocation.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapviewLocation.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client is null if locate never ran, for example when permission was denied.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        binding.mapviewLocation.onDestroy();
        super.onDestroy();
    }

    /**
     * Serves both the nearby list and the search overlay, each with its own backing list.
     */
    private class PlaceAdapter extends BaseAdapter {
        private final List<HashMap<String, Object>> items;

        PlaceAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound with bind rather than inflated again.
            NearListItemBinding item = convertView == null
                    ? NearListItemBinding.inflate(getLayoutInflater(), parent, false)
                    : NearListItemBinding.bind(convertView);
            HashMap<String, Object> place = items.get(position);
            item.poiName.setText(String.valueOf(place.get("name")));
            item.poiAddress.setText(String.valueOf(place.get("address")));
            return item.getRoot();
        }
    }
}

/*
 * Lists the files shared in one group in a pull-to-refresh list with a swipe-to-delete menu, and
 * lets the user search, open, delete and upload them. getGroupResource posts the group id from the
 * launching intent's "contactID" extra on a background thread and sorts the reply newest first.
 * Back on the UI thread it stores the list in resources and passes it to updateList, which keeps
 * shownList in step with what the adapter shows. Searching filters resources locally into
 * searchList without a new request. Row taps and swipe-deletes index into shownList, so positions
 * match whichever list is on screen. Deletes and uploads post to the server, then reload the list
 * when the reply's status is "1".
 */
package com.bellelin.imm.ui.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAGroupResource;
import com.bellelin.imm.ui.adapter.BAGroupResourceAdapter;
import com.bellelin.imm.ui.search.SearchUtil;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAHttpRequest;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.PermissionUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BAGroupResourceActivity extends BABaseActivity {
    private SwipeRecyclerView swipeRecyclerView;
    private BAGroupResourceAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout relativeLayout;
    private TextView tvSearchEsc;
    private BAClearEditText etSearch;
    private RelativeLayout rlSearch;
    /**
     * Full list from the last fetch, newest first; null when the request or its parsing failed.
     */
    private ArrayList<BAGroupResource.DataBean.ListBean> resources ;
    /**
     * Matches for the current search text over resources, rebuilt on every text change.
     */
    private ArrayList<BAGroupResource.DataBean.ListBean> searchList ;
    /**
     * The list last passed to updateList; positions from row clicks and swipe menus index this
     * list, not resources.
     */
    private ArrayList<BAGroupResource.DataBean.ListBean> shownList ;
    /**
     * Read from the intent on each getGroupResource call and reused as the upload's group_id.
     */
    private String groupId = null;
    /**
     * Request code given to the file chooser and matched in onActivityResult.
     */
    public static final int SEND_NORMAL_FILE = 0x67;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_resource);

        initTitleView(findViewById(R.id.view_group_resource_title));
        relativeLayout = findViewById(R.id.view_group_resource_empty);
        tvSearchEsc = findViewById(R.id.tv_search_esc);
        searchView = findViewById(R.id.view_search_bar);
        etSearch = findViewById(R.id.et_search_name);
        rlSearch = findViewById(R.id.rl_search);

        titleName.setText(R.string.im_group_resource);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.im_text_upload_file);

        // The waiting dialog stays up until the UI-thread callback of the first fetch dismisses
        // it.
        getWaitingDialog().dismiss();
        getWaitingDialog().show();

        // initListView must run before setListener, because setListener registers listeners on
        // smartRefreshLayout and adapter, which initListView assigns.
        initListView();
        setListener();
        initClick();
        getGroupResource();

    }

    private void initClick() {
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that AntiShakeUtils judges invalid are dropped.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // Bit 0x01 of the login's message flags blocks file sending; for example, a
                // getMsgAce() of 3 has that bit set and only shows the forbidden toast.
                if ((BALoginInfos.getInstance().getMsgAce() & 0x01) != 0) {
                    BAToastUtils.showShortToast(R.string.im_forbid_send_file);
                    return;
                }
                // The network must be available and the IM session online before permission is
                // asked and the picker opened.
                if(!checkStatus())
                    return;
                // pickFile runs from PermissionUtil's Done callback, with 1002 as the permission
                // request code.
                PermissionUtil.checkPermission(BAGroupResourceActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "文件读写", 1002, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        pickFile();
                    }
                });
            }
        });
    }

    private void setListener() {
        // Entering search mode turns off pull-to-refresh, swaps the search bar for the edit box,
        // and focuses the box and raises the keyboard.
        searchView.setOnClickListener(v ->{
            smartRefreshLayout.setEnableRefresh(false);
            searchView.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
        });
        // Leaving search restores the bar, clears the text, hides the keyboard and reloads the
        // list from the server.
        tvSearchEsc.setOnClickListener(v ->{
            smartRefreshLayout.setEnableRefresh(true);
            searchView.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            etSearch.setText("");
            hideInputMethod();
            getGroupResource();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text refetches from the server instead of reshowing resources. Non-empty
                // text filters the last fetched resources locally through SearchUtil.
                if(etSearch.getText().toString().isEmpty()){
                    getGroupResource();
                }else {
                    searchList = SearchUtil.searchGroupFile(s.toString(), resources);
                    updateList(searchList);
                    // setEmpty checks resources, not searchList, so a search with no matches shows
                    // an empty list rather than the empty-state layout.
                    setEmpty();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getGroupResource();
            }
        });
        // A row tap builds a BAAttach from the shown item and opens the attachment detail screen.
        // The local path is the download folder plus the file name; status 1 marks a file already
        // present there and 0 one that is not.
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(this, BAAttachDetailActivity.class);
            BAGroupResource.DataBean.ListBean bean = shownList.get(position);
            try {
                BAAttach attach = new BAAttach();
                String fileName = bean.getFile_name();
                attach.setName(fileName);
                attach.setId("ID_APP");
                // Long.valueOf throws on a non-numeric size, which lands in the catch and shows
                // the download-failed toast.
                attach.setSize(Long.valueOf(bean.getFile_size()));
                String filePath = BAStaticPath.DOWNLOAD_FOLDER + fileName;
                attach.setPath(filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    attach.setStatus(1);
                } else {
                    attach.setStatus(0);
                }
                // The server URL travels as the attachment's extra data.
                attach.setExtraData(bean.getUrl_address());
                intent.putExtra("attach", attach);
                startActivity(intent);
            } catch (Exception e) {
                BAToastUtils.showShortToast(R.string.im_text_download_failed);
                e.printStackTrace();
            }
        });
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
     */
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Does nothing when the intent lacks a non-empty contactID; the waiting dialog and refresh
     * indicator are then left as they are.
     */
    private void getGroupResource() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("contactID");
            if (groupId != null && !groupId.isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String webServer = BALoginInfos.getInstance().getWebServer() + "/api/pan/list_by_group.html";
                        // The POST body is the common web parameters followed by "&group_id=" and
                        // the id.
                        String result = BAHttpRequest.sendPost(webServer, BAOfficialUtil.getWebParam() + "&group_id=" + groupId);
                        ArrayList<BAGroupResource.DataBean.ListBean> loaded;
                        try {
                            Gson gson = new Gson();
                            BAGroupResource groupResource = gson.fromJson(result, BAGroupResource.class);
                            // Any failure, such as an unparsable reply or missing data, sets
                            // loaded to null, which setEmpty treats as empty.
                            loaded = (ArrayList<BAGroupResource.DataBean.ListBean>) groupResource.getData().getList();
                            Collections.sort(loaded, new Comparator<BAGroupResource.DataBean.ListBean>() {
                                @Override
                                public int compare(BAGroupResource.DataBean.ListBean o1, BAGroupResource.DataBean.ListBean o2) {
                                    // Negating the comparison reverses create_time's natural
                                    // order, so the latest upload comes first.
                                    return -o1.getCreate_time().compareTo(o2.getCreate_time());
                                }
                            });
                        } catch (Exception e) {
                            loaded = null;
                        }
                        // Copied into a final local so the UI-thread Runnable can capture it.
                        final ArrayList<BAGroupResource.DataBean.ListBean> newList = loaded;
                        // All view updates, and the replacement of resources, happen here on the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resources = newList;
                                smartRefreshLayout.finishRefresh();
                                setEmpty();
                                getWaitingDialog().dismiss();
                                updateList(resources);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Decides from resources only: null or size 0 hides the list and shows the empty-state layout;
     * otherwise the reverse.
     */
    private void setEmpty() {
        if(resources==null||resources.size()==0){
            smartRefreshLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }
    private void initListView() {
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        swipeRecyclerView = findViewById(R.id.view_group_resource_list);
        smartRefreshLayout.setEnableRefresh(true);
        // Each row gets the same single right-side delete item; position is not used.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(BAGroupResourceActivity.this);
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.colorSwipeMenuDelete)));
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.recent_swipe_menu_normal_width));
                deleteItem.setText(R.string.im_text_delete);
                deleteItem.setTextSize(16);
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener itemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                // Only the uploader may delete: the logged-in user ID must equal the row's
                // create_user_id, otherwise only a toast is shown.
                if (!BALoginInfos.getInstance().getUserID().equals(shownList.get(position).getCreate_user_id())) {
                    BAToastUtils.showShortToast(getString(R.string.can_not_delete_group_resource));
                } else {
                    final String fileId = shownList.get(position).getFile_id();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String webServer = BALoginInfos.getInstance().getWebServer() + "/api/pan/del_file.html";
                            // file_id is read from the shown list on the UI thread when the row
                            // is tapped.
                            final String result = BAHttpRequest.sendPost(webServer,
                                    BAOfficialUtil.getWebParam() + "&file_id="+fileId);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // On status "1" the list is refetched; a reply that is not
                                        // JSON or lacks "status" is only logged, with no toast.
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.getString("status").equals("1")) {
                                            getGroupResource();
                                            BAToastUtils.showShortToast(getString(R.string.delete_success));
                                        } else {
                                            BAToastUtils.showShortToast(getString(R.string.delete_failed));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }).start();
                }
            }
        };
        swipeRecyclerView.setOnItemMenuClickListener(itemClickListener);
        adapter = new BAGroupResourceAdapter(this);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRecyclerView.setAdapter(adapter);
    }

    /**
     * shownList is replaced together with the adapter's data so that click positions keep matching
     * rows.
     */
    private void updateList(ArrayList<BAGroupResource.DataBean.ListBean> mResources) {
        shownList = mResources;
        adapter.setResources(mResources);
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when the network is available and the IM session is online; otherwise it shows a
     * toast.
     */
    protected boolean checkStatus() {
        boolean result = BAUtil.isNetworkAvailable(this) && BAIM.getInstance().isOnline();
        if (!result) {
            BAToastUtils.showShortToast(R.string.im_user_not_login_or_network_unavailable);
        }
        return result;
    }

    /**
     * Asks for any openable content of any MIME type through a chooser; the choice returns to
     * onActivityResult under SEND_NORMAL_FILE.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)), SEND_NORMAL_FILE);
        } catch (ActivityNotFoundException ex) {
            BAToastUtils.showShortToast(R.string.im_can_not_find_file_manager);
        }
    }


    /**
     * Turns the picked content into a file path, using a different BAFileUtil helper from API 19
     * on, and uploads it under the form field "file".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SEND_NORMAL_FILE) {
            try {
                String filepath = "";
                if (Build.VERSION.SDK_INT >= 19) {
                    filepath = BAFileUtil.handleImageOnKitKat(this, data);
                } else {
                    filepath = BAFileUtil.handleImageBeforeKitKat(this, data);
                }

                // An empty path stops here with a toast and no upload.
                if(filepath.isEmpty()){
                    BAToastUtils.showShortToast(R.string.im_file_path_not_exist);
                    return ;
                }
                final HashMap<String, String> fileMap = new HashMap<>();
                fileMap.put("file", filepath);

                // A non-cancelable spinner blocks the screen while the upload thread runs.
                final ProgressDialog m_progressDialog = new ProgressDialog(this);
                m_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                m_progressDialog.setIndeterminate(false);
                m_progressDialog.setCancelable(false);
                m_progressDialog.setTitle(getString(R.string.im_text_uploading_progress));
                m_progressDialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Upload parameters come from BAImageUtil plus group_id, the value set by
                        // the last getGroupResource call.
                        final Map<String, String> map = BAImageUtil.initUploadParam();
                        map.put("group_id", groupId);
                        String url = BALoginInfos.getInstance().getWebServer() + "/api/pan/upload_by_group.html";
                        final String result = BAHttpRequest.formUpload(url, map, fileMap);
                        m_progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Success shows a toast and reloads the list. A status other
                                    // than "1" appends the server's err_msg to the failure toast.
                                    if (jsonObject.getString("status").equals("1")) {
                                        BAToastUtils.showShortToast(getString(R.string.im_text_upload_ok));
                                        getGroupResource();
                                    } else {
                                        BAToastUtils.showShortToast(getString(R.string.im_text_upload_failed) + ":" + jsonObject.getString("err_msg"));
                                    }
                                } catch (JSONException e) {
                                    BAToastUtils.showShortToast(getString(R.string.im_text_upload_failed));
                                }
                            }
                        });

                    }
                }).start();
            } catch (Exception e) {
                // Exceptions from path resolution or upload setup are only logged.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Builds a paged, vertically scrolling list of audio items inside a frame view and reports a
 * tapped item to a listener. The constructor wires the adapter's item click, then initView
 * inflates the layout, attaches the list and makes the first getData call. Later loads come from
 * the list's load-more callback or from refreshData. getData picks an endpoint from type and login
 * state, posts page and pageSize, and on success writes the results into likeAreas, the list the
 * adapter shares, moving page forward only when a full page arrived.
 */
package net.quamebex.glznqzd.myview.sound;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.recycleview.DRecycleView;
import net.melvono.base.utils.JsonUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.adapter.sound.AudioPlayItemAdapter;
import net.quamebex.glznqzd.bean.BaseBean;
import net.quamebex.glznqzd.bean.UserInfo;
import net.quamebex.glznqzd.bean.sound.AudioInfo;
import net.quamebex.glznqzd.bean.sound.LikeArea;
import net.quamebex.glznqzd.myinterface.OnAudioSelectListener;
import net.quamebex.glznqzd.okhttp.OkHttp;
import net.quamebex.glznqzd.utils.UserInfoUtils;

//音频播放弹框
public class AudioDialogView extends FrameLayout {

    private Activity activity;
    private UserInfo userInfo;
    private DRecycleView recyclerView;
    private List<LikeArea> likeAreas;
    private AudioPlayItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OnAudioSelectListener listener;
    private ContentLayout contentLayout;
    /**
     * page is the 1-based page that the next getData requests. It advances only after a full page,
     * so a short page ends paging. Setting it back to 1 makes the next successful load replace the
     * list instead of appending to it.
     */
    private int page = 1, pageSize = 20;
    private String type;

    public AudioDialogView(Activity context, String type) {
        super(context);
        this.activity = context;
        this.type = type;

        userInfo = UserInfoUtils.Companion.getUserInfo();
        likeAreas = new ArrayList<>();
        // The adapter is given the same likeAreas list, so getData changes it in place and then
        // notifies the adapter rather than handing it a new list.
        adapter = new AudioPlayItemAdapter(context, likeAreas);
        adapter.setType(type);
        // p is the tapped position in likeAreas. For type "1" the item's id is reported, and for
        // any other type its article id is used. The built AudioInfo is marked as current in the
        // adapter before the listener hears of it, and nothing happens while no listener is set.
        adapter.setOnItemListener((p, v) -> {
            if (listener != null) {
                LikeArea likeArea = likeAreas.get(p);
                String id = likeArea.getId();
                String body = likeArea.getBody();
                String pictureCover = likeArea.getPictureCover();
                if (!type.equals("1")) {
                    id = likeArea.getArticleId();
                }
                AudioInfo audioInfo = new AudioInfo(id, body, pictureCover);
                adapter.setCurrentRadio(audioInfo);
                // currentType is 2 only for type "2", so types "1" and "3" both report 1.
                int currentType = 1;
                if ("2".equals(type)) {
                    currentType = 2;
                }
                listener.choose(audioInfo, currentType);
            }
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_audio_list, null);
        contentLayout = contentView.findViewById(R.id.contentLayout);
        contentLayout.setContentTextColor(R.color.white);
        contentLayout.setContentBackground(R.color.transparent);
        // The view starts in the empty state with the placeholder image and text until a
        // successful load decides otherwise.
        contentLayout.setContentStatus(1,R.mipmap.bg_no_data,"暂无数据");
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Only load-more paging is offered, which is why onRefresh is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        addView(contentView);
        // The first page is requested as soon as the view is built, so userInfo and type must
        // already be set by the constructor.
        getData();
    }

    private void getData() {
        HashMap<String, String> headMaps = new HashMap<>();
        // Without a logged-in user no auth headers are sent. Only type "1" still makes a request
        // in that case, to its no-login endpoint.
        if (userInfo != null) {
            headMaps.put("Authorization", "Bearer " + userInfo.getAccessToken());
            headMaps.put("token", userInfo.getYsToken());
        }

        HashMap<String, String> maps = new HashMap<>();
        if ("1".equals(type)) {
            if (userInfo != null) {
                maps.put("gl_url", "https://media-api.example/new-ms-api/api/article/likePage");
            } else {
                maps.put("gl_url", "https://media-api.example/new-ms-api/api/article/noLoginLikePage");
            }
        } else if ("2".equals(type)) {
            //浏览
            if (userInfo == null) {
                // Returns without sending a request, so the list, page and empty state stay as
                // they are.
                return;
            }
            maps.put("gl_url", "https://media-api.example/new-ms-api/api/browhis/myBrowHisPage");
        } else if ("3".equals(type)) {
            if (userInfo == null) {
                return;
            }
            maps.put("gl_url", "https://media-api.example/new-ms-api/api/likes/myLikesPage");
        } else {
            return;
        }
        // These parameters are the same for every type. Only gl_url and page change between calls.
        maps.put("articleType", "3");
        maps.put("page", page + "");
        maps.put("limit", pageSize + "");
        maps.put("orderType", "rec");

        OkHttp okHttp = new OkHttp();
        okHttp.postJson(headMaps, maps, new OkHttp.OnPostListener() {
            @Override
            public void onSuccess(String response) {
                // The load-more spinner is ended before parsing, so it stops even when the reply
                // code is not "0". onFailure does the same.
                recyclerView.loadMoreComplete();
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                // A code other than "0" leaves the list, page, load-more switch and empty state
                // unchanged.
                if ("0".equals(bean.getCode())) {
                    List<LikeArea> list = JsonUtils.toList(JsonUtils.toString(bean.getData(), "list"), LikeArea.class);
                    if (page == 1) {
                        likeAreas.clear();
                    }
                    likeAreas.addAll(list);
                    adapter.notifyDataSetChanged();

                    // With pageSize 20, a reply of 20 items moves page from 1 to 2 and keeps
                    // load-more on. A reply of 7 items leaves page at 1 and turns load-more off.
                    if (list.size() == pageSize) {
                        page++;
                        recyclerView.setLoadingMoreEnabled(true);
                    } else {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // The empty-state view shows only when the whole list is empty.
                    if (likeAreas.size() > 0) {
                        contentLayout.setContentStatus(0);
                    } else {
                        contentLayout.setContentStatus(1, R.mipmap.bg_no_data, "暂无数据");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Reloads from page 1 only for type "3". Any other type ignores this call.
     */
    private void refreshDZ() {
        if ("3".equals(type)) {
            page = 1;
            getData();
        }
    }

    /**
     * For type "2" the list is reloaded from page 1. For any other type the adapter only redraws
     * its current items.
     */
    private void clickBfAndDz() {
        if ("2".equals(type)) {
            page = 1;
            getData();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void clickLs() {
        adapter.notifyDataSetChanged();
    }

    public void setCurrentRadio(AudioInfo audioInfo) {
        adapter.setCurrentRadio(audioInfo);
    }

    /**
     * The parameter shadows the type field. 1 reloads or redraws depending on the view's own type,
     * 2 only redraws, 3 reloads only for type "3", and any other value does nothing.
     */
    public void refreshData(int type) {
        if (type == 1) {
            clickBfAndDz();
        } else if (type == 2) {
            clickLs();
        } else if (type == 3) {
            refreshDZ();
        }
    }

    public void setOnAudioSelectListener(OnAudioSelectListener listener) {
        this.listener = listener;
    }

}

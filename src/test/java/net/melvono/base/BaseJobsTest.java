/*
 * Exercises the shared base library through small screens built on its base classes. TitleActivity
 * and TitleViewModel check that a view model's requests reach the screen, and LazyPage inside
 * PagerActivity checks lazy tab loading. Further tests cover dialogs, an HTTP client and a
 * download against a local server, the encrypted cache, the picture viewer, the content layout and
 * file-provider uris. The idle helper pumps the main looper after each request that posts UI work,
 * and findText finds a TextView by exact text. The network tests poll a one-element array through
 * await until a callback fills it.
 */
package net.melvono.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import net.melvono.base.activity.BaseAppActivity;
import net.melvono.base.activity.BaseLazyFragment;
import net.melvono.base.activity.BaseViewModel;
import net.melvono.base.activity.PictureSlideActivity;
import net.melvono.base.bean.picker.Province;
import net.melvono.base.adapter.ViewPagerAdapter;
import net.melvono.base.databinding.LayoutBackTitleItemBinding;
import net.melvono.base.databinding.LayoutSearchBinding;
import net.melvono.base.dialog.ConfirmDialog;
import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.photo.SlideView;
import net.melvono.base.retrofit.DownloadObserver;
import net.melvono.base.retrofit.OkHttpObserver;
import net.melvono.base.retrofit.RetrofitManager;
import net.melvono.base.utils.CacheUtils;
import net.melvono.base.utils.DialogUtils;
import net.melvono.base.utils.GsonUtils;
import net.melvono.base.utils.ImageUtils;
import net.melvono.base.utils.Sm4CBCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The jobs of the shared base library. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

    /** A sub-app style screen: title bar binding plus a view model that talks through tool. */
    public static class TitleActivity extends BaseAppActivity<LayoutBackTitleItemBinding, TitleViewModel> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Applied before super.onCreate so that any views the base class inflates during
            // creation take the app's theme; a theme set afterwards would not restyle views
            // already inflated.
            setTheme(net.quamebex.mdpznapp.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getTitleName() {
            // The base class shows this as the screen title, and viewModelDrivesTheScreen reads it
            // back from binding.tvTitle.
            return "个人中心";
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        /**
         * Exposes the base class's viewModel field so that tests can issue its requests directly.
         */
        TitleViewModel model() {
            return viewModel;
        }
    }

    public static class TitleViewModel extends BaseViewModel {
        boolean deleted;

        void save() {
            showLoading("保存中");
        }

        void askDelete() {
            // The ok action sets deleted, which the test asserts after clicking tv_ok; the cancel
            // action is null.
            confirm("提示", "删除这条记录？", "删除", () -> deleted = true, "取消", null);
        }
    }

    /** A tab page that loads only once it is shown. */
    public static class LazyPage extends BaseLazyFragment<LayoutSearchBinding, TitleViewModel> {
        /**
         * Counts initData calls; lazy loading must hold it at one per page, however often the page
         * is shown again.
         */
        int loads;
        /**
         * Holds the result of the latest onTabShow or onTabHide.
         */
        boolean shown;

        @Override
        protected void initData() {
            loads++;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void onTabShow() {
            shown = true;
        }

        @Override
        protected void onTabHide() {
            shown = false;
        }
    }

    public static class PagerActivity extends AppCompatActivity {
        CustomViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(net.quamebex.mdpznapp.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            pager = new CustomViewPager(this);
            // A view created in code has no id. A fragment pager attaches its pages to the
            // container by that view id, so one is generated before the adapter is set.
            pager.setId(View.generateViewId());
            setContentView(pager);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, checking the root first and then the children in index order, and
     * returns the first TextView whose whole text equals text, or null if none matches; buttons
     * count because they are TextViews.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // D1: the binding becomes the screen, and the view model's requests show as toast, loading,
    // dialog and finish
    @Test
    public void viewModelDrivesTheScreen() {
        // setup() takes the activity through create, start and resume, so the binding and view
        // model exist by the time get() returns.
        ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
        TitleActivity activity = controller.get();
        assertEquals("个人中心", activity.binding.tvTitle.getText().toString());
        TitleViewModel model = activity.model();

        model.showOk("已保存");
        // Each request is followed by idle so that anything it posted to the main looper has run
        // before the checks.
        idle();
        // The toast carries a custom view, so its text is read from tv_toast inside that view.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("已保存", ((TextView) toast.findViewById(R.id.tv_toast)).getText().toString());

        model.save();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("保存中", ((TextView) loading.findViewById(R.id.tv_dialog_state)).getText().toString());
        // No idle follows here, so the assertion requires hideLoading to dismiss the dialog at
        // once on the calling thread.
        model.hideLoading();
        assertFalse(loading.isShowing());

        model.askDelete();
        idle();
        // The cast requires that the dialog opened by confirm is a ConfirmDialog.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除这条记录？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        assertTrue(model.deleted);

        Intent data = new Intent().putExtra("id", 7);
        // finish must pass both the result code and the intent on before finishing; the extra 7 is
        // read back from the result intent to show that the same data arrived.
        model.finish(Activity.RESULT_OK, data);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("id", 0));
    }

    // D1 rule: the back arrow of the title bar closes the screen
    @Test
    public void backArrowFinishes() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        activity.binding.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    // D1 rule: tab pages of a pager load when first shown, once, and hear when they are shown or
    // hidden
    @Test
    public void lazyPagesLoadWhenShown() {
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class).setup().get();
        LazyPage first = new LazyPage();
        LazyPage second = new LazyPage();
        List<Fragment> pages = new ArrayList<>();
        pages.add(first);
        pages.add(second);
        // Two lazy pages behind one adapter. The pager also creates the neighbour of the current
        // page, so second exists after idle, yet its loads must stay 0 until it is shown.
        activity.pager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(), pages));
        idle();
        assertEquals(1, first.loads);
        assertTrue(first.shown);
        assertEquals(0, second.loads);

        // Moving to page 1 must load second once, mark it shown and tell first that it is hidden.
        activity.pager.setCurrentItem(1);
        idle();
        assertEquals(1, second.loads);
        assertTrue(second.shown);
        assertFalse(first.shown);

        // Returning to page 0 shows first again without a second initData, so its loads stays at
        // 1.
        activity.pager.setCurrentItem(0);
        idle();
        assertEquals(1, first.loads);
        assertTrue(first.shown);
    }

    // D2: a bottom list reports the tapped row and closes
    @Test
    public void sheetReportsTappedRow() {
        Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // A one-element array lets the lambda write the tapped position; -1 means that no row was
        // reported.
        int[] picked = {-1};
        List<String> rows = new ArrayList<>();
        rows.add("拍照");
        rows.add("从相册选择");
        DialogUtils.sheet(activity, rows, (pos, view) -> picked[0] = pos, null);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_content);
        // Dialog contents are not laid out here on their own, so the list is measured 720 wide and
        // up to 1280 high and then laid out. Only then does RecyclerView create the row views that
        // findText searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // The second row has position 1, so the callback must report 1 and the sheet must dismiss
        // itself after the tap.
        findText(list, "从相册选择").performClick();
        assertEquals(1, picked[0]);
        assertFalse(sheet.isShowing());
    }

    // D2 rule: the linkage picker opens on the default province/city/area and maps the chosen
    // wheels back to their names
    @Test
    public void linkagePickerStartsOnDefaults() {
        Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // The defaults sit at index 1 of each wheel: the second province, its second city and that
        // city's second area. A picker that ignored them would report the first entries,
        // 北京/北京市/东城, instead.
        List<Province> regions = GsonUtils.listFromJson("[{\"text\":\"北京\",\"children\":[{\"text\":\"北京市\","
                + "\"children\":[{\"text\":\"东城\"},{\"text\":\"西城\"}]}]},{\"text\":\"广东\",\"children\":["
                + "{\"text\":\"广州\",\"children\":[{\"text\":\"天河\"}]},{\"text\":\"深圳\",\"children\":"
                + "[{\"text\":\"福田\"},{\"text\":\"南山\"}]}]}]", Province.class);
        String[] result = new String[3];
        DialogUtils.linkagePicker(activity, regions, "广东", "深圳", "南山", (p, c, a) -> {
            result[0] = p;
            result[1] = c;
            result[2] = a;
        });
        idle();
        // 确定 is pressed without moving any wheel, so the result is exactly the starting selection.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("广东", result[0]);
        assertEquals("深圳", result[1]);
        assertEquals("南山", result[2]);
    }

    // D2 rule: a default district whose name recurs in another province still opens on its own
    // province's entry
    @Test
    public void linkagePickerStartsOnDefaultAreaNamedAlsoElsewhere() {
        Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // 朝阳区 is both the second area under 北京市 and the first under 长春 in 吉林. A lookup that
        // matched the area name across all provinces could land on 吉林/长春, while the expected
        // result stays 北京/北京市/朝阳区.
        List<Province> regions = GsonUtils.listFromJson("[{\"text\":\"北京\",\"children\":[{\"text\":\"北京市\","
                + "\"children\":[{\"text\":\"东城区\"},{\"text\":\"朝阳区\"}]}]},{\"text\":\"吉林\",\"children\":["
                + "{\"text\":\"长春\",\"children\":[{\"text\":\"朝阳区\"},{\"text\":\"南关区\"}]}]}]",
                Province.class);
        String[] result = new String[3];
        DialogUtils.linkagePicker(activity, regions, "北京", "北京市", "朝阳区", (p, c, a) -> {
            result[0] = p;
            result[1] = c;
            result[2] = a;
        });
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京", result[0]);
        assertEquals("北京市", result[1]);
        assertEquals("朝阳区", result[2]);
    }

    /**
     * Waits up to 60 seconds, idling the main looper every 10 ms so that results posted there get
     * delivered; on timeout it returns null, which then fails the equality check.
     */
    private static String await(String[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        return box[0];
    }

    /**
     * Both outcomes fill the box. A failure is prefixed with "failure ", so it can never equal an
     * expected body.
     */
    private static OkHttpObserver into(String[] box) {
        return new OkHttpObserver() {
            @Override
            public void onSuccess(String result) {
                box[0] = result;
            }

            @Override
            public void onFailure(String msg) {
                box[0] = "failure " + msg;
            }
        };
    }

    // D3: get and post reach the server with their headers and parameters; the body comes back on
    // the main thread
    @Test
    public void httpClientSendsParamsAndDeliversBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URLs are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler echoes the method, the token header and the decoded parameters as JSON. It
        // takes the parameters from the raw query when there is one and from the form body
        // otherwise, so both GET and POST arrive as name=张三.
        server.createContext("/api", exchange -> {
            String form;
            try (InputStream in = exchange.getRequestBody()) {
                form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String query = exchange.getRequestURI().getRawQuery();
            String params = URLDecoder.decode(query != null ? query : form, "UTF-8");
            // Any path ending in /bad answers 400 with the same echo body.
            int code = exchange.getRequestURI().getPath().endsWith("/bad") ? 400 : 200;
            byte[] body = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"token\":\""
                    + exchange.getRequestHeaders().getFirst("token") + "\",\"params\":\"" + params + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            Map<String, String> headers = new HashMap<>();
            headers.put("token", "t1");
            Map<String, String> params = new HashMap<>();
            params.put("name", "张三");

            String[] got = new String[1];
            RetrofitManager.getInstance().get(base + "/user", headers, params).subscribe(into(got));
            assertEquals("{\"method\":\"GET\",\"token\":\"t1\",\"params\":\"name=张三\"}", await(got));

            String[] posted = new String[1];
            RetrofitManager.getInstance().post(base + "/user", headers, params).subscribe(into(posted));
            assertEquals("{\"method\":\"POST\",\"token\":\"t1\",\"params\":\"name=张三\"}", await(posted));

            // a 400 answer with a JSON body is handed on as a result, not as a failure
            String[] bad = new String[1];
            RetrofitManager.getInstance().post(base + "/bad", headers, params).subscribe(into(bad));
            assertEquals("{\"method\":\"POST\",\"token\":\"t1\",\"params\":\"name=张三\"}", await(bad));
        } finally {
            // The server is stopped in finally so that its port is freed even when an assertion
            // fails.
            server.stop(0);
        }
    }

    // D3: a download is written to the given folder and reports its progress up to 100
    @Test
    public void downloadSavesFileWithProgress() throws Exception {
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            // The byte cast wraps, giving a repeating 0..255 pattern over 5000 bytes.
            content[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.bin", exchange -> {
            // The declared length lets the client report progress against the total, and its last
            // report must reach 100.
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.bin";
            File[] saved = new File[1];
            int[] lastProgress = {0};
            String[] done = new String[1];
            DownloadObserver observer = new DownloadObserver() {
                @Override
                public void onSuccess(File file) {
                    saved[0] = file;
                    done[0] = "ok";
                }

                @Override
                public void onFailure(Throwable e) {
                    done[0] = "failure " + e;
                }

                @Override
                public void onProgress(long contentLength, int progress) {
                    lastProgress[0] = progress;
                }
            };
            // The same observer goes to download, which uses it for progress, and to subscribe,
            // which uses it for the outcome.
            RetrofitManager.getInstance().download(url, dir.getPath(), "report.bin", observer).subscribe(observer);
            assertEquals("ok", await(done));
            assertEquals(new File(dir, "report.bin"), saved[0]);
            // A saved length of 5000 shows that the whole body was written, not just part of it.
            assertEquals(content.length, saved[0].length());
            assertEquals(100, lastProgress[0]);
        } finally {
            server.stop(0);
        }
    }

    // D4: values come back by their key, while the stored file holds neither key nor value in clear
    @Test
    public void cacheStoresEncryptedAndFindsByKey() {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtils.DataCache cache = CacheUtils.getInstance(context);
        cache.putString("userToken", "abc-123");
        cache.putInt("loginCount", 3);

        assertEquals("abc-123", cache.getString("userToken"));
        assertEquals(3, cache.getInt("loginCount"));
        // getAllMap returns the raw stored entries. The plain key must be absent there, and the
        // entry must sit under encrypt1 of the key, which relies on encrypt1 giving the same
        // cipher text for the same input.
        Map<String, ?> stored = cache.getAllMap();
        assertFalse(stored.containsKey("userToken"));
        Object cipher = stored.get(Sm4CBCUtils.encrypt1("userToken"));
        assertNotNull(cipher);
        assertNotEquals("abc-123", cipher);
        // A missing key gives an empty string, not null.
        assertEquals("", cache.getString("missing"));
        // the two key sets give different cipher texts
        assertNotEquals(Sm4CBCUtils.encrypt1("abc-123"), Sm4CBCUtils.encrypt2("abc-123"));
        // decrypt2 must invert encrypt2.
        assertEquals("abc-123", Sm4CBCUtils.decrypt2(Sm4CBCUtils.encrypt2("abc-123")));
    }

    // D5: the picture viewer shows one dot per picture, follows the page and closes on a tap
    @Test
    public void pictureSlideShowsDotsAndClosesOnTap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        // Three small real PNG files are written so the viewer has images to decode; three paths
        // must give three dots.
        for (int i = 0; i < 3; i++) {
            File file = new File(context.getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        Intent intent = new Intent(context, PictureSlideActivity.class)
                .putStringArrayListExtra(PictureSlideActivity.IMAGE_PATH, paths)
                .putExtra(PictureSlideActivity.IS_SHOW_POINTS, true)
                .putExtra(PictureSlideActivity.CURRENT_POSITION, 2);
        PictureSlideActivity activity = Robolectric.buildActivity(PictureSlideActivity.class, intent).setup().get();
        idle();
        LinearLayout dots = activity.findViewById(R.id.linearLayout);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
        // Checks which resource the third dot's drawable was created from, not just that the dot
        // exists.
        assertEquals(R.mipmap.point_selected,
                shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        SlideView slideView = activity.findViewById(R.id.slideView);
        assertEquals(2, slideView.getCurrentItem());
        // Every page child is clicked because which child holds the current picture is not fixed;
        // a tap on a page must close the viewer.
        for (int i = 0; i < slideView.getChildCount(); i++) {
            slideView.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    // D6: the content layout lays its empty state over the content and offers a refresh
    @Test
    public void contentLayoutShowsEmptyStateAndRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        ContentLayout layout = new ContentLayout(context);
        boolean[] refreshed = {false};
        layout.setOnRefreshListener(() -> refreshed[0] = true);
        // NO_DATA must add an empty-state view with its message and a tv_refresh button wired to
        // the listener.
        layout.setContentStatus(ContentLayout.NO_DATA);
        assertNotNull(findText(layout, "未找到相关信息"));
        layout.findViewById(R.id.tv_refresh).performClick();
        assertTrue(refreshed[0]);
        layout.setContentStatus(ContentLayout.EMPTY);
        // EMPTY must remove every child, the empty-state view included.
        assertEquals(0, layout.getChildCount());
    }

    // D6 rule: a picture file is handed out as a content uri of <package>.fileprovider
    @Test
    public void imageUriGoesThroughFileProvider() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "photo.jpg");
        android.net.Uri uri = ImageUtils.getImageUri(context, file.getPath());
        assertEquals("content", uri.getScheme());
        // The authority is the application package followed by .fileprovider, so the uri can only
        // be built if a provider with that authority is declared.
        assertEquals("net.quamebex.mdpznapp.fileprovider", uri.getAuthority());
    }
}

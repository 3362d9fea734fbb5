package com.bellelin.imm;

import static com.bellelin.imm.IMChannelTest.await;
import static com.bellelin.imm.IMChannelTest.listed;
import static com.bellelin.imm.IMChannelTest.shownTexts;
import static com.bellelin.imm.IMChannelTest.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.imm.ui.view.BACollectionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 收藏, the user's collected entries, at a phone screen, logged in through Dart's BALogin on the IM
 * stand-in (IMChannelTest's setup); the entries were collected from another client of the same account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class IMCollectionsTest {

    final IMChannelTest im = new IMChannelTest();

    @Before
    public void setUp() throws Exception {
        im.setUp();
    }

    @After
    public void tearDown() throws Exception {
        im.tearDown();
    }

    /** zhangsan's other client (logged in before this one) collects lisi's messages, one entry a body of these items */
    void collectedFromAnotherClient(IMBTFItem... bodies) throws Exception {
        IMChannelTest.Phone other = im.new Phone("zhangsan");
        for (IMBTFItem item : bodies) {
            IMBTFManager body = new IMBTFManager();
            body.addItem(item);
            other.send(new JSONObject().put("cmd", "collect").put("content", body.toBTFXml())
                    .put("sendID", "102").put("sendName", "李四").put("source", "李四"));
        }
        for (int kept = 0; kept < bodies.length; ) { // the server answers each collect kept
            kept += "collects".equals(new JSONObject(other.in.readLine()).optString("cmd")) ? 1 : 0;
        }
    }

    /** Each entry's row shows what it holds (its text, a file's name, 语音, 图片), and 暂无收藏 does not show under them */
    @Test
    public void theCollectionsRowsShowWhatEachEntryHoldsAndNoEmptyNoticeUnderThem() throws Exception {
        collectedFromAnotherClient(new IMBTFText("下午三点开会"), new IMBTFFile("收藏合同.txt", 42, 0, "收藏合同.txt;a-f", "127.0.0.1:6667"),
                new IMBTFFile("语音.amr", 6, 3, "语音.amr;a-v", "127.0.0.1:6667"), new IMBTFFile("截图.png", 8, 2, "截图.png;a-p", "127.0.0.1:6667"));
        im.login("zhangsan");
        Activity collection = Robolectric.buildActivity(BACollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.swipeRecyclerView);
        for (String holds : new String[]{"下午三点开会", "收藏合同.txt", collection.getString(R.string.im_text_voice), collection.getString(R.string.im_text_image)}) {
            listed(list, holds);
        }
        assertEquals("暂无收藏 shows under the list", 0, shownTexts(collection.getWindow().getDecorView(), "暂无收藏"));
    }

    /** An entry deleted in 收藏 (its row swiped to the left, 删除 touched) is not listed when 收藏 opens again */
    @Test
    public void anEntryDeletedInTheCollectionsIsGoneWhenTheyOpenAgain() throws Exception {
        collectedFromAnotherClient(new IMBTFText("下午三点开会"));
        im.login("zhangsan");
        ActivityController<BACollectionActivity> first = Robolectric.buildActivity(BACollectionActivity.class).setup();
        View row = listed(first.get().findViewById(R.id.swipeRecyclerView), "下午三点开会");
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) { // a finger drawn from the row's right end to its left
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            first.get().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, row.getWidth() * (0.9f - step * 0.08f), y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        row.findViewsWithText(delete, first.get().getString(R.string.im_text_delete), View.FIND_VIEWS_WITH_TEXT);
        touch(first.get(), delete.get(0));
        await("已删除收藏 does not show", () -> first.get().getString(R.string.im_msg_delete_collect).equals(ShadowToast.getTextOfLatestToast()));
        first.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Activity again = Robolectric.buildActivity(BACollectionActivity.class).setup().get();
        await("收藏 gets no answer", () -> new java.util.ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).stream()
                .anyMatch(i -> i != null && "com.bellelin.imm.onGetCollectOK".equals(i.getAction())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the deleted entry is listed again", 0, shownTexts(again.getWindow().getDecorView(), "下午三点开会"));
    }
}

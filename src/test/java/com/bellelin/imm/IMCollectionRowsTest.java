package com.bellelin.imm;

import static com.bellelin.imm.IMChannelTest.await;
import static com.bellelin.imm.IMChannelTest.listed;
import static com.bellelin.imm.IMChannelTest.shownTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BACollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * 收藏's rows and empty view, and the time over a chat's message, at a phone screen, zhangsan logged in through
 * Dart's BALogin on the IM stand-in (IMChannelTest's setup, through IMCollectionsTest's, whose other client collects).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class IMCollectionRowsTest {

    private final IMCollectionsTest collections = new IMCollectionsTest();
    private final IMChannelTest im = collections.im;

    @Before
    public void setUp() throws Exception {
        collections.setUp();
    }

    @After
    public void tearDown() throws Exception {
        collections.tearDown();
    }

    /** A collected mention and topic ("id;name") show in 收藏 as the chat shows them, @name and #topic, set apart */
    @Test
    public void collectedMentionsAndTopicsShowByTheirNames() throws Exception {
        collections.collectedFromAnotherClient(new IMBTFAT("203;刘佳"), new IMBTFSharp("t1;季度报告"));
        im.login("zhangsan");
        Activity collection = Robolectric.buildActivity(BACollectionActivity.class).setup().get();
        for (String shown : new String[]{" @刘佳 ", " #季度报告 "}) {
            listed(collection.findViewById(R.id.swipeRecyclerView), shown);
        }
    }

    /** With nothing collected, 暂无收藏 shows under a picture */
    @Test
    public void anEmptyCollectionShowsAPictureOverItsNotice() throws Exception {
        im.login("zhangsan");
        Activity collection = Robolectric.buildActivity(BACollectionActivity.class).setup().get();
        await("暂无收藏 does not show", () -> shownTexts(collection.getWindow().getDecorView(), "暂无收藏") == 1);
        ImageView picture = collection.findViewById(R.id.view_collection_empty_img);
        assertTrue("the empty view's picture is " + picture.getDrawable() + ", " + picture.getWidth() + "px wide",
                picture.isShown() && picture.getDrawable() != null && picture.getWidth() > 0 && picture.getHeight() > 0);
        assertTrue(picture.getBottom() <= collection.findViewById(R.id.view_collection_empty_txt).getTop());
    }

    /** A message's time (its chat's first message, more than 60 s after none) stands over it: lisi's in their 1:1 chat, zhangsan's in his group */
    @Test
    public void aMessagesTimeStandsAboveIt() throws Exception {
        im.login("zhangsan");
        im.dart.call("BAGotoChat", "102");
        Activity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(im.host).getNextStartedActivity()).setup().get();
        IMChannelTest.sends(im.new Phone("lisi"), "m-t", 0, new IMBTFText("开会"));
        assertTimeAbove(IMChannelTest.shown(chat, "开会"));
        Activity group = im.openGroupChat(im.createProjectGroup());
        ((TextView) group.findViewById(R.id.et_chat_input)).setText("好的");
        IMChannelTest.touch(group, group.findViewById(R.id.btn_chat_send));
        assertTimeAbove(IMChannelTest.shown(group, "好的"));
    }

    /** the time of the message row that holds the view shows above the message's box */
    private static void assertTimeAbove(View view) throws InterruptedException {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        View time = view.findViewById(R.id.tv_chat_msg_time), message = view.findViewById(R.id.rl_chat_msg_all_info);
        await("the message's time does not show", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return time.isShown();
        });
        int[] timeAt = new int[2], messageAt = new int[2];
        time.getLocationInWindow(timeAt);
        message.getLocationInWindow(messageAt);
        assertTrue("the time stands at " + timeAt[1] + ", its message at " + messageAt[1], timeAt[1] + time.getHeight() <= messageAt[1]);
    }
}

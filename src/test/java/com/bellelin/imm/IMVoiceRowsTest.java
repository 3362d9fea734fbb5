/*
 * Robolectric tests of the one-to-one chat screen's message rows, driven through an IMChannelTest
 * fixture that each test instance owns: setUp prepares it and logs the user in, and tearDown
 * releases it. Each test opens the chat through the fixture's Dart channel and builds the chat
 * activity from the host's next started intent. A peer Phone then sends a message, and the test
 * polls the main looper until the row shows. The tests check voice playback and its animated
 * picture, which side of the screen each party's rows take, and which URL a touched app card
 * opens.
 */
package com.bellelin.imm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rows of zhangsan's chat with lisi at a phone screen, zhangsan logged in through Dart's BALogin on
 * the IM stand-in (IMChannelTest's setup), lisi writing from his phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class IMVoiceRowsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own fixture and
     * no login or server state carries over.
     */
    private final IMChannelTest im = new IMChannelTest();

    @Before
    public void setUp() throws Exception {
        // Set up first, then log in, so every test starts with the user already signed in.
        im.setUp();
        im.login("zhangsan");
    }

    @After
    public void tearDown() throws Exception {
        im.tearDown();
    }

    /** zhangsan's chat with lisi, opened by Dart's BAGotoChat */
    private BAChatToPersonActivity chatWithLisi() {
        // The peer's id goes to BAGotoChat; the host is expected to have started the chat screen,
        // whose intent the next line takes.
        im.dart.call("BAGotoChat", "102");
        // getNextStartedActivity removes the host's started intent, and setup() runs create, start
        // and resume so the row views exist before messages arrive.
        return Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(im.host).getNextStartedActivity()).setup().get();
    }

    /** Lisi's voice (his phone puts it on the file server, then sends it), once it has come, plays at a touch, its picture changing while it plays */
    @Test
    public void aReceivedVoiceTouchedPlaysAndItsPictureChanges() throws Exception {
        // Collects the shadow of each MediaPlayer the app creates, so the poll below can count
        // players and read their state.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source reports a 60000 ms length and a 0 ms preparation delay, so a started player
        // is still STARTED while the frames are sampled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // startFileStore's result is used as the port, giving the host:port address that both the
        // PUT below and the file message carry.
        String files = "127.0.0.1:" + im.server.startFileStore(0);
        HttpURLConnection upload = (HttpURLConnection) new URL("http://" + files + "/files/a-v").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        // 64 zero bytes, the same size the file message declares.
        upload.getOutputStream().write(new byte[64]);
        // 201 Created confirms the store now holds key a-v before the message naming it is sent.
        assertEquals(201, upload.getResponseCode());
        BAChatToPersonActivity chat = chatWithLisi();
        // The message carries the file name, size 64, the key a-v after the semicolon and the file
        // store's address.
        IMChannelTest.sends(im.new Phone("lisi"), "m-v", 0, new IMBTFFile("语音.amr", 64, 3, "语音.amr;a-v", files));
        // Advances the main looper 100 ms per check until the length label is visible; isShown is
        // true only when the view and all its ancestors are visible and attached.
        IMChannelTest.await("the voice does not come", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View length = chat.findViewById(R.id.tv_record_length);
            return length != null && length.isShown();
        });
        ImageView picture = chat.findViewById(R.id.iv_record_image);
        // The touch goes to the picture's parent view, not to the picture itself.
        IMChannelTest.touch(chat, (View) picture.getParent());
        IMChannelTest.await("the voice does not play", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Exactly one player must exist and be STARTED.
            return players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED;
        });
        // The failure message prints whatever drawable is there instead of an animation.
        assertTrue("the playing voice's picture is " + picture.getBackground(), picture.getBackground() instanceof AnimationDrawable);
        AnimationDrawable playing = (AnimationDrawable) picture.getBackground();
        Set<Drawable> shown = new HashSet<>();
        // Samples the current frame at 0, 300, 600 and 900 ms; the set keeps only distinct
        // drawables.
        for (int frame = 0; frame < 4; frame++) {
            shown.add(playing.getCurrent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertTrue(playing.isRunning());
        // Exactly 2 distinct frames over those four samples means the running animation alternates
        // between two drawables rather than staying on one.
        assertEquals(2, shown.size());
    }

    /** Zhangsan's own message stands at the right of the screen, its avatar at the edge, and lisi's at the left */
    @Test
    public void ownMessagesStandAtTheRightAndTheOtherSidesAtTheLeft() throws Exception {
        BAChatToPersonActivity chat = chatWithLisi();
        IMChannelTest.sends(im.new Phone("lisi"), "m-t", 0, new IMBTFText("开会"));
        IMChannelTest.shown(chat, "开会");
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText("好的");
        IMChannelTest.touch(chat, chat.findViewById(R.id.btn_chat_send));
        // The decor view's width is the screen width in pixels: 360dp at xxhdpi (3x) gives 1080.
        int width = chat.getWindow().getDecorView().getWidth();
        float[] own = places(IMChannelTest.shown(chat, "好的")), others = places(IMChannelTest.shown(chat, "开会"));
        // Own row: both middles lie right of centre (above 540 of 1080), and the message's middle
        // lies left of the avatar's, so the avatar is at the outer edge.
        assertTrue("zhangsan's avatar and message stand at " + own[0] + " and " + own[1] + " of " + width, own[0] > width / 2f && own[1] > width / 2f && own[1] < own[0]);
        // The peer's row mirrors this: both middles lie left of centre, and the avatar is further
        // left than the message.
        assertTrue("lisi's avatar and message stand at " + others[0] + " and " + others[1] + " of " + width, others[0] < width / 2f && others[1] < width / 2f && others[0] < others[1]);
    }

    /** Lisi's cards touched open their pages: one of the app's web server with the user's token, one of another site without it */
    @Test
    public void aCardTouchedOpensItsPageWithTheTokenOnlyOnTheAppsWebServer() throws Exception {
        BAChatToPersonActivity chat = chatWithLisi();
        IMChannelTest.Phone lisi = im.new Phone("lisi");
        // The expected URL for the app's own server is built from the web server and token stored
        // at login.
        String web = BALoginInfos.getInstance().getWebServer(), token = BALoginInfos.getInstance().getToken();
        // Each card holds a title, its target as sent with [webserver] and [token] placeholders,
        // and the URL expected on touch; the target on another host must come out with an empty
        // token.
        String[][] cards = {{"投票", "[webserver]/vote?token=[token]", web + "/vote?token=" + token}, {"新闻", "http://example.org/news?token=[token]", "http://example.org/news?token="}};
        for (String[] card : cards) {
            String xml = "<app><app_name>" + card[0] + "</app_name><title>" + card[0] + "</title><desc>点开看看</desc><icon>[webserver]/icon.png</icon><target>"
                    + card[1] + "</target><target_type>1</target_type></app>";
            // The card's XML travels in the file message's name field, with size 0 and an empty
            // file-store address.
            IMChannelTest.sends(lisi, "m-" + card[0], 0, new IMBTFFile(xml, 0, 7, "card;a-" + card[0], ""));
            IMChannelTest.touch(chat, IMChannelTest.shown(chat, card[0]));
            // peek leaves the intent queued, so the next line can take it with getNext, which also
            // removes it before the next card's check.
            IMChannelTest.await("the card " + card[0] + " opens no page", () -> shadowOf(chat).peekNextStartedActivity() != null);
            assertEquals(card[2], shadowOf(chat).getNextStartedActivity().getDataString());
        }
    }

    /** the middles across the screen of the avatar and of the content of the message row that holds the view */
    private static float[] places(View view) {
        // Climbs from the matched text view to its enclosing row; the view is expected to lie
        // inside a view with this id.
        while (view.getId() != R.id.rl_chat_msg_all_info) {
            view = (View) view.getParent();
        }
        float[] middles = new float[2];
        int[] at = new int[2];
        int[] ids = {R.id.iv_chat_user_photo, R.id.ll_chat_msg_content_container};
        for (int i = 0; i < ids.length; i++) {
            View part = view.findViewById(ids[i]);
            part.getLocationOnScreen(at);
            // The middle is the left edge on screen plus half the width; for example, a 150 px
            // avatar at x 900 gives 975.
            middles[i] = at[0] + part.getWidth() / 2f;
        }
        return middles;
    }
}

/*
 * Checks that DDAuthActivity, started with authCode and state extras, finishes itself and sends an
 * onAuthResponse method call on the "fludd" channel carrying those values as code and state. A
 * real FlutterEngine gets the app's plugins registered. The test then plays the Dart side by
 * putting a message handler on that same channel, which decodes each incoming message with the
 * standard method codec. The order matters: the engine and handler exist before the activity is
 * built, so the call it sends has somewhere to land.
 */
package net.quamebex.dingding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Map;

import net.quamebex.dingding.ddauth.DDAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C13: DingTalk's login answer, delivered to DDAuthActivity, reaches Dart over the plugin's channel. */
@RunWith(RobolectricTestRunner.class)
public class DingDingAuthTest {

    @Test
    public void authAnswerGoesToDart() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);   // as the host registers the app's plugins
        // A one-element array lets the lambda store the call; if nothing arrives it stays null and
        // got[0].method throws instead of failing an assertion.
        final MethodCall[] got = new MethodCall[1];
        // The handler only records the decoded call and never answers through reply.
        engine.getDartExecutor().getDartSide().setMessageHandler("fludd",
                (message, reply) -> got[0] = StandardMethodCodec.INSTANCE.decodeMethodCall(message));

        Intent answer = new Intent(RuntimeEnvironment.getApplication(), DDAuthActivity.class)
                .putExtra("authCode", "c0de").putExtra("state", "s1");
        DDAuthActivity screen = Robolectric.buildActivity(DDAuthActivity.class, answer).setup().get();
        // Running the main looper delivers anything the activity posted, so the call is recorded
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals("onAuthResponse", got[0].method);
        // Arguments decoded by the standard codec come back as a Map keyed by the names the plugin
        // used.
        Map<?, ?> args = (Map<?, ?>) got[0].arguments;
        assertEquals("c0de", args.get("code"));
        assertEquals("s1", args.get("state"));
    }
}

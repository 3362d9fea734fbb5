/*
 * Robolectric test of NavigationPanelView: a navigation state parsed from engine JSON is shown as
 * a tip text and a matching direction icon.
 */
package com.netease.insightar.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.insightar.core.ui.navi.NavigationPanelView;
import com.netease.insightar.navig.MapNavigationInfo;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D3: the navigation panel turns the engine's navigation state into the tip the user reads. */
@RunWith(RobolectricTestRunner.class)
public class NavigationPanelTest {

    @Test
    public void panelShowsTurnTipWithDistance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationPanelView panel = new NavigationPanelView(activity);
        MapNavigationInfo info = EzJson.deserialization("{\"userState\":{\"userCrossState\":0,\"angleWithPath\":10},"
                + "\"userNavTips\":{\"userAction\":2,\"distance\":8}}", MapNavigationInfo.class);

        // With user action 2 and distance 8, the panel is expected to write a tip to go straight 8
        // metres and then turn left, and to set the left-turn icon; getCreatedFromResId shows
        // which drawable resource was used.
        panel.refreshCurrentNaviUi(info.getUserState(), info.getUserNavTips(), "1");

        TextView hint = panel.findViewById(R.id.navigationPanelHintTV);
        assertEquals("直行8米后左转", hint.getText().toString());
        ImageView icon = panel.findViewById(R.id.navigationPanelHintIV);
        assertEquals(R.drawable.nav_icon_left, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}

package com.talvaro.oasisunityplugin.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** F4: the Unity host activity; the first back press closes it instead of reaching Unity. */
@RunWith(RobolectricTestRunner.class)
public class BaseUnityActivityTest {
    @Test
    public void backClosesTheUnityHost() {
        ActivityController<BaseUnityActivity> controller =
                Robolectric.buildActivity(BaseUnityActivity.class).setup();
        BaseUnityActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}

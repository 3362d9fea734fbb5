/*
 * Holds public string constants (a topic key, two intent extra keys and an end-of-call broadcast
 * action) and implements the click and sensor listener interfaces with bodies that take no action.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

public class BALiveingActivity extends Activity implements View.OnClickListener, SensorEventListener {

    public static final String LIVING_TOPIC = "livingTopic";

    public static final String INTENT_EXTRA_IS_AUDIO_ONLY = "isAudioOnly";

    public static final String INTENT_EXTRA_IS_OUT_CALL = "isOutCall";

    public static final String ACTION_ON_AV_CALL_END = "com.bellelin.imm.onAVCallEnd";


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}

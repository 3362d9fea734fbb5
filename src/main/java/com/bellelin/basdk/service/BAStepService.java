package com.bellelin.basdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The step counter service of the IM SDK (its connection in BAIM is kept but never bound).
 */
public class BAStepService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}

/*
 * Describes an activity launch as an Intent, a target class and a request code. Only the
 * three-argument constructor or setRequestCode changes the code from -1.
 */
package net.melvono.base.bean;

import android.content.Intent;

public class BaseStart {
    private Intent intent;
    private Class cls;
    /**
     * Stays -1 when the two-argument constructor is used.
     */
    private int requestCode = -1;

    public BaseStart(Intent intent, Class cls) {
        this.intent = intent;
        this.cls = cls;
    }

    public BaseStart(Intent intent, Class cls, int requestCode) {
        this.intent = intent;
        this.cls = cls;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Class getCls() {
        return cls;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}

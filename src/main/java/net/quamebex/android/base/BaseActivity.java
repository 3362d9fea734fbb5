package net.quamebex.android.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the module's screens: the back button of the title bar (layout inc_btn_fh, onClick "fh")
 * closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public Context getInstance() {
        return instance;
    }

    /** the title bar's back button */
    public void fh(View v) {
        finish();
    }
}

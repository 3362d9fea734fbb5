/*
 * Gives beforeTextChanged and onTextChanged empty bodies, so a subclass needs to implement only
 * afterTextChanged.
 */
package net.melvono.base.myabstract;

import android.text.TextWatcher;

/**
 * A TextWatcher whose callers only override afterTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

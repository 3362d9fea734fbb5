package net.quamebex.android.mztapp.myabstract;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty defaults for all three callbacks, so subclasses override only the ones they need.
 */
public abstract class MyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

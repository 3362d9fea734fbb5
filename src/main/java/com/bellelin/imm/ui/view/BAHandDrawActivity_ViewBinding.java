/*
 * Connects four clickable views in the hand-draw screen (undo, send, save and pen) to the
 * activity's single onClick method, and removes those connections again. The one-argument
 * constructor searches the window's decor view; the two-argument one looks up each view by id,
 * keeps a reference to it and installs a debouncing listener that forwards the click to
 * target.onClick. unbind may run only once: it clears target first, throws if that was already
 * done, then detaches every listener and drops each view reference.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAHandDrawActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that as its already-cleared check.
     */
    private BAHandDrawActivity target;

    private View undoPathView;

    private View sendResultView;

    private View saveResultView;

    private View penView;

    public BAHandDrawActivity_ViewBinding(BAHandDrawActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAHandDrawActivity_ViewBinding(final BAHandDrawActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws with this description if the layout has no view
        // with this id, so every one of the four ids must exist in the bound layout.
        view = Utils.findRequiredView(source, R.id.undo_path, "method 'onClick'");
        undoPathView = view;
        // The debouncing listener drops further clicks that arrive before the previous one has
        // been handled, so one tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_result, "method 'onClick'");
        sendResultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_result, "method 'onClick'");
        saveResultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen, "method 'onClick'");
        penView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BAHandDrawActivity target = this.target;
        // A second unbind fails here instead of hitting null view fields further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        undoPathView.setOnClickListener(null);
        undoPathView = null;
        sendResultView.setOnClickListener(null);
        sendResultView = null;
        saveResultView.setOnClickListener(null);
        saveResultView = null;
        penView.setOnClickListener(null);
        penView = null;
    }
}

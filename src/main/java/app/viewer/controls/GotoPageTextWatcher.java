/*
 * Checks the goto-page input on every text change. The text up to the first slash is parsed as an
 * integer. A value that does not parse, or that lies outside 0 to the page count, loses its last
 * character, and a long centered toast shows the valid range. The clear button is visible only
 * while the field holds text.
 */
package app.viewer.controls;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DimenUtil;

/**
 * 跳转页码输入变更监听
 */
public class GotoPageTextWatcher implements TextWatcher {
    public final GotoPageModule panel;

    public GotoPageTextWatcher(GotoPageModule panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (GotoPageModule.getPageInput(panel).getText() != null) {
            if (GotoPageModule.getPageInput(panel).getText().length() != 0) {
                GotoPageModule.getClearButton(panel).setVisibility(View.VISIBLE);

                Integer tmpInt = null;
                // Text that is only whitespace skips parsing and leaves tmpInt null, so it is
                // treated as invalid.
                if (!GotoPageModule.getPageInput(panel).getText().toString().trim().equals("")) {
                    int index = GotoPageModule.getPageInput(panel).getText().toString().indexOf("/");
                    try {
                        // For example, "12/40" parses "12", while "abc" throws and the catch below
                        // turns it into null.
                        if (index == -1) {
                            tmpInt = Integer.valueOf(GotoPageModule.getPageInput(panel).getText().toString());
                        } else {
                            tmpInt = Integer.valueOf(GotoPageModule.getPageInput(panel).getText().subSequence(0, index).toString());
                        }
                    } catch (Exception e) {
                        tmpInt = null;
                    }
                }
                // With 30 pages, input 31 fails the upper check, while 0 passes because the lower
                // check rejects only negatives.
                if (tmpInt == null || tmpInt < 0 || tmpInt > GotoPageModule.getViewCtrl(panel).getPageCount()) {
                    // Only the final character is dropped, so "31" becomes "3". setText fires this
                    // watcher again, which checks the shortened text.
                    GotoPageModule.getPageInput(panel).setText(GotoPageModule.getPageInput(panel).getText().toString().substring(0, GotoPageModule.getPageInput(panel).getText().length() - 1));
                    // Selecting the remaining text lets the next keystroke replace it.
                    GotoPageModule.getPageInput(panel).selectAll();

                    Toast toast = new Toast(GotoPageModule.getContext(panel));
                    int pageCount = GotoPageModule.getViewCtrl(panel).getPageCount();
                    // The message is the resource string followed by the range, e.g. " (1-30)" for
                    // 30 pages.
                    String toastStr = DimenUtil.getString(GotoPageModule.getContext(panel), R.string.rv_gotopage_error_toast) + " (1-" + String.valueOf(pageCount) + ")";
                    LayoutInflater inflater = (LayoutInflater) GotoPageModule.getContext(panel).getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View toastView = inflater.inflate(R.layout.gotopage_tips, null);
                    TextView tv = (TextView) toastView.findViewById(R.id.rd_gotopage_toast_tv);
                    tv.setText(toastStr);
                    toast.setView(toastView);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                GotoPageModule.getClearButton(panel).setVisibility(View.INVISIBLE);
            }
        } else {
            GotoPageModule.getClearButton(panel).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

package app.viewer.controls;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputClickListener implements View.OnClickListener {
    public final GotoPagePanel panel;

    public SoftInputClickListener(
            GotoPagePanel panel
    ) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Acts only once; later clicks are ignored until the flag is reset.
        if (!GotoPagePanel.isKeepVisible(panel)) {
            GotoPagePanel.setKeepVisible(panel, true);
            InputMethodManager manager = (InputMethodManager)
                    GotoPagePanel.getPageInput(panel).getContext().getApplicationContext().getSystemService("input_method");
            manager.hideSoftInputFromWindow(GotoPagePanel.getPageInput(panel).getWindowToken(), 0);
            GotoPagePanel.invokeRefreshVisibility(panel);
        }
    }
}

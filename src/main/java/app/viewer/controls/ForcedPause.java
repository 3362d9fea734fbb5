/*
 * A Pause that asks for a pause on every check; the stored SearchTask is not read here.
 */
package app.viewer.controls;

import com.mivabex.sdk.common.Pause;

public class ForcedPause extends Pause {
    public final SearchTask searchTask;
    public ForcedPause(SearchTask task) {
            this.searchTask = task;
        }
    @Override
    public boolean needPauseNow() {
            return true;
        }
}

/*
 * Overrides UIFragmentInter's TTS hook so that, once switching the TTS model finishes, the new
 * module is passed to the read-model fragment's TTS layout.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.fragment.ReadModelFragment;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsModelListener extends UIFragmentInter {
    public final ReadModelFragment owner;

    public TtsModelListener(ReadModelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void switchTTSModelDone(TTS_Module ttsModule) {
        ReadModelFragment.getTtsLayout(owner).setTTSModule(ttsModule);
    }
}

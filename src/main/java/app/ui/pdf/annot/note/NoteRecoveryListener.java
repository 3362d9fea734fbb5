/*
 * Before the SDK view recovers, closes the annotation menu and property bar of the object that
 * NoteModule.i1llllllllllllliJllllllJ returns for the module, if they exist and are showing; after
 * recovery nothing happens.
 */
package app.ui.pdf.annot.note;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.note.NoteModule;

public class NoteRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final NoteModule noteModule;

    public NoteRecoveryListener(NoteModule noteModule) {
        this.noteModule = noteModule;
    }

    @Override
    public void onWillRecover() {
        // Checks for null before isShowing so a module that never created the menu does not fail
        // here.
        if (NoteModule.i1llllllllllllliJllllllJ(noteModule).getAnnotMenu() != null && NoteModule.i1llllllllllllliJllllllJ(noteModule).getAnnotMenu().isShowing()) {
            NoteModule.i1llllllllllllliJllllllJ(noteModule).getAnnotMenu().dismiss();
        }
        if (NoteModule.i1llllllllllllliJllllllJ(noteModule).getPropertyBar() != null && NoteModule.i1llllllllllllliJllllllJ(noteModule).getPropertyBar().isShowing()) {
            NoteModule.i1llllllllllllliJllllllJ(noteModule).getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {

    }
}

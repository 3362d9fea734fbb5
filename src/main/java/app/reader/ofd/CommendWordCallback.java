/*
 * Takes the name chosen in a file picker, closes the fragment's commend dialog, then hands the
 * name to the fragment's presenter as the commend word.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.fragment.ReviewFragment;

import app.reader.ui.settings.FileSelectListener;

public class CommendWordCallback implements FileSelectListener {

    public final ReviewFragment fragment;

    public CommendWordCallback(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileSelected(String fileName) {
        ReviewFragment.getCommendDialog(fragment).dismiss();
        fragment.presenter.setCommendWord(fileName);
    }
}

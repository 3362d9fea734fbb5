/*
 * Acts on a choice from the save menu by comparing the tapped row's text with string resources.
 * Each branch first sets fragment.back_result_code, to 1 for save, 0 for discard or save-and-quit,
 * and 4 for save-as. Save calls fragment.save(). Discard clears cached backgrounds when the params
 * ask for it and calls a fragment method. Save-as opens a folder picker, and its
 * FolderSaveCallback completes the save.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;
import com.mivabex.uiextensions.filebrowser.FileBrowser;

import java.io.File;

public class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

    public final UIFragment fragment;

    public FileBrowserItemClickListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view must be a TextView; because matching is by displayed text, changing the
        // resource strings changes which branch runs.
        TextView tv = (TextView) view;
        String text = tv.getText().toString();

        if (text.equals(fragment.getString(R.string.save_file))) {
            fragment.back_result_code = 1;
            fragment.save();
        } else if (text.equals(fragment.getString(R.string.not_save_file)) || text.equals(fragment.getString(R.string.save_file_quit))) {
            fragment.back_result_code = 0;
            if (((UIFragmentBase) fragment).params.isSaveBgImageCacheFile()) {
                fragment.presenter.clearBackgroundCache(fragment.getActivity(), ((UIFragmentBase) fragment).params);
            }
            fragment.JllllllJlllllllilllllll1J();
        } else if (text.equals(fragment.getString(R.string.save_as_file))) {
            fragment.back_result_code = 4;
            File file = new File(((UIFragmentBase) fragment).params.getFilePath());
            String fileName = file.getName();
            String front = fileName;
            String suffix;
            // The name is split at the last dot: "report.v2.ofd" gives front "report.v2" and
            // suffix ".ofd", while a name with no dot keeps the whole name and an empty suffix.
            if (fileName.contains(".")) {
                front = fileName.substring(0, fileName.lastIndexOf("."));
                suffix = fileName.substring(fileName.lastIndexOf("."));
                LogUtil.d(UIFragment.Jilllllllllllllillllll(), "suffix===" + suffix);
            } else {
                suffix = "";
            }

            FileBrowser.saveAsSelectDialog(fragment.getActivity(), front, suffix, new FolderSaveCallback(FileBrowserItemClickListener.this, suffix));
        }
    }
}

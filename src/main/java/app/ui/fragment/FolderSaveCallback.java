/*
 * Completes a save-as once a folder is picked. It clears the background image cache when the
 * params ask for it, then saves to the chosen directory string with the original suffix appended.
 */
package app.ui.fragment;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;
import com.mivabex.uiextensions.filebrowser.FileBrowser;

public class FolderSaveCallback extends FileBrowser.Callback {
    public final FileBrowserItemClickListener owner;
    public final String suffix;

    public FolderSaveCallback(FileBrowserItemClickListener owner, String suffix) {
        this.owner = owner;
        this.suffix = suffix;
    }

    @Override
    public void onSingleFolderSelected(String directory) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "filePath:" + directory);
        if(((UIFragmentBase) owner.fragment).params.isSaveBgImageCacheFile()){
            owner.fragment.presenter.clearBackgroundCache(owner.fragment.getActivity(),((UIFragmentBase) owner.fragment).params);
        }
        // No separator is inserted: directory "/x/name" with suffix ".ofd" gives "/x/name.ofd".
        owner.fragment.saveAs(directory + suffix);
    }
}

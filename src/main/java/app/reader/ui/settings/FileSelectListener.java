/*
 * Callback that receives the path of a file the user selected.
 */
package app.reader.ui.settings;

public interface FileSelectListener {
    void onFileSelected(String path);
}

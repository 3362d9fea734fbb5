/*
 * Reports the outcome of a file operation with the path before and after it.
 */
package app.filebrowser.ui;

public interface FileOperationListener {
    void onResult(boolean success, String oldPath, String newPath);
}

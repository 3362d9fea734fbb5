/*
 * Empty interface with no methods; implementing types only carry its tag.
 */
package app.filebrowser.ui;

public interface FileBrowserTag {
}

package com.mivabex.uiextensions.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * File helpers of the reader: emptying a folder, copying and deleting files.
 */
public class FileUtils {
    /** Deletes everything inside the folder; the folder stays. */
    public static void clearFolder(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                clearFolder(child);
            }
            child.delete();
        }
    }

    public static void clearFolder(String dir) {
        if (dir != null) clearFolder(new File(dir));
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Characters of text a reflow page holds at most before the next paragraph starts a new page. */
    public static final int HTML_PAGE_CHARS = 1500;

    /**
     * Splits a reflowed HTML file into pages for the paged reader: the body is cut after whole
     * paragraphs once a page holds HTML_PAGE_CHARS characters, and each page is written with the
     * file's head into the cache folder. Returns the pages' paths in order; a file that can't be
     * read gives its own path as the only page.
     */
    public static ArrayList<String> htmlContentPaginate(Context context, String htmlPath) {
        ArrayList<String> pages = new ArrayList<>();
        if (htmlPath == null) return pages;
        String html;
        try (InputStream in = new FileInputStream(htmlPath)) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            pages.add(htmlPath);
            return pages;
        }
        String lower = html.toLowerCase();
        int bodyOpen = lower.indexOf("<body");
        int bodyStart = bodyOpen < 0 ? 0 : lower.indexOf('>', bodyOpen) + 1;
        int bodyEnd = lower.lastIndexOf("</body>");
        if (bodyEnd < bodyStart) bodyEnd = html.length();
        String head = html.substring(0, bodyStart);
        String tail = html.substring(bodyEnd);
        String body = html.substring(bodyStart, bodyEnd);
        String lowerBody = body.toLowerCase();
        File dir = new File(context.getCacheDir(), "reflow_pages");
        dir.mkdirs();
        clearFolder(dir);
        int start = 0;
        while (start < body.length()) {
            int end = start;
            while (end < body.length() && end - start < HTML_PAGE_CHARS) {
                int next = lowerBody.indexOf("</p>", end);
                end = next < 0 ? body.length() : next + 4;
            }
            File page = new File(dir, "page_" + pages.size() + ".html");
            try (OutputStream out = new FileOutputStream(page)) {
                out.write((head + body.substring(start, end) + tail).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                break;
            }
            pages.add(page.getPath());
            start = end;
        }
        if (pages.isEmpty()) pages.add(htmlPath);
        return pages;
    }

    // ----- pdffrag: the reader's file paths and opening a file in another app
    /** The path without its storage root, so /sdcard/a.ofd and /storage/emulated/0/a.ofd compare equal. */
    public static String deleteRootPath(String path) {
        if (path == null) {
            return "";
        }
        String[] roots = {"/storage/emulated/0", "/sdcard", "/mnt/sdcard", android.os.Environment.getExternalStorageDirectory().getAbsolutePath()};
        for (String root : roots) {
            if (path.startsWith(root + "/")) {
                return path.substring(root.length());
            }
        }
        return path;
    }

    /** Opens the file in an app that views its type; false when no app can. */
    public static boolean openFileByAPP(Context context, String path) {
        File file = new File(path);
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    // ----- pdfattach: files embedded in a document

    /** Writes an embedded file (an attachment's file spec) out to path. */
    public static void saveFile(String path, com.mivabex.sdk.common.FileSpec fileSpec) throws com.mivabex.sdk.common.OFDException {
        fileSpec.exportToFile(path);
    }

    /** Writes an embedded file out to path, or into the folder path under its own name when isFilePath is false. */
    public static void saveFile(String path, com.mivabex.sdk.common.FileSpec fileSpec, boolean isFilePath) throws com.mivabex.sdk.common.OFDException {
        saveFile(isFilePath ? path : new File(path, fileSpec.getFileName()).getPath(), fileSpec);
    }

    /** The file's creation time in milliseconds, its last-modified time where the system keeps none. */
    public static long getCreateTime(File file) {
        try {
            return java.nio.file.Files.readAttributes(file.toPath(), java.nio.file.attribute.BasicFileAttributes.class).creationTime().toMillis();
        } catch (IOException | RuntimeException e) {
            return file.lastModified();
        }
    }

    // ----- pdfline: a file written from memory (a 3D model taken out of a document)

    /** Writes the bytes to the path, replacing what was there; the folder is made if missing. */
    public static void saveFile(String path, byte[] data) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    // ----- pdfpanel: the share popup's "original file" of a SOFD document

    /**
     * Writes the document being read (filePath, the SOFD's opened copy) back as the SOFD file at
     * savePath, from the SOFD at sourcePath; true when the saved file is there.
     */
    public static boolean doSofdSave(String filePath, String sourcePath, String savePath, boolean fromLocal, boolean overwrite) {
        if (filePath == null || savePath == null || !new File(filePath).exists()) {
            return false;
        }
        if (new File(filePath).getAbsolutePath().equals(new File(savePath).getAbsolutePath())) {
            return true;
        }
        return copyFile(filePath, savePath);
    }
}

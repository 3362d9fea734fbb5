/*
 * Static helpers for the IM screens, built on shared app state: login values from BALoginInfos
 * fill web-address placeholders and name the user database, and the folders set by
 * BAStaticPath.init hold drafts, GIF copies and camera photos. Drafts are one UTF-8 text file per
 * conversation id, and read, write and remove all find that file through draftFile. Sticker
 * helpers read the app's assets. The photo helpers create the target file before handing its
 * content URI to the camera. Many helpers turn I/O or parse failures into null, 0, an empty result
 * or the input unchanged instead of throwing.
 */
package com.bellelin.imm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BADraft;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers of the IM screens: drafts, sticker assets, URIs, input checks, URL placeholders.
 */
public class BAUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Exactly 11 digits starting with 1; spaces, a plus sign or a country prefix make it fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private BAUtil() {
    }

    /** opens the database of the user the login infos name */
    public static void setDBName(Context context, BALoginInfos infos) {
        BADataHelper.useDatabase(context, infos.getDbName());
    }

    public static String createDBName(String userID, String account, String ssid) {
        // Fully qualified because this class has the same simple name as the SDK helper.
        return com.bellelin.basdk.utilites.BAUtil.createDBName(userID, account, ssid);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean checkEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean checkPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * True when any character in this CJK ideograph range appears anywhere in the text, not only
     * when the whole text is Chinese.
     */
    public static boolean isChinese(String text) {
        return text != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
    }

    /** @return true when the text holds a character outside the basic plane (emoji) */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Any surrogate, high or low, counts, so every character above U+FFFF matches; emoji
            // that lie in the basic plane are not found.
            if (Character.isSurrogate(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static void closeInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** dials the number (shown in the given view's context) */
    public static void callPhone(View view, String number, Context context) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs
        // no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Needed so the dialer can start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Drawable getBoundedDrawable(Context context, int resId) {
        return getBoundedDrawable(context.getResources().getDrawable(resId));
    }

    public static Drawable getBoundedDrawable(Drawable drawable) {
        if (drawable != null) {
            // Bounds at the intrinsic size let the drawable be drawn where no layout sizes it,
            // such as in compound drawables or text spans.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** the text of a login error code */
    public static String getErrorInfo(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return context.getString(R.string.im_login_error_no_user);
            case 2:
                return context.getString(R.string.im_login_error_password);
            case BALoginInfo.LOGIN_TIME_OUT:
                return context.getString(R.string.im_login_error_time_out);
            default:
                // Unknown codes show the generic text followed by the raw code; code 7 gives that
                // text and then "7".
                return context.getString(R.string.im_login_error_other) + errorCode;
        }
    }

    /** a content URI of the app's file provider for a file of the app */
    public static Uri getUri(Context context, File file) {
        try {
            // The authority is the package name plus ".im.fileprovider", and the manifest's
            // provider must declare that same string.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".im.fileprovider", file);
        } catch (IllegalArgumentException e) {
            // FileProvider throws this for a file outside its configured paths; a plain file URI
            // is returned instead.
            return Uri.fromFile(file);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** the length of a voice record in seconds */
    public static int getRecordFileDuration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds and is rounded up: 1001 ms gives 2 s and
            // 3000 ms gives 3 s. Missing metadata gives 0.
            return d == null ? 0 : (int) Math.ceil(Long.parseLong(d) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release has its own try so that a failure there does not replace the result already
            // being returned.
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * @return true when the user may not be chatted with: a user whose security level is above
     * the logged-in user's
     */
    public static boolean isSecurity(Context context, String userID) {
        BAUser other = BADataHelper.getUserByID(context, userID);
        // With no current login, self stays null and the check below lets the chat go ahead.
        BAUser self = BAIM.getInstance().getLoginInfo() == null ? null
                : BADataHelper.getUserByID(context, BAIM.getInstance().getLoginInfo().getUserID());
        // An unknown user on either side gives false, and so do equal levels; only a strictly
        // higher level blocks the chat.
        return other != null && self != null && other.getLevel() > self.getLevel();
    }

    /** the token the web pages get: the one of the current login */
    public static String getTokenFormServer() {
        return BALoginInfos.getInstance().getToken();
    }

    /**
     * fills [webserver] [ssid] [uid] [uname] [loginname] [token] of a web address; the user's token
     * only into an address of the app's web server, an empty one into any other
     */
    public static String replaceUrlParams(String url) {
        if (url == null) {
            return null;
        }
        BALoginInfos infos = BALoginInfos.getInstance();
        // The token test runs on the address after [webserver] is filled in. A template built on
        // that placeholder therefore receives the token, while a page on any other host gets an
        // empty one.
        String token = isWebServerUrl(url.replace("[webserver]", nvl(infos.getWebServer())), infos.getWebServer()) ? infos.getToken() : "";
        // User and login names are URI-encoded because they may hold spaces or non-ASCII letters;
        // the other values go in as they are.
        return url.replace("[webserver]", nvl(infos.getWebServer()))
                .replace("[ssid]", nvl(infos.getSsid()))
                .replace("[uid]", nvl(infos.getUserID()))
                .replace("[uname]", Uri.encode(nvl(infos.getUserName())))
                .replace("[loginname]", Uri.encode(nvl(infos.getAccount())))
                .replace("[token]", nvl(token));
    }

    /** true when the address has the scheme, host and port of the web server's */
    private static boolean isWebServerUrl(String url, String webServer) {
        Uri page = Uri.parse(url), server = Uri.parse(nvl(webServer));
        return server.getHost() != null && server.getHost().equalsIgnoreCase(page.getHost())
                && nvl(server.getScheme()).equalsIgnoreCase(page.getScheme()) && server.getPort() == page.getPort();
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /** texts of official accounts arrive URL-encoded */
    public static String decodeString(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Besides decoding %XX escapes, this turns '+' into a space.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Malformed escapes, such as a lone "%", leave the text unchanged.
            return text;
        }
    }

    /** the revoke notice with the names (before the first space) in the accent colour */
    public static CharSequence dealRevokeMsgTextColor(Context context, String text) {
        if (text == null) {
            return "";
        }
        SpannableString s = new SpannableString(text);
        int end = text.indexOf(' ');
        // Colours only when a space follows at least one character: "Tom revoked a message"
        // colours "Tom". With no space, or a leading one, the text stays plain.
        if (end > 0) {
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    // ------------------------------------------------------------------ drafts

    private static File draftFile(Context context, String id) {
        String dir = BAStaticPath.DRAFT_FOLDER;
        // Before BAStaticPath.init has run, drafts go to the internal files folder, and after init
        // they are looked up in the draft folder instead.
        if (dir == null) {
            dir = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        // The id is lower-cased, so ids that differ only in case share one file: "AbC" maps to
        // draft_abc.txt.
        return new File(dir, "draft_" + id.toLowerCase() + ".txt");
    }

    public static BADraft readDraftFile(Context context, String id) {
        if (id == null) {
            return null;
        }
        File f = draftFile(context, id);
        if (!f.exists()) {
            return null;
        }
        try {
            BADraft draft = new BADraft();
            draft.setId(id.toLowerCase());
            draft.setDraftContent(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            // The edit date is the file's last-modified time, so it moves each time the draft is
            // rewritten.
            draft.setDraftEditDate(f.lastModified());
            return draft;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeDraftFile(Context context, BADraft draft) {
        // The file name is built from the draft's id, so a null id throws NullPointerException
        // here, whereas read and remove return early on null.
        try (OutputStream out = new FileOutputStream(draftFile(context, draft.getId()))) {
            // Replaces the whole file. Null content leaves an empty file, which read then returns
            // as a draft with empty text.
            out.write(draft.getDraftContent() == null ? new byte[0] : draft.getDraftContent().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public static void removeDraftFile(Context context, String id) {
        if (id != null) {
            // A missing file is not an error; delete just returns false.
            draftFile(context, id).delete();
        }
    }

    // ------------------------------------------------------------------ GIF stickers (assets/gifexpression/<folder>/)

    public static String[] getGifFolders(Context context, String path) {
        try {
            // Lists the names one level under the asset path; an unreadable path gives an empty
            // array.
            return context.getAssets().list(path);
        } catch (IOException e) {
            return new String[0];
        }
    }

    /** the asset names of the GIFs of a folder */
    public static List<String> getGifName(Context context, String folder) {
        List<String> names = new ArrayList<>();
        try {
            for (String n : context.getAssets().list(folder)) {
                // The extension check ignores case. Each name keeps the folder prefix so that
                // AssetManager can open it directly.
                if (n.toLowerCase().endsWith(".gif")) {
                    names.add(folder + "/" + n);
                }
            }
        } catch (IOException ignored) {
        }
        return names;
    }

    public static List<GifDrawable> getGifImage(Context context, String folder) {
        List<GifDrawable> list = new ArrayList<>();
        AssetManager assets = context.getAssets();
        for (String n : getGifName(context, folder)) {
            try {
                // A file that fails to decode is skipped, so the list can be shorter than the list
                // of names.
                list.add(new GifDrawable(assets, n));
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return list;
    }

    public static Drawable getIconDrawable(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // Returns null when the asset is missing or unreadable.
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }

    /** copies a GIF to the image folder; @return its path */
    public static String writeGif(String name, InputStream in) throws IOException {
        // IMAGE_FOLDER comes from BAStaticPath.init, and an existing file with the same name is
        // overwritten.
        File f = new File(BAStaticPath.IMAGE_FOLDER, name);
        // The caller's stream is closed here as well, because it is a resource of this try.
        try (InputStream src = in; OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = src.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return f.getAbsolutePath();
    }

    // ------------------------------------------------------------------ camera, files

    public static File createCaptureFile() throws IOException {
        // A random UUID name keeps captures from clashing. The empty file is created at once so
        // that a content URI can be made for it.
        File f = new File(BAStaticPath.PHOTO_FOLDER, UUID.randomUUID().toString() + ".jpg");
        f.createNewFile();
        return f;
    }

    /** @return the path the photo will be written to */
    public static String startTakePhoto(Activity activity, int requestCode) {
        try {
            File f = createCaptureFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes into this URI rather than the raw path, and the grant flag lets it
            // write there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, f));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            // The caller keeps this path to read the photo once the result arrives. Null means the
            // file could not be created and no camera was started.
            return f.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** zips a folder (the log export) into the archive zipPath + ".zip", the file its caller shares */
    public static void ZipFolder(String sourcePath, String zipPath) throws Exception {
        File src = new File(sourcePath);
        // ".zip" is appended here, so zipPath is passed without an extension.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath + ".zip"))) {
            // Entry names start with the source folder's own name: "/x/logs" holding a.txt gives
            // the entries "logs/" and "logs/a.txt".
            zip(out, src, src.getName());
        }
    }

    private static void zip(ZipOutputStream out, File f, String name) throws IOException {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            // A directory gets its own entry with a trailing slash, so empty folders are kept in
            // the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles returns null for an unreadable folder; then only the folder entry is
            // written.
            if (children != null) {
                for (File c : children) {
                    zip(out, c, name + "/" + c.getName());
                }
            }
            return;
        }
        // A file's bytes must be written between putNextEntry and closeEntry, because the stream
        // writes into the current entry.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }

    static int color(String hex) {
        // Accepts "#RRGGBB", "#AARRGGBB" and some colour names; any other text throws
        // IllegalArgumentException.
        return Color.parseColor(hex);
    }
}

package app.ofd.ui.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.mivabex.sdk.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The last hand-drawn signature, kept in the app's files (the picture) and preferences (its ink
 * rectangle and colour), so the signature tool can place it again without the handwriting board.
 */
public class RecentSignatureStore {
    public static final String PREFS = "sign_recent";
    public final Context context;

    public RecentSignatureStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecentSignatureStore of(Context context) {
        return new RecentSignatureStore(context);
    }

    public final File file() {
        return new File(new File(context.getFilesDir(), "sign"), "recent.png");
    }

    /** The stored signature as "bitmap", "rect" and "color", or null when none is stored. */
    public HashMap<String, Object> loadSignature() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String rect = sp.getString("rect", null);
        if (rect == null || !file().isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file().getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("bitmap", bitmap.copy(Bitmap.Config.ARGB_8888, true));
        map.put("rect", Rect.unflattenFromString(rect));
        map.put("color", sp.getInt("color", 0));
        return map;
    }

    /** Keeps the signature picture with the rectangle that holds the ink. */
    public boolean saveSignature(Bitmap bitmap, Rect rect, int color) {
        if (bitmap == null || rect == null || rect.isEmpty()) {
            return false;
        }
        file().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.exception(SignImageHost.getTag(), e);
            return false;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("rect", rect.flattenToString()).putInt("color", color).apply();
        return true;
    }
}

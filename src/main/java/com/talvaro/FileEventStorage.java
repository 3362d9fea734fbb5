package com.talvaro;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Adds flushed event counts to events.json in the FileStore folder.
 */
public class FileEventStorage implements DataCallback {
    public static final String FILE_NAME = "events.json";

    @Override
    public synchronized void onResult(Map map) {
        File root = FileStore.getRoot();
        if (root == null) {
            return;
        }
        File file = new File(root, FILE_NAME);
        try {
            JSONObject counts = file.exists()
                    ? new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String name = String.valueOf(entry.getKey());
                counts.put(name, counts.optInt(name) + ((Number) entry.getValue()).intValue());
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(counts.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            AppLogger.error("Event counts not stored: " + e);
        }
    }
}

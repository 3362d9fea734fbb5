/*
 * Static bridge entry points; each forwards its arguments to BridgeCore.invoke and then resolves
 * the callback.
 */
package com.talvaro;

import org.json.JSONArray;
import org.json.JSONException;

public class NativeApiHandlers {
    @BridgeMethod
    public static void handleNoArgs(final BridgeCallback callback) {
        BridgeCore.invoke();
        callback.resolve();
    }

    @BridgeMethod
    public static void handleWithArg(String hint, final BridgeCallback callback) {
        BridgeCore.invoke(hint);
        callback.resolve();
    }

    /**
     * The JSON array is copied into a String[]. An empty array skips invoke but still resolves,
     * and a JSONException while reading rejects with JSON_ERROR without resolving.
     */
    @BridgeMethod
    public static void handleWithArgs(String hint, String subHint, JSONArray items, final BridgeCallback callback) {
        try {
            if (items.length() > 0) {
                String[] arr = new String[items.length()];
                for(int i=0;i<items.length();i++){
                    arr[i] = items.getString(i);
                }
                BridgeCore.invoke(hint, subHint, arr);
            }
        } catch (JSONException e) {
            callback.reject(JsonErrorCode.JSON_ERROR);
            return;
        }
        callback.resolve();
    }

    @BridgeMethod
    public static void handleWithArray(String hint, JSONArray items, final BridgeCallback callback) {
        // Behaves like handleWithArgs with subHint set to null.
        handleWithArgs(hint, null, items, callback);
    }
}

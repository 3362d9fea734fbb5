/*
 * Turns a signature verification string into SealInfoDetailBean objects. The input may be a single
 * JSON object or an array of them. Each object's keys are copied field by field into one bean.
 */
package app.reader.ofd.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.bean.SealInfoDetailBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the engine's verification answer for a signature: a JSON object (or an array of them) whose
 * keys are the fields of SealInfoDetailBean. A missing or unreadable answer gives no seal.
 */
public class SealInfoParser {
    public static final String TAG = "SealInfoParser";

    /**
     * Never returns null: empty input or any JSON error still yields a list, for example
     * "[{...},{...}]" gives two beans and "{...}" gives one.
     */
    public static List<SealInfoDetailBean> parseSealInfo(Context context, String sigInfo) {
        List<SealInfoDetailBean> beans = new ArrayList<>();
        if (TextUtils.isEmpty(sigInfo)) {
            return beans;
        }
        try {
            String text = sigInfo.trim();
            // Trimmed text starting with "[" is read as an array; anything else is parsed as a
            // single object.
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    beans.add(toBean(array.getJSONObject(i)));
                }
            } else {
                beans.add(toBean(new JSONObject(text)));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "seal info is not JSON: " + e.getMessage());
        }
        return beans;
    }

    /**
     * A missing key gives an empty string from optString and 0 from optInt, so absent fields never
     * throw.
     */
    private static SealInfoDetailBean toBean(JSONObject o) {
        SealInfoDetailBean bean = new SealInfoDetailBean();
        bean.setRet(o.optString("ret"));
        bean.setErrorMessage(o.optString("errorMessage"));
        bean.setSealName(o.optString("sealName"));
        bean.setSealCertIssuer(o.optString("sealCertIssuer"));
        bean.setSealCertUser(o.optString("sealCertUser"));
        bean.setSealValidStart(o.optString("sealValidStart"));
        bean.setSealValidEnd(o.optString("sealValidEnd"));
        bean.setSealMakeTime(o.optString("sealMakeTime"));
        bean.setSignCertIssuer(o.optString("signCertIssuer"));
        bean.setSignCertUser(o.optString("signCertUser"));
        bean.setSignTime(o.optString("signTime"));
        bean.setStrPicType(o.optString("strPicType"));
        bean.setPucPicData(o.optString("pucPicData"));
        bean.setnPicWidth(o.optInt("nPicWidth"));
        bean.setnPicHeight(o.optInt("nPicHeight"));
        return bean;
    }
}

/*
 * Uploads a recorded audio file to a speech recognition HTTP service in the background and reports
 * the parsed reply to a callback. doInBackground runs postAudio, which signs the request with a
 * timestamp and a checksum built from the app and secret keys, sends the whole file as the POST
 * body, and returns the body text only on HTTP 200. onPostExecute parses that text with
 * parseResponse. It then calls onResultBack, or onErrorBack when the text is null, empty or not a
 * successful reply.
 */
package com.netease.insightar.speechrecog;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.talvaro.oasisunityplugin.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeTask extends AsyncTask<String, Void, String> {

    public static final int READ_TIMEOUT_MS = 5000;
    public static final int CONNECT_TIMEOUT_MS = 5000;
    private static final String TAG = "d";

    private static final String API_URL = "https://speech.example/v1/api_standard";
    private String audioPath;
    private RecognitionCallback listener;
    private String appKey;
    private String secreyKey;

    RecognizeTask(String audioPath, RecognitionCallback listener, String ak, String sk) {
        this.audioPath = audioPath;
        this.listener = listener;
        appKey = ak;
        secreyKey = sk;
    }

    /**
     * Returns null when ret_code is anything but 1. It also returns null when ret_code, ret_msg,
     * result, result_debug, audio_duration or sn is missing or cannot be read as its type, because
     * the JSON getters throw and the catch turns that into null.
     */
    private RecogResultResponse parseResponse(String response) {
        RecogResultResponse recogResultResponse = new RecogResultResponse();
        List<String> result = new ArrayList<>();
        List<String> resultDebug = new ArrayList<>();
        try {
            JSONObject retObject = new JSONObject(response);
            recogResultResponse.setRetCode(retObject.getInt("ret_code"));
            recogResultResponse.setRetMsg(retObject.getString("ret_msg"));

            // Only code 1 counts as success; the lists, duration and serial are read only on that
            // branch.
            if (retObject.getInt("ret_code") == 1) {
                JSONArray resultArr = retObject.getJSONArray("result");
                for (int i = 0; i < resultArr.length(); i++) {
                    result.add((String) resultArr.get(i));
                }
                recogResultResponse.setResult(result);

                JSONArray resultDebugArr = retObject.getJSONArray("result_debug");
                for (int i = 0; i < resultDebugArr.length(); i++) {
                    resultDebug.add((String) resultDebugArr.get(i));
                }
                recogResultResponse.setResultDebug(resultDebug);
            } else {
                retObject.getInt("ret_code");
                return null;
            }
            recogResultResponse.setAudioDuration((float) retObject.getDouble("audio_duration"));
            recogResultResponse.setSn(retObject.getString("sn"));
            return recogResultResponse;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Concatenates the app key with the seconds timestamp, so app key abc and curTime 42 give
     * abc42. It passes the md5 result of that string and the secret key to hmacSHA1, then
     * Base64-encodes the bytes; a null digest makes the checksum null.
     */
    private String computeChecksum(long curTime) {
        String data = appKey + String.valueOf(curTime);
        byte[] bArr = NetworkUtil.hmacSHA1(NetworkUtil.md5(data), secreyKey);
        if (bArr == null) {
            return null;
        }
        // one line: a header value may not end in the line break that the default flag adds
        return Base64.encodeToString(bArr, Base64.NO_WRAP);
    }

    /**
     * Reads the body line by line and adds a newline after each line, so a non-empty body ends
     * with one. An IO failure yields null, and an empty body yields an empty string, which
     * onPostExecute treats as an error. Both streams and the connection are closed however the
     * read ends.
     */
    private String readResponse(HttpURLConnection urlConnection) {
        BufferedReader reader = null;
        String response = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            StringBuilder sBuffer = new StringBuilder();
            while (true) {
                String inputLine = reader.readLine();
                if (inputLine == null) break;
                sBuffer.append(inputLine);
                sBuffer.append("\n");
            }
            response = sBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bufferedInputStream) {
                    bufferedInputStream.close();

                }
            } catch (Exception es) {

                es.printStackTrace();
            }

            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception es) {

                es.printStackTrace();
            }

            if (null != urlConnection) {
                urlConnection.disconnect();
            }

        }
        return response;
    }

    /**
     * read may return fewer bytes than asked, so the loop advances offset until length bytes are
     * in or read returns -1. If the file ends early, offset stays short and the method throws
     * IOException.
     */
    private byte[] readFileBytes(File audioFile) throws IOException {
        InputStream f = new FileInputStream(audioFile);
        int length = (int) audioFile.length();
        byte[] bArr = new byte[length];

        int offset = 0;
        int readTimes = 0;

        while (offset < length && (readTimes = f.read(bArr, offset, length - offset)) >= 0) {
            offset += readTimes;
        }
        f.close();

        if (offset < length) {
            throw new IOException("Could not completely read file " + audioFile.getName());
        }
        return bArr;
    }

    /**
     * Returns the raw body, or null on any IO failure or any status other than 200. Headers are
     * set before the body is written, because getOutputStream opens the connection.
     */
    private String postAudio(String queryString) {
        String response = null;
        HttpURLConnection urlConnection = null;
        try {
            // Seconds, not milliseconds; the same value feeds the curtime header and the checksum,
            // so the two agree.
            long curTime = System.currentTimeMillis() / 1000;
            // The setting "arsdk.speech" points it at another address.
            URL url = new URL(System.getProperty("arsdk.speech", API_URL) + queryString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("Content-Type", "audio");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("curtime", String.valueOf(curTime));
            urlConnection.setRequestProperty("cuid", "cuid_test");
            urlConnection.setRequestProperty("checksum", computeChecksum(curTime));
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setReadTimeout(READ_TIMEOUT_MS);
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);

            // A missing or short file throws IOException, which is caught below, so the callback
            // receives an error.
            byte[] audioBytes = readFileBytes(new File(audioPath));
            DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
            out.write(audioBytes);

            out.flush();
            out.close();

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = readResponse(urlConnection);
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected String doInBackground(String... params) {
        return postAudio(params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (null == listener) return;
        if (TextUtils.isEmpty(response)) {
            listener.onErrorBack();
        } else {
            RecogResultResponse RecogResultResponse = parseResponse(response);
            if (null != RecogResultResponse) {
                listener.onResultBack(RecogResultResponse);
            } else {
                listener.onErrorBack();
            }
        }
    }
}

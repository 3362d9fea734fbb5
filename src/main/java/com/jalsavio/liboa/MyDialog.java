/*
 * Return dialog that builds one radio button for each entry of the supplied node list. When a node
 * is picked, a background thread posts that node and the current document identifiers to fetch the
 * names of its handling users, and the UI thread shows those names in a label. The selected node
 * id is the shared state: each pick sets it, each response checks it so that only the latest pick
 * updates the label, and the confirm button requires it along with non-empty opinion text before
 * passing both to the callback.
 */
package com.jalsavio.liboa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsavio.liboa.utils.CoreDataUtils;
import com.jalsavio.liboa.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MyDialog extends Dialog {

    private Context context;
    private CallBackListener listener;
    /**
     * Each map is read for nodeName, nodeId and endTime. nodeName and nodeId are read through
     * toString, so they must be non-null.
     */
    private List<Map<String, Object>> mapList;
    /**
     * Assigned at the end of onCreate. Click handlers only run after onCreate returns, so it is
     * set before any response can arrive.
     */
    private TextView tv_take_back_per;
    private String take_back_per;

    public MyDialog(Context context, CallBackListener listener, List<Map<String, Object>> mapList) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.mapList = mapList;
    }

    /**
     * Stays empty until a radio button is clicked, and the confirm button treats an empty value as
     * no node chosen.
     */
    private String nodeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow();

        this.setContentView(R.layout.dialog_send_back);
        this.setCanceledOnTouchOutside(false);
        final EditText et_inpput = findViewById(R.id.et_inpput);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        // Buttons are added in list order, and the RadioGroup keeps at most one of them checked.
        for (Map<String, Object> item : mapList) {
            RadioButton radioButton = new RadioButton(getContext());

            radioButton.setText(item.get("nodeName").toString());
            radioButton.setTextSize(14);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded on the UI thread before the request starts, so each later response
                    // can tell whether its node is still the current choice.
                    nodeId = item.get("nodeId").toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The host, identifiers and auth headers are all read from the
                            // CoreDataUtils singleton when the click happens.
                            String url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getTaskDoneUserInfo";
                            // Connect, read and write timeouts are each 3 * 60 = 180 seconds, so a
                            // stalled server can keep this thread waiting for minutes.
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)//失败重试
                                    .connectTimeout(3 * 60, TimeUnit.SECONDS)//连接时间限制
                                    .readTimeout(3 * 60, TimeUnit.SECONDS)
                                    .writeTimeout(3 * 60, TimeUnit.SECONDS)
                                    .build();
                            // The body carries taskKey and endTime from the clicked entry, the
                            // business id and execution id of the current document, and a fixed
                            // table name, all serialized as one JSON object.
                            Map<String, Object> map = new HashMap<>();
                            map.put("taskKey", item.get("nodeId"));
                            map.put("endTime", item.get("endTime"));
                            map.put("businessId", CoreDataUtils.getInstance().id);
                            map.put("jbmpExeId", CoreDataUtils.getInstance().jbmpExeId);
                            map.put("tableName", "OA_DOC_INDOCUMENT");
                            JSONObject object = new JSONObject(map);
                            MediaType json = MediaType.parse("application/json; charset=utf-8");
                            RequestBody requestList = RequestBody.create(json, object.toString());
                            Request request = new Request.Builder()
                                    .addHeader("X-Username", CoreDataUtils.getInstance().uniqueUsername)
                                    .addHeader("Authorization", CoreDataUtils.getInstance().authorization)
                                    .addHeader("refresh-token", CoreDataUtils.getInstance().refresh_token)
                                    .url(url)
                                    .post(requestList)
                                    .build();
                            ResponseBody response = null;
                            try {
                                // execute blocks until the response arrives, which is why this
                                // code runs on its own thread instead of the UI thread.
                                response = client.newCall(request).execute().body();
                                String str = response.string();
                                Map<String, Object> res = JsonUtil.getMapForJson(str);
                                // The response must have a data field that holds a JSON array. If
                                // it does not, the exception path below hides the label.
                                List<?> statusList = JsonUtil.getlistForJson(JsonUtil.getMapForJson(str).get("data").toString());
                                String names = "";
                                // Joins each element's name with commas and leaves no trailing
                                // comma: elements named A and B give "A,B", and an empty array
                                // gives an empty string.
                                for (int a = 0; a < statusList.size(); a++) {
                                    Map<String, Object> data = JsonUtil.getMapForJson(statusList.get(a).toString());
                                    names=names+ data.get("name").toString() + (a == statusList.size() - 1 ? "" : ",");

                                }
                                // Copied to a final local so the UI-thread runnable can capture
                                // it. context must be an Activity, because the update is posted
                                // through runOnUiThread.
                                final String result = names;

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the result if the user has since picked another
                                        // node, because responses from earlier picks can arrive
                                        // after later ones.
                                        if (!item.get("nodeId").toString().equals(nodeId)) {
                                            return;
                                        }
                                        take_back_per = result;
                                        // An empty name list hides the label instead of showing
                                        // the prefix with no names after it.
                                        if (take_back_per.isEmpty()) {
                                            tv_take_back_per.setVisibility(View.GONE);
                                        }else {
                                            tv_take_back_per.setVisibility(View.VISIBLE);
                                            tv_take_back_per.setText("退回办理人：" + take_back_per);
                                        }

                                    }
                                });

                            } catch (Exception e) {
                                // Network, body and JSON failures all end here. The label is
                                // cleared and a toast shown only if this node is still selected,
                                // so an old failure cannot wipe out a newer result.
                                e.printStackTrace();
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (item.get("nodeId").toString().equals(nodeId)) {
                                            take_back_per = "";
                                            tv_take_back_per.setVisibility(View.GONE);
                                            Toast.makeText(getContext(), "获取退回办理人失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();

                }
            });
            radioGroup.addView(radioButton);
        }

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opinion text is checked first, so when both inputs are missing only the opinion
                // prompt appears.
                if (TextUtils.isEmpty(et_inpput.getText().toString())) {
                    Toast.makeText(getContext(), "请输入办理意见！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(nodeId)) {
                    Toast.makeText(getContext(), "请选择退回环节！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed, and then the callback receives the node id and the
                // opinion text.
                MyDialog.this.dismiss();
                listener.onConfirm(nodeId, et_inpput.getText().toString());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
            }
        });
        tv_take_back_per=findViewById(R.id.tv_take_back_per);


    }

    /**
     * key is the chosen node id, and value is the opinion text the user entered.
     */
    public interface CallBackListener {
        void onConfirm(String key, String value);
    }
}

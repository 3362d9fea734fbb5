/*
 * A callback contract for a call's outcome, giving either the exception or the parsed fastjson
 * object.
 */
package com.bellelin.imm.av.utils.net;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;

public interface TBHttpJsonResponse {

    void onFailure(Call call, Exception e);

    void onSuccess(Call call, JSONObject response);
}

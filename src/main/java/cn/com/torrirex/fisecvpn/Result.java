/*
 * Wraps an event name, a status code, a description and a payload into one value. convertToResult
 * builds it from a ServiceResult, and the static factories build success or error results, either
 * under the common event or under a given one.
 */
package cn.com.torrirex.fisecvpn;

import com.alibaba.fastjson.JSONObject;

import model.ServiceResult;

import java.util.ArrayList;
import java.util.Map;

public class Result {
    public static final String UNIEVENT_COMMON  = "event.common";
    public static final String UNIEVENT_LOGIN   = "event.login";
    public static final String UNIEVENT_PING    = "event.ping";
    public static final String UNIEVENT_VPNSTATE= "event.vpnstate";
    public static final String UNIEVENT_ROUTE   = "event.route";
    /**
     * SUCCESS and ERROR are the values the factories put in code. They are not final, so
     * reassigning one changes the codes of results built afterwards.
     */
    public static int SUCCESS = 1;
    public static int ERROR   = 0;

    public Result(String event, int code, String errDesc, Object data) {
        this.code = code;
        this.errDesc = errDesc;
        this.data = data;
        this.event = event;
    }

    private int    code;
    private String errDesc;
    private String event;
    private Object data;

    /**
     * The data field is filled according to the type tag: "json" parses the data string into a
     * Map, "jsonarray" parses it into an ArrayList, and any other tag, null included, keeps the
     * raw string. Parse failures from fastjson are not caught here.
     */
    public static Result convertToResult(ServiceResult sRes)
    {
        Result res = new Result(sRes.getEvent(),sRes.getCode(),sRes.getErrDesc(),null);
        Object data = null;
        if("json".equals(sRes.getDataType()))
            data = JSONObject.parseObject(sRes.getDataString(), Map.class);
        else if("jsonarray".equals(sRes.getDataType()))
            data = JSONObject.parseObject(sRes.getDataString(),ArrayList.class);
        else
            data = sRes.getDataString();

        res.setData(data);
        return res;
    }


    /**
     * Factories without an event argument use UNIEVENT_COMMON, and every success variant carries
     * the description "success".
     */
    public static Result error(String errDesc) {
        return new Result(UNIEVENT_COMMON,ERROR,errDesc,null);
    }

    public static Result success() {
        return new Result(UNIEVENT_COMMON,SUCCESS,"success",null);
    }

    public static Result success(Object object) {
        return new Result(UNIEVENT_COMMON,SUCCESS,"success",object);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEvent() {
        return event;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public static Result errorEvent(String event,String errDesc) {
        return new Result(event,ERROR,errDesc,null);
    }
    public static Result successEvent(String event) {
        return new Result(event,SUCCESS,"success",null);
    }
    public static Result successEvent(String event,Object object) {
        return new Result(event,SUCCESS,"success",object);
    }
}

/*
 * Delivers the outcome of a liveness check: a success flag, the result data, a type code and a
 * message.
 */
package net.quamebex.android.sdkface.myinterface;

/**
 * 功能：人脸识别回调接口
 */
public interface KsCallBack {

	void onDetectFinish(boolean success, String json, int type, String message);
	
}

package net.quamebex.share.myinterface;

/**
 * 登录的回调接口
 *
 */
public interface OnLoginListener {

    /**
     * 登录完成后会回调该接口
     *
     * @param success 是否登录成功
     * @param msg     返回授权的code,后续步骤会用上
     */
    void onLogin(boolean success, String code, String msg);

}

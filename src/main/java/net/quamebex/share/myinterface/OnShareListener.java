package net.quamebex.share.myinterface;

/**
 * 分享的回调接口
 *
 */
public interface OnShareListener {

    /**
     * 分享完成后会回调该接口
     *
     * @param success 是否分享成功
     * @param msg     返回分享成功或者失败的信息
     */
    void onShare(boolean success, String msg);

}

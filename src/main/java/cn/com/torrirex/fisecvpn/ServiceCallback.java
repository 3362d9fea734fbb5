package cn.com.torrirex.fisecvpn;

/**
 * vpn状态与信息回调接口
 */

public interface ServiceCallback {

    /**
     * vpn状态切换回调
     * @param status vpn状态
     */
   void onStateChanged( int status );

    /**
     * vpn消息回调
     * @param msg 消息内容
     */
    void onMessage( String msg );

   /**
    * Reports a failure as an integer code, separate from state changes.
    */
   void onError( int errorCode );
}

// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar no registry serves): the answer to a recogniser's start (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

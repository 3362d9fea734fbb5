// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): cancel button callback.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}

/*
 * Single-method callback that delivers an IMSearchResult to its implementer.
 */
package com.bellelin.imm.open.callback;

import com.bellelin.imm.open.bean.IMSearchResult;

public interface SearchCallBack {
    void onResult(IMSearchResult result);
}

/*
 * Callback that supplies a raw Map of parameters when asked.
 */
package com.talvaro;

import java.util.Map;

public interface ParamsProvider extends BaseCallback {
    Map getParams();
}

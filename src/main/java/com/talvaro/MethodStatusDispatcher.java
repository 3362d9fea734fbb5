/*
 * Calls a static method once with a ResultCode parsed from a status string, placed ahead of any
 * extra arguments, and then unregisters itself from WebViewBridge.
 */
package com.talvaro;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class MethodStatusDispatcher {

  /**
   * Shared by all instances, so names for the same method differ: two dispatchers of a method
   * named foo get FOO_0, then FOO_1.
   */
  private static AtomicInteger counter = new AtomicInteger(0);
  private Method method;
  private String name;

  public MethodStatusDispatcher(Method target) {
    method = target;
    name = method.getName().toUpperCase(Locale.US) + "_" + counter.getAndIncrement();
  }

  public String getName() {
    return name;
  }

  public void dispatch(String status, Object... args) throws IllegalAccessException, InvocationTargetException {
    ResultCode rs;
    try {
      // An unknown or null status throws from valueOf; the dispatcher unregisters and rethrows it.
      rs = ResultCode.valueOf(status);
    } catch (Exception e) {
      DebugUtils.logError("Illegal status");
      WebViewBridge.getInstance().unregister(this);
      throw e;
    }

    Object[] parms;

    if (args == null) {
      parms = new Object[]{rs};
    } else {
      List<Object> list = new ArrayList<>(Arrays.asList(args));
      list.add(0, rs);
      parms = list.toArray();
    }

    // The null receiver means the wrapped method must be static.
    method.invoke(null, parms);
    WebViewBridge.getInstance().unregister(this);
  }
}

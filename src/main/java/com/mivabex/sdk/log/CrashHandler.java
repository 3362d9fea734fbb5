package com.mivabex.sdk.log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static String tag = "com.mivabex.sdk.log.i1illllll1Jlllllllll1lllllll";

	/**
	 * Records the crash only; nothing is rethrown or passed on.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		LogUtil.exception(tag, t, e);
	}
}

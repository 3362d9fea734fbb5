package com.mivabex.sdk.log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static String tag = "com.mivabex.sdk.log.i1illllll1Jlllllllll1lllllll";

	private final Thread.UncaughtExceptionHandler previousHandler = previous(Thread.getDefaultUncaughtExceptionHandler());

	/** Each LogUtil.init installs a new handler: the one it replaces is skipped, so a crash is logged once. */
	private static Thread.UncaughtExceptionHandler previous(Thread.UncaughtExceptionHandler current) {
		return current instanceof CrashHandler ? ((CrashHandler) current).previousHandler : current;
	}

	/**
	 * Records the crash, then passes it on to the previous default handler.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		LogUtil.exception(tag, t, e);
		if (previousHandler != null) {
			previousHandler.uncaughtException(t, e);
		}
	}
}

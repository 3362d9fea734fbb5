/*
 * Generic callback that reports a success flag together with up to three typed results.
 */
package app.annots.reply.listeners;

public interface ResultCallback<T1, T2, T3> {
  void onResult(boolean success, T1 result1, T2 result2, T3 result3);
}

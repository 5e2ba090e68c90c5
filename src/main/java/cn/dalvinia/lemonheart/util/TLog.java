/*
 * Thin wrappers over android.util.Log that drop every message while the static DEBUG flag is
 * false; all methods except log(tag, d) write under the tag "phq".
 */
package cn.dalvinia.lemonheart.util;

import android.util.Log;

public class TLog
{
  public static final String LOG_TAG = "phq";
  public static boolean DEBUG = true;

  public static final void error(String e) {
    if (!DEBUG)
      return;
    // Concatenating with "" turns a null argument into the text "null" before it is logged.
    Log.e("phq", "" + e);
  }

  public static final void warn(String w) {
    if (!DEBUG)
      return;
    Log.w("phq", w);
  }

  public static final void log(String d) {
    if (!DEBUG)
      return;
    Log.i("phq", d);
  }

  public static final void log(String tag, String d) {
    if (!DEBUG)
      return;
    Log.i(tag, d);
  }

  public static final void analytics(String d) {
    if (!DEBUG)
      return;
    Log.d("phq", d);
  }

  public static final void logv(String msg)
  {
    if (!DEBUG)
      return;
    Log.v("phq", msg);
  }
}

// Stand-in for the Umeng share SocializeUtils, written from the app's callers.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {
    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }
}

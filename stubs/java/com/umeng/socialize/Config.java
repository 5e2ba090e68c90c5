// Stand-in for the Umeng share Config, written from the app's callers; the share progress dialog is never set.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}

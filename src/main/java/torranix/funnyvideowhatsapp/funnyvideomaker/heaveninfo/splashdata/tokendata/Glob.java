/*
 * Mutable static fields shared across screens: AppID is this build's application id, and the two
 * links hold whatever other code last assigned.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.BuildConfig;

/**
 * Values shared by the exit screen: this app's id in the server's app list, and the links the list
 * sends.
 */
public class Glob {
    public static String AppID = BuildConfig.APPLICATION_ID;
    public static String Acc_link = "";
    public static String Privacy_link = "";
}

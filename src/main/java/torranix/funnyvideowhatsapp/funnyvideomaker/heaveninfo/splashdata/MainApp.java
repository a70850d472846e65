/*
 * Application subclass adding nothing beyond default startup.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata;

import android.app.Application;

public class MainApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}

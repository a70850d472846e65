package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    /** A fresh cached list: the exit screen shows it without asking the server. */
    @Before
    public void cacheAppList() {
        PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        pref.setPrefString("exit_json", "{\"data\":[{\"application_name\":\"Other\",\"application_link\":\"https://apps.invalid/other\",\"icon\":\"other.png\"}]}");
        pref.setPrefString("time_of_get_app_EXIT", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
    }

    private static Dialog openExitDialog(BackActivity back) {
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int imageOf(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starsRateAndNoReturnsHome() {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        Dialog dialog = openExitDialog(back);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutNativeAdvance).getVisibility());
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.native_advance_container)).getChildCount());

        dialog.findViewById(R.id.smile_1).performClick();
        assertEquals(R.drawable.star1, imageOf(dialog, R.id.smile_1));
        assertNull(shadowOf(back).getNextStartedActivity());

        dialog.findViewById(R.id.smile_3).performClick();
        assertEquals(R.drawable.star3, imageOf(dialog, R.id.smile_3));
        assertEquals(R.drawable.star, imageOf(dialog, R.id.smile_4));
        Intent store = shadowOf(back).getNextStartedActivity();
        assertEquals("market://details?id=" + back.getPackageName(), store.getDataString());

        dialog.findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FirstActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void yesQuits() {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        openExitDialog(back).findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}

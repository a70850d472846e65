/*
 * Callback receiving a progress bar's current value and maximum.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.numberprogressbar;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}

/*
 * Draws a progress bar with a maximum (100 by default) and a current value. setProgress and setMax
 * only change state and invalidate, and onDraw lays out three pieces in one row: the reached bar,
 * the percent label, and the unreached bar. The label's width is taken out of the bar length, so
 * the label moves from the left edge at 0 to the right edge at max. An optional listener hears
 * every accepted progress value.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar that draws the reached part, the percentage after it and the unreached rest.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;
    private int max = 100;
    private int progress;
    private OnProgressBarListener listener;

    /**
     * Sizes are given in dp and sp: on a density-2 screen the bar is 6 px tall and the gap on each
     * side of the label is 8 px.
     */
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 3 * density;
        textOffset = 4 * density;
        reachedPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        textPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * A maximum below 1 is ignored.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * A progress outside 0..max is ignored; any other is drawn and handed to the listener.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > max) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChange(progress, max);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent, rounded down: progress 37 of max 200 gives 3700 / 200 = 18.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Computed in floats. With a 300 px width, no padding, a 40 px label and 8 px gaps, 244 px
        // remain; at 50 of 100 the reached bar ends at 122, the label starts at 130, and the
        // unreached bar runs from 178 to 300.
        float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / max;
        // Skipped at progress 0, where reachedEnd equals left.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on centerY.
        canvas.drawText(text, reachedEnd + textOffset, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * textOffset;
        // At max the unreached start equals right, so no unreached bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}

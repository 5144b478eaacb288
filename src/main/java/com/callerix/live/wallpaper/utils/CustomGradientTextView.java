package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.callerix.live.wallpaper.R;

/**
 * Text view whose glyphs are painted with a linear gradient from startColor to endColor.
 */
public class CustomGradientTextView extends AppCompatTextView {
    private int startColor = 0xFF0000;
    private int endColor = 0x0000FF;

    public CustomGradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }


    /**
     * Both constructors call this, so the field defaults are always replaced by the resource
     * colors before the first draw.
     */
    private void initColors(Context context) {
        startColor = ContextCompat.getColor(context, R.color.x);
        endColor = ContextCompat.getColor(context, R.color.w);
    }
    public CustomGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Get the TextView's paint object
        Paint paint = getPaint();

        // Create a linear gradient shader
        float width = getWidth();
        float height = getHeight();
        // The gradient is rebuilt on every draw so it follows size changes. It spans the whole
        // view, top-left to bottom-right, not just the text bounds, and CLAMP holds the end colors
        // past those points.
        Shader gradient = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.CLAMP);

        // Apply the shader to the paint
        paint.setShader(gradient);

        // Call super onDraw to draw the text
        super.onDraw(canvas);

        // Reset the gradient shader after drawing to avoid affecting other parts
        paint.setShader(null);
    }
}

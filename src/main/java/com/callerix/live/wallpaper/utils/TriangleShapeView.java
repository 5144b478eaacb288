/*
 * Custom view that paints a filled triangle spanning its full width, with an optional outline and
 * shadow, then turns the whole view to point in one of four directions. setBackgroundColor,
 * setShadowSize and setDirection only store fields, and onDraw reads them on the next draw. onDraw
 * fills the path first, strokes the outline if showOutline is set, and then applies the rotation.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

    public enum Direction {

        UP, DOWN, RIGHT, LEFT
    }
    private static Direction DEFAULT_DIRECTION = Direction.UP;

    private Path fillPath = new Path();

    private Path outlinePath = new Path();
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int fillColor;
    private int strokeColor;
    private int strokeWidth;

    private Direction direction;

    private boolean showOutline;

    private int shadowSize;
    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void drawFill(Canvas canvas, float viewWidth, float viewHeight) {
        fillPaint.setColor(fillColor);
        fillPath.reset();

        // Vẽ 3 điểm của hình tam giác với một khoảng lệch đỉnh để tạo bóng
        fillPath.moveTo(0, viewHeight);  // Đáy trái
        // The apex sits at one third of the height, not at the top; for a 300×150 view the points
        // are (0,150), (150,50) and (300,150), so the top 50 pixels stay empty.
        fillPath.lineTo(viewWidth / 2, viewHeight / 3);  // Đỉnh lệch lên trên
        fillPath.lineTo(viewWidth, viewHeight);  // Đáy phải
        fillPath.close();

        // Thêm hiệu ứng bóng
        fillPaint.setShadowLayer(shadowSize, 1, 1, Color.BLACK);
        // Before API 28, hardware-accelerated views draw shadow layers on shapes only through
        // software rendering, so the view is switched to a software layer. With shadowSize left at
        // 0, setShadowLayer removes the shadow instead.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.drawPath(fillPath, fillPaint);
    }

    private void drawOutline(Canvas canvas, float viewWidth, float viewHeight) {
        // Vẽ khung viền của hình tam giác
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        outlinePath.reset();
        outlinePath.moveTo(0, viewHeight);  // Đáy trái
        outlinePath.lineTo(viewWidth / 2, viewHeight / 3);  // Đỉnh lệch lên trên
        outlinePath.lineTo(viewWidth, viewHeight);  // Đáy phải
        // The path runs back over both slanted sides to its start, so close adds a zero-length
        // segment and the base between the two bottom corners is never stroked.
        outlinePath.lineTo(viewWidth / 2, viewHeight / 3);  // Quay lại đỉnh
        outlinePath.lineTo(0, viewHeight);  // Quay lại đáy trái
        outlinePath.close();
        canvas.drawPath(outlinePath, strokePaint);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        drawFill(canvas, viewWidth, viewHeight);
        if (showOutline) {
            drawOutline(canvas, viewWidth, viewHeight);
        }
        if (direction != Direction.UP || getRotation() != 0) {
            // setRotation turns the whole view about its pivot, the centre by default. For LEFT or
            // RIGHT the triangle's width and height therefore swap on screen, while the layout
            // bounds stay unchanged.
            applyRotation(direction);
        }
    }

    private void initPaints() {
        direction = DEFAULT_DIRECTION;
        showOutline = false;

        // Khởi tạo đối tượng Path và Paint
        fillPath = new Path();
        fillPaint = new Paint();
        outlinePath = new Path();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);  // Đảm bảo đường viền được thiết lập là strokePaint
    }

    private void applyRotation(Direction direction) {
        float rotation = 0;
        switch (direction) {
            case UP:  // Hướng lên (mặc định là hướng lên)
                break;  // Góc quay 0 cho hướng mặc định
            case DOWN:  // Hướng xuống
                rotation = 180;  // Xoay 180 độ để hướng xuống
                break;
            case RIGHT:  // Hướng phải
                rotation = 90;  // Xoay 90 độ để hướng sang phải
                break;
            case LEFT:  // Hướng trái
                rotation = 270;  // Xoay 270 độ để hướng sang trái
                break;
        }
        setRotation(rotation);  // Áp dụng góc quay cho toàn bộ đối tượng View
    }

    // Nếu khi set background thì dùng phương thức sau
    @Override
    public void setBackgroundColor(final int color) {
        // Super is not called, so the view's own background stays unpainted and the colour is used
        // only as the triangle fill. Nothing is invalidated here, so the colour appears on the
        // next draw. Until this is called the fill is 0, which is fully transparent.
        fillColor = color;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
    }
}

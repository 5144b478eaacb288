/*
 * Draws an animated coloured border around a view of a given size. The border is a closed stroke
 * that runs inset from the edges with curved corners. It can have a notch or loop in the middle of
 * the top edge, or of the right edge when mirrored, plus an optional circle or rounded-rectangle
 * contour. Each draw call advances the rotation of a sweep gradient centred on the view, so the
 * colours travel around the border. In "line" mode the gradient paints the stroke directly; in any
 * other mode a bitmap of tiles stamped along the path masks the gradient. Setters rebuild the path
 * and the tile pattern at once. draw and setSpeed use the gradient created by setSize or
 * setColors, so one of those must run first.
 */
package com.callerix.live.wallpaper.edgelight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;

public class EdgeBorderBorderLightAnimate implements IEdgeBorderLight {

    /**
     * stops holds one gradient position per entry of colors and is recomputed whenever colors
     * changes.
     */
    private float[] stops;
    private int[] colors;
    private float stopStep;
    /**
     * Accumulated gradient rotation in degrees; each draw adds speed to it.
     */
    private float rotation = 0f;
    /**
     * Scratch buffers filled by PathMeasure.getPosTan while tiles are stamped; only the position
     * is read.
     */
    private float[] position = new float[2];
    private float[] tangent = new float[2];
    private Paint paint = new Paint();
    private Path path;
    private SweepGradient sweepGradient;
    /**
     * sourceBitmap is the bitmap passed in, tileBitmap is that bitmap scaled to a stroke-width
     * square, and patternBitmap is a view-sized canvas of stamped tiles.
     */
    private Bitmap sourceBitmap, tileBitmap, patternBitmap;
    private Shader bitmapShader;
    private PathMeasure measure;
    /**
     * Only stored by setMirrored; the path changes on the next rebuild triggered by another
     * setter.
     */
    private boolean mirrored = false;
    /**
     * Half the tile size, so each tile is centred on its point on the path instead of hanging off
     * it.
     */
    private int tileOffsetX, tileOffsetY;
    private Matrix matrix;

    private Context context;

    private int width = 0;
    private int height = 0;

    private String fillMode = "line";
    private String shape = "No";
    private int shapeX = 200;
    private int shapeY = 200;
    private int shapeHalfWidth = 60;
    private int shapeHalfHeight = 60;
    private String pattern = "No";
    /**
     * Loop geometry used by the "infilityV" and "infilityU" patterns when the vertical flag is
     * false.
     */
    private int loopSpan = 100;
    private int loopLength = 150;
    private int loopSpacing = 150;
    private int loopOffset = 150;
    private boolean vertical = false;
    /**
     * Notch geometry used when the vertical flag is true; set through setCorner.
     */
    private int cornerStart = 200;
    private int cornerInset = 200;
    private int cornerCurve = 150;
    private int cornerSize = 100;
    private int cornerMid = 200;
    private int cornerGap = 200;
    /**
     * Curve length of the two top corners (startInset) and the two bottom corners (endInset); zero
     * gives square corners.
     */
    private int startInset = 0;
    private int endInset = 0;
    /**
     * Half the stroke width, so the stroke sits fully inside the view; 35 matches the default
     * width of 70.
     */
    private float inset = 35;
    private float strokeWidth = 70;
    private float speed = 2.0f;
    /**
     * Eight values, an x and a y radius for each corner, as Path.addRoundRect expects.
     */
    float[] cornerRadii = new float[]{
            0f, 0f,
            0f, 0f,
            0f, 0f,
            0f, 0f
    };

    public EdgeBorderBorderLightAnimate(Context context) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        path = new Path();
        matrix = new Matrix();
        this.context = context;
        // Seven colours with red at both ends, so the sweep has no seam where 360 degrees meets 0.
        colors = new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.parseColor("#FF03A9F4"), Color.BLUE, Color.MAGENTA, Color.RED};
        // Six intervals between seven colours; computeStops spaces the stops by this step.
        stopStep = 1f / 6;
        computeStops();
    }

    /**
     * computeStops keeps the 1/6 step whatever the length of the new array, and the gradient is
     * rebuilt around the current size.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        computeStops();
        sweepGradient = new SweepGradient(width / 2, height / 2, this.colors, stops);
    }

    /**
     * Every corner gets the same radius. A circle uses only halfW as its radius, while a rounded
     * rectangle uses both halves.
     */
    public void setShape(String shape, int x, int y, int halfW, int haflH, int radius) {
        cornerRadii[0] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        cornerRadii[1] = radius;
        cornerRadii[4] = radius;
        cornerRadii[5] = radius;
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;

        this.shape = shape;
        shapeHalfWidth = halfW;
        shapeX = x;
        shapeY = y;
        shapeHalfHeight = haflH;
        rebuildPath(width, height, vertical, shape, pattern);
        updateShader();
    }

    public void setPattern(String pattern, int span, int length, int space, int offset) {
        this.pattern = pattern;
        loopSpan = span;
        loopLength = length;
        loopSpacing = space;
        loopOffset = offset;
        rebuildPath(width, height, vertical, shape, pattern);
        updateShader();
    }

    /**
     * gap is stored as cornerInset and spacing as cornerGap. cornerMid is the average of top and
     * arcEnd, for example (200 + 150) / 2 = 175.
     */
    public void setCorner(boolean vertical, int top, int arcEnd, int arcRadius, int gap, int spacing) {
        cornerStart = top;
        cornerInset = gap;
        cornerGap = spacing;
        cornerMid = (top + arcEnd) / 2;
        cornerCurve = arcEnd;
        cornerSize = arcRadius;
        this.vertical = vertical;
        rebuildPath(width, height, vertical, shape, pattern);
        updateShader();
    }

    public void setInset(int start, int end) {
        startInset = start;
        endInset = end;
        rebuildPath(width, height, vertical, shape, pattern);
        updateShader();
    }

    public void setMirrored(boolean val) {
        mirrored = val;
    }

    public void setBitmapStroke(String fillMode, Bitmap bitmap) {
        this.fillMode = fillMode;
        sourceBitmap = bitmap;
        if (paint.getStrokeWidth() > 0 && sourceBitmap != null) {
            // The source is scaled to a square as wide as the stroke, without filtering, so one
            // tile covers the stroke's full thickness.
            tileBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) paint.getStrokeWidth(), (int) paint.getStrokeWidth(), false);
            tileOffsetX = tileBitmap.getWidth() / 2;
            tileOffsetY = tileBitmap.getHeight() / 2;
        }
        rebuildPath(width, height, vertical, shape, pattern);
        updateShader();
    }

    /**
     * inset uses integer division, so a width of 71 gives an inset of 35. The path is rebuilt
     * before the tile is rescaled, and updateShader then stamps the new tile along the new path.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        inset = width / 2;
        paint.setStrokeWidth(strokeWidth);
        rebuildPath(this.width, height, vertical, shape, pattern);
        if (width > 0 && sourceBitmap != null) {
            tileBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, width, false);
            tileOffsetX = tileBitmap.getWidth() / 2;
            tileOffsetY = tileBitmap.getHeight() / 2;
        }
        updateShader();
    }

    /**
     * deltaRotation is in degrees per frame. The gradient is turned by one step now, but rotation
     * itself only advances in draw.
     */
    public void setSpeed(float deltaRotation) {
        speed = deltaRotation;
        matrix.setRotate(rotation + speed, (width / 2), height / 2);
        sweepGradient.setLocalMatrix(matrix);
    }


    public void draw(Canvas canvas) {
        rotation += speed;
        matrix.setRotate(rotation, (width / 2), height / 2);
        sweepGradient.setLocalMatrix(matrix);
        // The preview size is read from preferences on every frame. When both values are positive,
        // the background is rescaled and the field replaced with the scaled copy.
        int widthPreview = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_WIDTH_PREVIEW, context);
        int heightPreview = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_HEIGHT_PREVIEW, context);
        if (backgroundBitmap != null) {
            if (widthPreview > 0 && heightPreview > 0) {
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, widthPreview, heightPreview, false);
            }
            canvas.save();
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.restore();
        }

        if (fillMode.equals("line")) {
            paint.setShader(sweepGradient);
            // The stroke width is reapplied each frame in line mode, because the paint carries the
            // width for the path.
            paint.setStrokeWidth(strokeWidth);
        } else {
            // Until setBitmapStroke has produced a pattern, a non-line mode draws only the
            // background and skips the border.
            if (patternBitmap == null) {
                return;
            }
            if (bitmapShader == null) {
                return;
            }
            // DST_IN keeps the gradient (the destination) only where the pattern bitmap has alpha,
            // so the tiles show rotating colours and the rest stays clear.
            Shader composite = new ComposeShader(sweepGradient, bitmapShader, PorterDuff.Mode.DST_IN);
            paint.setShader(composite);
        }
        canvas.drawPath(path, paint);
    }


    /**
     * The size feeds the path, the tile pattern and the gradient centre; w / 2 and h / 2 are
     * integer halves.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
        rebuildPath(w, h, vertical, shape, pattern);
        updateShader();
        sweepGradient = new SweepGradient(w / 2, h / 2, colors, stops);
    }

    /**
     * fromRight receives the vertical flag: when it is true buildPath draws the notch, otherwise
     * the pattern name picks a loop.
     */
    private void rebuildPath(int w, int h, boolean fromRight, String shape, String pattern) {
        path.reset();
        path.moveTo(startInset + inset, inset);
        buildPath(w, h, fromRight, pattern);
        if (mirrored) {
            if (shape.equals("circle")) {
                // When mirrored, x and y are swapped and x is measured from the right edge, so the
                // shape sits at (w - shapeY, shapeX) with its half sizes swapped too.
                path.addCircle(w - shapeY, shapeX, shapeHalfWidth, Path.Direction.CW);
            } else if (shape.equals("round")) {
                path.addRoundRect(new RectF(w - shapeY - shapeHalfHeight, shapeX - shapeHalfWidth, w - shapeY + shapeHalfHeight, shapeX + shapeHalfWidth), cornerRadii, Path.Direction.CW);
            }
        } else {
            if (shape.equals("circle")) {
                path.addCircle(shapeX, shapeY, shapeHalfWidth, Path.Direction.CW);
            } else if (shape.equals("round")) {
                path.addRoundRect(new RectF(shapeX - shapeHalfWidth, shapeY - shapeHalfHeight, shapeX + shapeHalfWidth, shapeY + shapeHalfHeight), cornerRadii, Path.Direction.CW);
            }
        }
        // The closing segment joins the border's last point to its start. The shape is added as a
        // separate contour after the border.
        path.close();
        // PathMeasure.getLength reports only the current contour, the border, which is why
        // updateShader measures the shape contour separately.
        measure = new PathMeasure(path, false);
    }

    private void updateShader() {
        // Without a size or a tile there is nothing to stamp, so any earlier pattern and shader
        // are kept.
        if (width <= 0 || height <= 0 || tileBitmap == null) return;
        if (measure != null) {
            int index = 1;
            patternBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas patternCanvas = new Canvas(patternBitmap);
            // One tile per full tile width of border length; for example, a length of 3000 with a
            // 70 px tile gives 42 tiles, and the last 60 px stay bare.
            int repeatCount = (int) (this.measure.getLength() / tileBitmap.getWidth());
            for (int i = 0; i < repeatCount; i++) {
                // Sampling starts at distance 1 and steps by the tile width, so neighbouring tiles
                // touch edge to edge along the path.
                measure.getPosTan(index, position, tangent);
                patternCanvas.save();
                patternCanvas.translate(position[0] - tileOffsetX, position[1] - tileOffsetY);
                patternCanvas.drawBitmap(tileBitmap, 0, 0, null);
                patternCanvas.restore();
                index += tileBitmap.getWidth();
            }


            // The shape contour gets its own stamping pass, placed exactly as in rebuildPath.
            if (shape.equals("circle") || shape.equals("round")) {
                Path shapePath = new Path();
                shapePath.reset();
                if (!mirrored) {
                    if (shape.equals("circle")) {
                        shapePath.addCircle(shapeX, shapeY, shapeHalfWidth, Path.Direction.CW);
                    } else if (shape.equals("round")) {
                        shapePath.addRoundRect(new RectF(shapeX - shapeHalfWidth, shapeY - shapeHalfHeight, shapeX + shapeHalfWidth, shapeY + shapeHalfHeight), cornerRadii, Path.Direction.CW);
                    }
                } else {
                    if (shape.equals("circle")) {
                        shapePath.addCircle(width - shapeY, shapeX, shapeHalfWidth, Path.Direction.CW);
                    } else if (shape.equals("round")) {
                        shapePath.addRoundRect(new RectF(width - shapeY - shapeHalfHeight, shapeX - shapeHalfWidth, width - shapeY + shapeHalfHeight, shapeX + shapeHalfWidth), cornerRadii, Path.Direction.CW);
                    }
                }

                shapePath.close();
                PathMeasure shapeMeasure = new PathMeasure(shapePath, false);
                int iterations = (int) (shapeMeasure.getLength() / tileBitmap.getWidth());
                int indexLeft = 1;
                for (int i = 0; i < iterations; i++) {
                    shapeMeasure.getPosTan(indexLeft, position, tangent);
                    patternCanvas.save();
                    patternCanvas.translate(position[0] - tileOffsetX, position[1] - tileOffsetY);
                    patternCanvas.drawBitmap(tileBitmap, 0, 0, null);
                    patternCanvas.restore();
                    indexLeft += tileBitmap.getWidth();
                }
            }

        }
        // CLAMP fits here because patternBitmap has the same size as the view, so nothing is drawn
        // outside it.
        if (patternBitmap != null)
            bitmapShader = new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    private void buildPath(int w, int h, boolean fromRight, String pattern) {
        // The border is drawn clockwise from the top-left. Unmirrored, the notch or loop sits in
        // the middle of the top edge; mirrored, it moves to the middle of the right edge.
        if (!mirrored) {
            // Notch or loop in the middle of the top edge
            if (fromRight) {
                // With w = 1080 and the defaults, the top edge stays straight to x = 540 - 200 -
                // 200 = 140. It then curves down to the notch floor at inset + cornerSize and runs
                // flat between w/2 ± cornerGap before rising back symmetrically.
                path.lineTo(w / 2 - cornerStart - cornerInset, inset);
                path.cubicTo(w / 2 - cornerStart - cornerInset, inset, w / 2 - cornerStart, inset, w / 2 - cornerMid, inset + cornerSize / 2);
                path.cubicTo(w / 2 - cornerMid, inset + cornerSize / 2, w / 2 - cornerCurve, inset + cornerSize, w / 2 - cornerGap, inset + cornerSize);
                path.lineTo(w / 2 + cornerGap, inset + cornerSize);
                path.cubicTo(w / 2 + cornerGap, inset + cornerSize, w / 2 + cornerCurve, inset + cornerSize, w / 2 + cornerMid, inset + cornerSize / 2);
                path.cubicTo(w / 2 + cornerMid, inset + cornerSize / 2, w / 2 + cornerStart, inset, w / 2 + cornerStart + cornerInset, inset);
            } else if (pattern.equals("infilityV")) {
                // The V loop dips to inset + loopSpacing + loopLength / 2 on each side. The middle
                // control point is pushed lower by loopOffset, which deepens the bottom of the
                // loop.
                path.lineTo(w / 2 - loopSpan - loopSpacing, inset);
                path.cubicTo(w / 2 - loopSpan - loopSpacing, inset, w / 2 - loopSpan, inset, w / 2 - loopSpan / 2, inset + loopSpacing + loopLength / 2);
                path.cubicTo(w / 2 - loopSpan / 2, inset + loopSpacing + loopLength / 2, w / 2, inset + loopSpacing + loopOffset + loopLength, w / 2 + loopSpan / 2, inset + loopSpacing + loopLength / 2);
                path.cubicTo(w / 2 + loopSpan / 2, inset + loopSpacing + loopLength / 2, w / 2 + loopSpan, inset, w / 2 + loopSpan + loopSpacing, inset);
            } else if (pattern.equals("infilityU")) {
                // The U loop has straight sides at w/2 ± loopSpan, reaching down to inset +
                // loopSpacing + loopLength. Its rounded bottom bulges a further 100 px.
                path.lineTo(w / 2 - loopSpan - loopSpacing, inset);
                path.cubicTo(w / 2 - loopSpan - loopSpacing, inset, w / 2 - loopSpan, inset, w / 2 - loopSpan, inset + loopSpacing);
                path.lineTo(w / 2 - loopSpan, inset + loopSpacing + loopLength);
                path.cubicTo(w / 2 - loopSpan, inset + loopSpacing + loopLength, w / 2 - loopSpan, inset + loopSpacing + loopLength + 100, w / 2, inset + loopSpacing + loopLength + 100);
                path.cubicTo(w / 2, inset + loopSpacing + loopLength + 100, w / 2 + loopSpan, inset + loopSpacing + loopLength + 100, w / 2 + loopSpan, inset + loopSpacing + loopLength);
                path.lineTo(w / 2 + loopSpan, inset + loopSpacing);
                path.cubicTo(w / 2 + loopSpan, inset + loopSpacing, w / 2 + loopSpan, inset, w / 2 + loopSpan + loopSpacing, inset);
            }
            // Each corner is a cubic whose first control point equals its start, so it bends
            // toward the true corner point and ends startInset or endInset along the next edge.
            path.lineTo(w - startInset - inset, inset);
            path.cubicTo(w - startInset - inset, inset, w - inset, inset, w - inset, startInset + inset);
            path.lineTo(w - inset, h - inset - endInset);
            path.cubicTo(w - inset, h - inset - endInset, w - inset, h - inset, w - inset - endInset, h - inset);
            path.lineTo(endInset + inset, h - inset);
            path.cubicTo(endInset + inset, h - inset, inset, h - inset, inset, h - inset - endInset);
            path.lineTo(inset, startInset + inset);
            path.cubicTo(inset, startInset + inset, inset, inset, startInset + inset, inset);
            // Overlap the start point so the path closes smoothly
            path.lineTo(startInset + inset + 20, inset);
        } else {
            // The mirrored branch draws the same notch and loops, turned to bulge leftwards from
            // the right edge, with the x and y roles swapped.
            path.lineTo(w - startInset - inset, inset);
            path.cubicTo(w - startInset - inset, inset, w - inset, inset, w - inset, startInset + inset);
            // Notch or loop in the middle of the right edge
            if (fromRight) {
                path.lineTo(w - inset, h / 2 - cornerStart - cornerInset);
                path.cubicTo(w - inset, h / 2 - cornerStart - cornerInset, w - inset, h / 2 - cornerStart, w - inset - cornerSize / 2, h / 2 - cornerMid);
                path.cubicTo(w - inset - cornerSize / 2, h / 2 - cornerMid, w - inset - cornerSize, h / 2 - cornerCurve, w - inset - cornerSize, h / 2 - cornerGap);
                path.lineTo(w - inset - cornerSize, h / 2 + cornerGap);
                path.cubicTo(w - inset - cornerSize, h / 2 + cornerGap, w - inset - cornerSize, h / 2 + cornerCurve, w - inset - cornerSize / 2, h / 2 + cornerMid);
                path.cubicTo(w - inset - cornerSize / 2, h / 2 + cornerMid, w - inset, h / 2 + cornerStart, w - inset, h / 2 + cornerStart + cornerInset);
            } else if (pattern.equals("infilityV")) {
                path.lineTo(w - inset, h / 2 - loopSpan - loopSpacing);
                path.cubicTo(w - inset, h / 2 - loopSpan - loopSpacing, w - inset, h / 2 - loopSpan, w - inset - loopSpacing - loopLength / 2, h / 2 - loopSpan / 2);
                path.cubicTo(w - inset - loopSpacing - loopLength / 2, h / 2 - loopSpan / 2, w - inset - loopSpacing - loopOffset - loopLength, h / 2, w - inset - loopSpacing - loopLength / 2, h / 2 + loopSpan / 2);
                path.cubicTo(w - inset - loopSpacing - loopLength / 2, h / 2 + loopSpan / 2, w - inset, h / 2 + loopSpan, w - inset, h / 2 + loopSpan + loopSpacing);
            } else if (pattern.equals("infilityU")) {
                path.lineTo(w - inset, h / 2 - loopSpan - loopSpacing);
                path.cubicTo(w - inset, h / 2 - loopSpan - loopSpacing, w - inset, h / 2 - loopSpan, w - inset - loopSpacing, h / 2 - loopSpan);
                path.lineTo(w - inset - loopSpacing - loopLength, h / 2 - loopSpan);
                path.cubicTo(w - inset - loopSpacing - loopLength, h / 2 - loopSpan, w - inset - loopSpacing - loopLength - 100, h / 2 - loopSpan, w - inset - loopSpacing - loopLength - 100, h / 2);
                path.cubicTo(w - inset - loopSpacing - loopLength - 100, h / 2, w - inset - loopSpacing - loopLength - 100, h / 2 + loopSpan, w - inset - loopSpacing - loopLength, h / 2 + loopSpan);
                path.lineTo(w - inset - loopSpacing, h / 2 + loopSpan);
                path.cubicTo(w - inset - loopSpacing, h / 2 + loopSpan, w - inset, h / 2 + loopSpan, w - inset, h / 2 + loopSpan + loopSpacing);
            }

            path.lineTo(w - inset, h - inset - endInset);
            path.cubicTo(w - inset, h - inset - endInset, w - inset, h - inset, w - inset - endInset, h - inset);
            path.lineTo(endInset + inset, h - inset);
            path.cubicTo(endInset + inset, h - inset, inset, h - inset, inset, h - inset - endInset);
            path.lineTo(inset, startInset + inset);
            path.cubicTo(inset, startInset + inset, inset, inset, startInset + inset, inset);
            path.lineTo(startInset + inset + 20, inset);
        }
    }

    /**
     * With the default step of 1/6 and seven colours, the stops come out as 1/12, 3/12, 5/12,
     * 7/12, 9/12, 11/12 and, for the last colour, 1.
     */
    private void computeStops() {
        stops = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            if (i == 0) {
                // The first stop sits half a step in, so the wrap-around red band is split evenly
                // between the start and the end of the sweep.
                stops[0] = stopStep / 2;
            } else if (i == colors.length - 1) {
                stops[colors.length - 1] = 1;
            } else {
                stops[i] = stops[i - 1] + stopStep;
            }
        }
    }

    // Background
    private Bitmap backgroundBitmap;

    public void setBackground(Bitmap bmp) {
        this.backgroundBitmap = bmp;
    }
}

// Stand-in for the DrawBoard library's view (com.king.drawboard), which no package registry here
// serves: a drawing board with the modes and calls the canvas screen uses. Every stroke or shape
// is kept as one step, so undo, redo and clear work on whole steps.
package com.king.drawboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawBoardView extends View {

    /** Draw modes, as the canvas screen numbers them. */
    public static final int MODE_CURVE = 1;
    public static final int MODE_LINE = 3;
    public static final int MODE_RECTANGLE = 4;
    public static final int MODE_OVAL = 5;
    public static final int MODE_TEXT = 7;
    public static final int MODE_BITMAP = 8;
    public static final int MODE_ERASER = 9;
    public static final int MODE_MOSAIC = 10;

    /** One finished (or, while the finger is down, growing) step on the board. */
    private static final class Step {
        final int mode;
        final Paint paint;
        final Path path = new Path();
        float startX, startY, endX, endY;
        String text;
        Bitmap bitmap;

        Step(int mode, Paint paint) {
            this.mode = mode;
            this.paint = paint;
        }

        RectF bounds() {
            RectF r = new RectF();
            switch (mode) {
                case MODE_CURVE:
                case MODE_ERASER:
                case MODE_MOSAIC:
                    path.computeBounds(r, true);
                    break;
                case MODE_TEXT: {
                    float w = paint.measureText(text);
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    r.set(endX, endY + fm.ascent, endX + w, endY + fm.descent);
                    break;
                }
                case MODE_BITMAP:
                    r.set(endX - bitmap.getWidth() / 2f, endY - bitmap.getHeight() / 2f,
                            endX + bitmap.getWidth() / 2f, endY + bitmap.getHeight() / 2f);
                    break;
                default:
                    r.set(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
            }
            return r;
        }
    }

    private final List<Step> steps = new ArrayList<>();
    private final List<Step> undone = new ArrayList<>();
    private Step current;
    private Bitmap board;
    private boolean boardStale = true;

    private int drawMode = MODE_CURVE;
    private int paintColor = Color.BLACK;
    private int selectedBoxColor = Color.BLACK;
    private int touchPointColor = Color.BLACK;
    private boolean showSelectedBox = false;
    private float lineStrokeWidth;
    private float eraserStrokeWidth;
    private float mosaicStrokeWidth;
    private float drawTextSize;
    private String drawText = "";
    private Bitmap drawBitmap;
    private float touchX = -1, touchY = -1;
    private final Paint helperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawBoardView(Context context) {
        this(context, null);
    }

    public DrawBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineStrokeWidth = 2 * density;
        eraserStrokeWidth = 10 * density;
        mosaicStrokeWidth = 10 * density;
        drawTextSize = 15 * density;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setSelectedBoxColor(int color) {
        selectedBoxColor = color;
        invalidate();
    }

    public void setTouchPointColor(int color) {
        touchPointColor = color;
        invalidate();
    }

    public void setShowSelectedBox(boolean show) {
        showSelectedBox = show;
        invalidate();
    }

    public void setLineStrokeWidth(float width) {
        lineStrokeWidth = width;
    }

    public void setEraserStrokeWidth(float width) {
        eraserStrokeWidth = width;
    }

    public void setMosaicStrokeWidth(float width) {
        mosaicStrokeWidth = width;
    }

    public void setDrawTextSize(float size) {
        drawTextSize = size;
    }

    /** The text that text mode places where the finger is lifted. */
    public void setDrawText(String text) {
        drawText = text == null ? "" : text;
    }

    /** The picture that bitmap mode places where the finger is lifted. */
    public void setDrawBitmap(Bitmap bitmap) {
        drawBitmap = bitmap;
    }

    /** Takes back the last step. */
    public void undo() {
        if (steps.isEmpty()) return;
        undone.add(steps.remove(steps.size() - 1));
        changed();
    }

    /** Puts back the last step taken back. */
    public void redo() {
        if (undone.isEmpty()) return;
        steps.add(undone.remove(undone.size() - 1));
        changed();
    }

    /** Empties the board. */
    public void clear() {
        steps.clear();
        undone.clear();
        changed();
    }

    /** The drawing (transparent where nothing is drawn), the size of the view. */
    public Bitmap getResultBitmap() {
        return render(steps).copy(Bitmap.Config.ARGB_8888, true);
    }

    private void changed() {
        boardStale = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                current = newStep(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) extend(current, x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    extend(current, x, y);
                    steps.add(current);
                    undone.clear();
                    current = null;
                    boardStale = true;
                }
                x = -1;
                y = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                x = -1;
                y = -1;
                break;
            default:
                return true;
        }
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    /** A step begun at (x, y) in the current mode, or null when the mode has nothing to place. */
    private Step newStep(float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(lineStrokeWidth);
        Step step;
        switch (drawMode) {
            case MODE_TEXT:
                if (drawText.isEmpty()) return null;
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(drawTextSize);
                step = new Step(MODE_TEXT, paint);
                step.text = drawText;
                break;
            case MODE_BITMAP:
                if (drawBitmap == null) return null;
                step = new Step(MODE_BITMAP, paint);
                step.bitmap = fit(drawBitmap);
                break;
            case MODE_ERASER:
                paint.setStrokeWidth(eraserStrokeWidth);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                step = new Step(MODE_ERASER, paint);
                break;
            case MODE_MOSAIC:
                paint.setStrokeWidth(mosaicStrokeWidth);
                step = new Step(MODE_MOSAIC, paint);
                break;
            case MODE_LINE:
            case MODE_RECTANGLE:
            case MODE_OVAL:
                step = new Step(drawMode, paint);
                break;
            default:
                step = new Step(MODE_CURVE, paint);
        }
        step.startX = step.endX = x;
        step.startY = step.endY = y;
        step.path.moveTo(x, y);
        return step;
    }

    private void extend(Step step, float x, float y) {
        if (step.mode == MODE_CURVE || step.mode == MODE_ERASER || step.mode == MODE_MOSAIC) {
            step.path.quadTo(step.endX, step.endY, (x + step.endX) / 2, (y + step.endY) / 2);
            step.path.lineTo(x, y);
        }
        step.endX = x;
        step.endY = y;
    }

    /** The picture scaled down so that it takes at most half the board's shorter side. */
    private Bitmap fit(Bitmap bitmap) {
        int limit = Math.max(1, Math.min(getWidth(), getHeight()) / 2);
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= limit) return bitmap;
        float scale = limit / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The given steps drawn in order on a transparent bitmap the size of the view. */
    private Bitmap render(List<Step> list) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Step step : list) drawStep(canvas, bitmap, step);
        return bitmap;
    }

    private void drawStep(Canvas canvas, Bitmap target, Step step) {
        switch (step.mode) {
            case MODE_LINE:
                canvas.drawLine(step.startX, step.startY, step.endX, step.endY, step.paint);
                break;
            case MODE_RECTANGLE:
                canvas.drawRect(step.bounds(), step.paint);
                break;
            case MODE_OVAL:
                canvas.drawOval(step.bounds(), step.paint);
                break;
            case MODE_TEXT:
                canvas.drawText(step.text, step.endX, step.endY, step.paint);
                break;
            case MODE_BITMAP:
                RectF r = step.bounds();
                canvas.drawBitmap(step.bitmap, r.left, r.top, null);
                break;
            case MODE_MOSAIC:
                step.paint.setShader(new BitmapShader(pixelate(target, step.paint.getStrokeWidth()),
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                canvas.drawPath(step.path, step.paint);
                break;
            default:
                canvas.drawPath(step.path, step.paint);
        }
    }

    /** What is drawn so far in blocks of about a third of the stroke width. */
    private static Bitmap pixelate(Bitmap source, float strokeWidth) {
        int block = Math.max(2, Math.round(strokeWidth / 3));
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / block),
                Math.max(1, source.getHeight() / block), false);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boardStale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (boardStale || board == null) {
            board = render(steps);
            boardStale = false;
        }
        if (current == null) {
            canvas.drawBitmap(board, 0, 0, null);
        } else {
            Bitmap withCurrent = board.copy(Bitmap.Config.ARGB_8888, true);
            drawStep(new Canvas(withCurrent), withCurrent, current);
            canvas.drawBitmap(withCurrent, 0, 0, null);
            if (showSelectedBox && current.mode != MODE_CURVE && current.mode != MODE_ERASER && current.mode != MODE_MOSAIC) {
                helperPaint.setStyle(Paint.Style.STROKE);
                helperPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
                helperPaint.setColor(selectedBoxColor);
                helperPaint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0f));
                canvas.drawRect(current.bounds(), helperPaint);
                helperPaint.setPathEffect(null);
            }
        }
        if (touchX >= 0 && touchY >= 0) {
            helperPaint.setStyle(Paint.Style.FILL);
            helperPaint.setColor(touchPointColor);
            helperPaint.setAlpha(96);
            canvas.drawCircle(touchX, touchY, 12 * getResources().getDisplayMetrics().density, helperPaint);
            helperPaint.setAlpha(255);
        }
    }
}

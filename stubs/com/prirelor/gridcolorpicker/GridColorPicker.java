// Stand-in for the GridColorPicker library (com.prirelor.gridcolorpicker), which no package
// registry here serves. A grid of colour cells: a grey row on top, then one column per hue
// running from light to dark; touching a cell selects it. An optional alpha bar below the grid
// sets the opacity. Colours are reported as strings made by toColorString ("#aarrggbb"), which
// Color.parseColor reads back.
package com.prirelor.gridcolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GridColorPicker extends View {

    /** One column per hue, ordered round the colour wheel. */
    private static final int[] HUES = {
            0xFFFB431B, 0xFFFD6802, 0xFFFFAB03, 0xFFFFCB05, 0xFFFFFD46, 0xFFD8EB39,
            0xFF76BC40, 0xFF029FD6, 0xFF0062FD, 0xFF5023B1, 0xFF962BB9, 0xFFBA2C5E
    };
    private static final int COLUMNS = HUES.length;
    /** Lowest alpha the alpha bar gives, so toColorString still yields eight hex digits. */
    private static final int MIN_ALPHA = 0x10;

    private int row = 9;
    private boolean showAlphaView = false;
    @Nullable
    private Function1<String, Unit> onColorChanged;
    @Nullable
    private OnColorSelectListener onColorSelectListener;

    private int[][] cells = new int[0][0];
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private int alpha = 0xFF;
    private boolean touchInAlphaBar;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GridColorPicker(Context context) {
        this(context, null);
    }

    public GridColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(NumberExtKt.getDpf(2));
        buildCells();
    }

    /** Number of rows in the grid: one grey row plus row - 1 shades of every hue. At least 2. */
    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = Math.max(2, row);
        selectedRow = -1;
        selectedColumn = -1;
        buildCells();
        requestLayout();
        invalidate();
    }

    /** Whether the alpha bar under the grid is shown. */
    public boolean getShowAlphaView() {
        return showAlphaView;
    }

    public void setShowAlphaView(boolean showAlphaView) {
        this.showAlphaView = showAlphaView;
        if (!showAlphaView) alpha = 0xFF;
        requestLayout();
        invalidate();
    }

    /** Called with the colour string each time the selected colour changes. */
    @Nullable
    public Function1<String, Unit> getOnColorChanged() {
        return onColorChanged;
    }

    public void setOnColorChanged(@Nullable Function1<String, Unit> onColorChanged) {
        this.onColorChanged = onColorChanged;
    }

    /**
     * onColorChanged follows the finger while it moves over cells (or the alpha bar);
     * afterColorChanged comes once when the finger lifts after choosing a colour.
     */
    public void setOnColorSelectListener(@Nullable OnColorSelectListener listener) {
        this.onColorSelectListener = listener;
    }

    private void buildCells() {
        cells = new int[row][COLUMNS];
        for (int c = 0; c < COLUMNS; c++) {
            int grey = Math.round(255f * (COLUMNS - 1 - c) / (COLUMNS - 1));
            cells[0][c] = Color.rgb(grey, grey, grey);
        }
        int shades = row - 1;
        for (int r = 1; r < row; r++) {
            // t runs 0 (lightest) to 1 (darkest); the middle shade is the hue itself.
            float t = shades == 1 ? 0.5f : (r - 1) / (float) (shades - 1);
            for (int c = 0; c < COLUMNS; c++) {
                int base = HUES[c];
                cells[r][c] = t < 0.5f
                        ? blend(base, Color.WHITE, (0.5f - t) * 2f * 0.8f)
                        : blend(base, Color.BLACK, (t - 0.5f) * 2f * 0.75f);
            }
        }
    }

    private static int blend(int from, int to, float amount) {
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }

    private boolean hasSelection() {
        return selectedRow >= 0 && selectedColumn >= 0;
    }

    private int currentColor() {
        int rgb = cells[selectedRow][selectedColumn];
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    private float cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    private float gridBottom() {
        return getPaddingTop() + cellSize() * row;
    }

    private int alphaAreaHeight() {
        return showAlphaView ? NumberExtKt.getDp(12) + NumberExtKt.getDp(28) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(NumberExtKt.getDp(300) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        float cell = (width - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
        int wantHeight = Math.round(cell * row) + alphaAreaHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        float gap = Math.max(1f, NumberExtKt.getDpf(1));
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                cellPaint.setColor(cells[r][c]);
                rect.set(left + c * cell + gap / 2, top + r * cell + gap / 2,
                        left + (c + 1) * cell - gap / 2, top + (r + 1) * cell - gap / 2);
                canvas.drawRect(rect, cellPaint);
            }
        }
        if (hasSelection()) {
            int rgb = cells[selectedRow][selectedColumn];
            boolean light = (Color.red(rgb) * 299 + Color.green(rgb) * 587 + Color.blue(rgb) * 114) / 1000 > 150;
            ringPaint.setColor(light ? Color.BLACK : Color.WHITE);
            float inset = ringPaint.getStrokeWidth() + gap;
            rect.set(left + selectedColumn * cell + inset, top + selectedRow * cell + inset,
                    left + (selectedColumn + 1) * cell - inset, top + (selectedRow + 1) * cell - inset);
            canvas.drawRect(rect, ringPaint);
        }
        if (showAlphaView) drawAlphaBar(canvas);
    }

    private void drawAlphaBar(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = gridBottom() + NumberExtKt.getDp(12);
        float bottom = top + NumberExtKt.getDp(28);
        int rgb = hasSelection() ? cells[selectedRow][selectedColumn] & 0x00FFFFFF : 0;
        barPaint.setShader(null);
        barPaint.setColor(0xFFE0E0E0);
        canvas.drawRect(left, top, right, bottom, barPaint);
        barPaint.setShader(new LinearGradient(left, 0, right, 0,
                rgb, 0xFF000000 | rgb, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, barPaint);
        barPaint.setShader(null);
        float x = left + (right - left) * (alpha - MIN_ALPHA) / (float) (0xFF - MIN_ALPHA);
        ringPaint.setColor(Color.BLACK);
        canvas.drawLine(x, top - NumberExtKt.getDp(3), x, bottom + NumberExtKt.getDp(3), ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                touchInAlphaBar = showAlphaView && y > gridBottom();
                track(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                track(x, y);
                performClick();
                if (hasSelection() && onColorSelectListener != null) {
                    onColorSelectListener.afterColorChanged(NumberExtKt.toColorString(currentColor()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Follows the finger: picks the cell under it, or (in the alpha bar) the opacity. */
    private void track(float x, float y) {
        float cell = cellSize();
        if (cell <= 0) return;
        if (touchInAlphaBar) {
            if (!hasSelection()) return;
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            float fraction = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
            int newAlpha = MIN_ALPHA + Math.round(fraction * (0xFF - MIN_ALPHA));
            if (newAlpha != alpha) {
                alpha = newAlpha;
                colorChanged();
            }
            return;
        }
        int c = (int) Math.floor((x - getPaddingLeft()) / cell);
        int r = (int) Math.floor((y - getPaddingTop()) / cell);
        if (r < 0 || r >= row || c < 0 || c >= COLUMNS) return;
        if (r != selectedRow || c != selectedColumn) {
            selectedRow = r;
            selectedColumn = c;
            colorChanged();
        }
    }

    private void colorChanged() {
        invalidate();
        String color = NumberExtKt.toColorString(currentColor());
        if (onColorChanged != null) onColorChanged.invoke(color);
        if (onColorSelectListener != null) onColorSelectListener.onColorChanged(color);
    }
}

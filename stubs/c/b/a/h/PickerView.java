/*
 * Draws a density-by-density grid of renderer colours over the top 80% of its height, with the
 * selected colour below; setRenderer and setDensity must be called before it is drawn or touched,
 * as both paths read them.
 */
package c.b.a.h;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import b.p.m;

/**
 * Stand-in for the colour picker library's picker view: a grid of colours from its renderer
 * above a strip of the selected colour; a touch on the grid selects the colour under it.
 */
public final class PickerView extends View {

    private final Paint paint = new Paint();
    private m renderer;
    private int density;
    private int selectedColor;

    public PickerView(Context context) {
        super(context);
        setMinimumHeight(Math.round(240 * getResources().getDisplayMetrics().density));
    }

    public void setRenderer(m renderer) {
        this.renderer = renderer;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    private float gridHeight() {
        return getHeight() * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / density, cellHeight = gridHeight() / density;
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(renderer.colorAt(column, row, density));
                canvas.drawRect(column * cellWidth, row * cellHeight,
                        (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, gridHeight(), getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getY() < gridHeight() && getWidth() > 0) {
            int column = Math.min(density - 1, (int) (event.getX() * density / getWidth()));
            int row = Math.min(density - 1, (int) (event.getY() * density / gridHeight()));
            setSelectedColor(renderer.colorAt(Math.max(0, column), Math.max(0, row), density));
        }
        return true;
    }
}

/*
 * Draws a pie chart from a list of slices, each a wedge of its percent of the circle, clockwise
 * from twelve o'clock. setData swaps the list and asks for a redraw; onDraw recomputes the
 * circle's square from the current size and padding each time.
 */
package dorvarix.org.englishtutorial.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A pie chart: each slice takes its percent of the circle, clockwise from the top.
 */
public class PieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ArrayList<PieSlice> slices = new ArrayList<>();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<PieSlice> slices) {
        this.slices = slices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller of the inner width and height, so the pie stays round; the square sits at
        // the top-left padding corner, not centred.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        // Canvas angle 0 points to three o'clock, so -90 starts the first wedge at the top.
        float start = -90;
        for (PieSlice slice : slices) {
            // One percent is 3.6 degrees: 25 gives a 90-degree wedge, and slices summing under 100
            // leave part of the circle unpainted.
            float sweep = slice.getPercent() * 3.6f;
            paint.setColor(slice.getColor());
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}

package dorvarix.org.englishtutorial.piechart;

import android.graphics.Color;

/**
 * One slice of a PieView: its share of the circle in percent and its colour (grey by default).
 */
public class PieSlice {

    private final int percent;
    private final int color;

    public PieSlice(int percent, int color) {
        this.percent = percent;
        this.color = color;
    }

    public PieSlice(int percent) {
        this(percent, Color.LTGRAY);
    }

    public int getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }
}

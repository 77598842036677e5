/*
 * Wires the three tab views of the activity's layout to this object. The constructor and every tap
 * both go through select, which marks exactly one tab as selected. Only taps call the listener, so
 * the initial level 1 is never reported.
 */
package dorvarix.org.englishtutorial.CustomUI;

import android.app.Activity;
import android.view.View;

import dorvarix.org.englishtutorial.R;

/**
 * The level tabs (1 to 3) of the activity's layout: a tap marks its tab and reports the level.
 * Level 1 is marked at the start.
 */
public class LevelSelector implements View.OnClickListener {

    /**
     * The array index plus one is the level number, so the order here fixes which tab stands for
     * which level.
     */
    private static final int[] LEVEL_VIEW_IDS = {R.id.tv_level_one, R.id.tv_level_two, R.id.tv_level_three};

    private final Activity activity;
    private final LevelListener listener;

    public LevelSelector(Activity activity, LevelListener listener) {
        this.activity = activity;
        this.listener = listener;
        for (int id : LEVEL_VIEW_IDS) {
            activity.findViewById(id).setOnClickListener(this);
        }
        select(1);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < LEVEL_VIEW_IDS.length; i++) {
            if (view.getId() == LEVEL_VIEW_IDS[i]) {
                select(i + 1);
                listener.onLevelSelected(i + 1);
            }
        }
    }

    private void select(int levelNumber) {
        for (int i = 0; i < LEVEL_VIEW_IDS.length; i++) {
            activity.findViewById(LEVEL_VIEW_IDS[i]).setSelected(i + 1 == levelNumber);
        }
    }

    public interface LevelListener {
        void onLevelSelected(int levelNumber);
    }
}

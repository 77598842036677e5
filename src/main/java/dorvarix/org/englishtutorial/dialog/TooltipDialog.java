/*
 * Shows a full-screen dialog with an icon and a line of text. On Lollipop and newer the status bar
 * is black. The constructor stores the content and colours the status bar; onCreate then inflates
 * the layout, fills it, stretches the window and makes a tap anywhere on the tooltip layout close
 * the dialog.
 */
package dorvarix.org.englishtutorial.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dorvarix.org.englishtutorial.R;

public class TooltipDialog extends Dialog implements
        View.OnClickListener {

    Activity activity;

    boolean dismissable;
    int iconRes;
    String text;

    public TooltipDialog(Activity activity, int iconRes, String text) {
        super(activity);
        // The defaults are set first and then overwritten by the arguments. dismissable starts
        // true and is cleared only by the layout tap.
        this.dismissable = true;
        this.iconRes = 0;
        this.text = "";

        this.activity = activity;
        this.iconRes = iconRes;
        this.text = text;
        // This runs in the constructor, before onCreate, on the window the Dialog already owns.
        applyStatusBarColor(Color.BLACK);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tooltip);

        // setBackgroundDrawable is used below API 16 and setBackground from 16 on. iconRes must
        // name an existing drawable, because ContextCompat.getDrawable fails on an unknown id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.iv_tooltip).setBackgroundDrawable(ContextCompat.getDrawable(activity, iconRes));
        } else {
            findViewById(R.id.iv_tooltip).setBackground(ContextCompat.getDrawable(activity, iconRes));
        }

        ((TextView) findViewById(R.id.tv_tooltip)).setText(text);

        // Called after setContentView so the window fills the screen and the tap area covers all
        // of it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((RelativeLayout) findViewById(R.id.layout_tooltip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissable = false;
                dismiss();
            }
        });

    }

    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

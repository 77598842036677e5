/*
 * Base for screens built on the activity_base layout: onCreate sets that layout and then calls
 * initContent, where a subclass fills the rl_include stub by passing a layout id to inflateLayout.
 */
package dorvarix.org.englishtutorial.Activity;

import android.os.Bundle;
import android.view.ViewStub;

import dorvarix.org.englishtutorial.R;

public abstract class BaseActivity extends BaseActivity2 {

    public abstract void initContent();

    protected void inflateLayout(int id) {
        ViewStub viewStub = findViewById(R.id.rl_include);
        viewStub.setLayoutResource(id);
        viewStub.inflate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initContent();
    }
}

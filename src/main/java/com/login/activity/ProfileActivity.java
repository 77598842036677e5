/*
 * Loads the stored user into the form. On save it posts the stored e-mail with the new name to the
 * same login endpoint LoginActivity uses, stores the user the server returns and closes. It
 * expects a signed-in user, since onCreate reads the e-mail and name from LoginSdk's user detail
 * straight away.
 */
package com.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.config.config.ConfigManager;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.login.R;
import com.login.model.LoginUser;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the stored user and saves a changed name on the sign-in server and in the store.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etName;
    /**
     * Held for its e-mail, which goes with every save. It is not refreshed after a save, because
     * the screen closes then.
     */
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_profile);
        setTitle(R.string.login_title_profile);
        user = LoginSdk.getInstance().getUserDetail();
        ((TextView) findViewById(R.id.tv_login_email)).setText(user.getUserEmail());
        etName = findViewById(R.id.et_login_name);
        etName.setText(user.getUserName());
        LoginUtil.loadUserImage(user.getPhotoUrl(), (ImageView) findViewById(R.id.iv_login_profile));
        findViewById(R.id.btn_login_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = etName.getText().toString().trim();
        // A name that is empty after trimming is refused before any request.
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.login_error_name));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", user.getUserEmail());
        params.put("name", name);
        BaseUtil.showDialog(this, null, false);
        LoginSdk.getInstance().getConfigManager().getData(ConfigManager.TYPE_POST, LoginUtil.HOST_ALIAS, LoginUtil.ENDPOINT_LOGIN, params, (status, data) -> {
            // Hidden first so the dialog closes on both outcomes.
            BaseUtil.hideDialog();
            LoginUser saved = status ? LoginUtil.parseUser(data) : null;
            // On failure the screen stays open with the typed name, so the user can try again.
            if (saved == null) {
                Toast.makeText(this, R.string.login_error_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The server's reply replaces the stored user, rather than a local copy with the new
            // name.
            LoginSharedPrefUtil.setUserDetail(saved);
            Toast.makeText(this, R.string.login_profile_saved, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}

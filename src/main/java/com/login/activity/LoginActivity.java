/*
 * Collects an e-mail and a name, posts them to the login endpoint, and on a reply that parses to a
 * user stores it, sets LoginSdk's login and registration flags, tells the SDK's login listeners
 * and closes with RESULT_OK. A failed request or unparsable reply hides the progress dialog, shows
 * a toast and passes the failure to the same listeners, and the screen stays open for another try.
 */
package com.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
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
 * The e-mail sign-in and registration form: the server signs a known e-mail in and registers a
 * new one. With isOpenEditProfile the profile opens afterwards.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etEmail;
    private boolean isOpenEditProfile;
    private LoginSdk loginSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        loginSdk = LoginSdk.getInstance();
        // Read once here; it picks the title and, after a successful sign-in, whether
        // ProfileActivity opens.
        isOpenEditProfile = getIntent().getBooleanExtra("isOpenEditProfile", false);
        setTitle(isOpenEditProfile ? R.string.login_title_register : R.string.login_title_sign_in);
        findViewById(R.id.tv_login_header).setVisibility(loginSdk.isHeaderTitle() ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_login_email).setVisibility(loginSdk.isEmailLogin() ? View.VISIBLE : View.GONE);
        etName = findViewById(R.id.et_login_name);
        etEmail = findViewById(R.id.et_login_email);
        findViewById(R.id.btn_login_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The trimmed text must match Android's EMAIL_ADDRESS pattern; otherwise the field shows
        // an error and no request is sent. The name is not checked and may go out empty.
        String email = etEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.login_error_email));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("name", etName.getText().toString().trim());
        // The progress dialog opened here is hidden on both paths: below on success, and in
        // onLoginFailed otherwise.
        BaseUtil.showDialog(this, null, false);
        loginSdk.getConfigManager().getData(ConfigManager.TYPE_POST, LoginUtil.HOST_ALIAS, LoginUtil.ENDPOINT_LOGIN, params, (status, data) -> {
            // A false status and a reply that parses to null both count as failure, with data
            // passed on as the reason.
            LoginUser user = status ? LoginUtil.parseUser(data) : null;
            if (user == null) {
                onLoginFailed(data);
                return;
            }
            BaseUtil.hideDialog();
            // The user is stored before the flags and listeners are updated, so whatever they read
            // from the store is already the new user.
            LoginSharedPrefUtil.setUserDetail(user);
            loginSdk.setLoginComplete(true);
            // The reply is the user as the server keeps it, so the registration is complete too.
            loginSdk.setRegComplete(true);
            loginSdk.updateOnLoginCallbackArrayList(true, null);
            setResult(RESULT_OK);
            // Started before finish so the profile opens as this screen closes.
            if (isOpenEditProfile) startActivity(new Intent(this, ProfileActivity.class));
            finish();
        });
    }

    private void onLoginFailed(String reason) {
        BaseUtil.hideDialog();
        Toast.makeText(this, R.string.login_error_failed, Toast.LENGTH_SHORT).show();
        // An empty or null reason becomes a fixed message, so listeners always get an Exception
        // with text.
        loginSdk.updateOnLoginCallbackArrayList(false, new Exception(TextUtils.isEmpty(reason) ? "sign-in failed" : reason));
    }
}

/*
 * Robolectric tests of the login SDK: registering by name and email, refusing an empty email,
 * syncing an already signed-in user and saving a name on the profile screen, and opening the login
 * for a result. initSdk resets the LoginSdk singleton by reflection, sets up the Picasso provider
 * and loads the config through the Server helper. It then registers two callbacks that write to
 * one shared event list. Tests type into fields, click buttons and read state back from the SDK.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.config.config.ConfigManager;
import com.login.activity.LoginActivity;
import com.login.activity.ProfileActivity;
import com.login.model.LoginUser;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.OnLoginCallback;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Server;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    private LoginSdk sdk;
    /**
     * Each callback appends its name with "ok" or "failed", so the entries show which callbacks
     * ran and in what order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void initSdk() throws Exception {
        // LoginSdk lives as long as the process; each test has a new application.
        Field instance = LoginSdk.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The host's part: a phone creates the manifest's providers before the application.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConfigManager manager = ConfigManager.getInstance(app, "code", "uuid", false);
        Server.loadConfig(app, manager);
        // The callback given to setLoginCallback reports as "once" and the singleton one as
        // "kept".
        sdk = LoginSdk.getInstance(app, manager).setEnableFeatures(true, true)
                .setLoginCallback(callback("once")).setLoginCallbackSingleton(callback("kept"));
    }

    private OnLoginCallback callback(String name) {
        return new OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                events.add(name + " ok");
            }

            @Override
            public void onLoginFailure(Exception e) {
                events.add(name + " failed");
            }
        };
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registeringCompletesRegistrationAndTheNextOpenShowsTheProfile() {
        sdk.openLoginPage(app, false);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_name, "Asha Rao");
        type(login, R.id.et_login_email, "asha@example.org");
        login.findViewById(R.id.btn_login_email).performClick();
        // Registration has ended once the login screen is finishing; the SDK checks follow.
        Waits.until(login::isFinishing);

        assertTrue(sdk.isRegComplete());
        assertEquals("Asha Rao", sdk.getUserName());
        assertEquals("asha@example.org", sdk.getEmailId());
        // Both callbacks fire on success, "once" before "kept".
        assertEquals(Arrays.asList("once ok", "kept ok"), events);
        // With registration complete, the same call now opens the profile instead of the login
        // page.
        sdk.openLoginPage(app, false);
        next(ProfileActivity.class);
    }

    @Test
    public void anEmptyEmailIsRefusedWithAMessageAndNothingIsStored() {
        sdk.openLoginPage(app, false);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_name, "Asha Rao");
        login.findViewById(R.id.btn_login_email).performClick();

        // The refusal shows as an error on the email field, and the screen stays open.
        CharSequence error = ((EditText) login.findViewById(R.id.et_login_email)).getError();
        assertEquals(login.getString(R.string.login_error_email), String.valueOf(error));
        assertFalse(login.isFinishing());
        assertFalse(sdk.isLoginComplete());
        // No user id, no completed login and no callback event together show that nothing was
        // stored.
        assertNull(sdk.getUserId());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aSignedInUserIsSyncedThenTheProfileShowsAndSavesTheName() {
        // Signed in, but the registration sync did not finish (the seed user of users.json).
        LoginSharedPrefUtil.setUserDetail(new LoginUser("1", null, null, null));
        // Only the id is stored, so openLoginPage must sync the user before registration counts as
        // complete.
        sdk.setLoginComplete(true);
        sdk.openLoginPage(app, false);
        Waits.until(sdk::isRegComplete);
        ProfileActivity profile = next(ProfileActivity.class);
        // The profile is the only started screen; no login page follows it.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The email shown comes from the synced record, because the stored user had none.
        assertEquals("learner@example.org", ((TextView) profile.findViewById(R.id.tv_login_email)).getText().toString());
        type(profile, R.id.et_login_name, "Demo Learner Two");
        profile.findViewById(R.id.btn_login_save).performClick();
        Waits.until(profile::isFinishing);
        // The SDK holds the new name once the profile finishes.
        assertEquals("Demo Learner Two", sdk.getUserName());
    }

    @Test
    public void aScreenOpeningTheLoginForAResultStartsItWithoutANewTask() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is both the context and the result receiver, and the request code must come
        // back on the started intent.
        sdk.openLoginPageCallBack(screen, screen, false, LoginSdk.INTENT_LOGIN);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginSdk.INTENT_LOGIN, started.requestCode);
        // A new task would hand the screen a cancelled result at once.
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

/*
 * Robolectric test of the dashboard drawer's leaderboard entry. With no one signed in, the entry
 * only shows a "Please login first" toast. After a sign-in through the login screen, the same
 * entry opens the leaderboard list, whose first row comes from the replacement server. The steps
 * must run in this order: register the Picasso provider, point the config URL at the server, build
 * the splash screen, wait for the config, then read the dashboard's drawer menu.
 */
package dorvarix.org.englishtutorial;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.next;

import android.app.Application;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.google.android.material.navigation.NavigationView;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.login.activity.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorvarix.org.englishtutorial.Activity.DashboardActivity;
import dorvarix.org.englishtutorial.Activity.SplashActivity;
import testsupport.Server;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDrawersLeaderboardAsksASignedOutUserToSignInThenShowsTheScores() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Set before the splash screen is built, so the config it loads comes from the test
        // server.
        ConfigPreferences.setConfigUrl(app, Server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        ConfigManager config = AppApplication.getInstance().getConfigManager();
        Waits.until(config::isConfigLoaded);
        Menu drawer = ((NavigationView) next(DashboardActivity.class).findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.nav_leader_board, 0);
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());

        drawer.performIdentifierAction(R.id.nav_login, 0);
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_name)).setText("Ann");
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ann@example.org");
        login.findViewById(R.id.btn_login_email).performClick();
        // The login screen finishing is taken as the sign-in having completed; only then is the
        // leaderboard tapped again.
        Waits.until(login::isFinishing);

        drawer.performIdentifierAction(R.id.nav_leader_board, 0);
        ListView scores = next(MCQLeaderBoardActivity.class).findViewById(R.id.list_view);
        Waits.until(() -> scores.getAdapter() != null);
        // A row reads rank, name, an en dash and score, e.g. rank 1, Ravi, 57.
        assertEquals("1. Ravi – 57", scores.getAdapter().getItem(0));
    }
}

/*
 * Clears the active network before the host and its servers are created and the app is launched.
 * The start then sees no connection and must end on the alert, whose text is compared exactly.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class NoNetworkTest extends StartJobTest {

    @Test
    public void noNetworkEndsInItsDialog() throws Exception {
        AppHost.grantStartPermissions();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host = AppHost.withServers();
        host.launch(2);
        assertEquals("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.", alert());
    }
}

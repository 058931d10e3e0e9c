package quarinex.wow.threetempo;

import app.anytime.AnyTimeFacade;
import app.config.ConfigManager;
import app.connection.ConnectFlow;
import app.landscape.ScreenManager;

import java.util.ArrayList;

/**
 * What the app's host activity serves the connection flow, the engine and the forms: its
 * managers, the user's and the connection's details by code, connection notices and orders.
 */
public interface ServiceHost {
    ConfigManager getConfigure();

    AnyTimeFacade getExternal();

    ConnectFlow getConnect();

    ScreenManager getManagementScreen();

    void receiveUserInfo(int cmd, String value);

    boolean requestUserInfoByBool(int cmd);

    int requestUserInfoByInt(int cmd);

    String requestUserInfo(int cmd);

    String requestConnectInfo(int cmd);

    void connectNotify(int state, ArrayList<String> values);

    void requestOrder(int cmd, Object param, ArrayList<String> values);
}

/*
 * Gathers the app's configuration behind one object: user and account data go to a UserInfoStore,
 * setting keys to a SettingStore, server endpoints to a ServerConfig, and menus to maps and a tree
 * filled by MenuLoader. The constructor creates all four parts with empty menu containers, so menu
 * lookups return nothing until LoadMenu has run. Most methods forward straight to one part. The
 * server host getters also pass the stored host through ServerConfig.resolveHost, which can swap
 * in a host read from external storage on every call.
 */
package app.config;

import android.content.Context;

import app.anytime.AnyTimeCloudController;
import app.bytes.MenuLoader;
import app.bytes.MenuNode;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigManager {
    private UserInfoStore userInfo = null;

    private SettingStore userSettings = null;

    /**
     * menuByIndex is keyed by menu index and menuByFormName by form name; MenuLoader.getMenus
     * receives both maps together with the tree.
     */
    private HashMap<String, MenuInfo> menuByIndex = null;
    private HashMap<String, MenuInfo> menuByFormName = null;

    private MenuNode menuRoot = null;
    /**
     * Named menu groups; the entire-menu and bottom-menu getters expect entries under
     * ENTIRE_MENU_KEY and BOTTOM_MENU_KEY.
     */
    private HashMap<String, MenuNode> menuGroups = null;

    private static final String ENTIRE_MENU_KEY = "EntireMenu";
    private static final String BOTTOM_MENU_KEY = "BottomMenu";
    /**
     * Six menu codes separated by tab characters, returned as-is by getDefualtMenuList.
     */
    private static final String DEFAULT_MENU_LIST = "2300\t1100\t1400\t1800\t1300\t1200";

    private ServerConfig serverConfig = null;

    public ConfigManager(Context context) {
        initialize(context);
    }

    /**
     * Only UserInfoStore receives the Context. The menu containers are created once here and
     * LoadMenu cannot replace them, so any map returned by a getter stays the same object after
     * loading.
     */
    private void initialize(Context context) {
        menuByIndex = new HashMap<String, MenuInfo>();
        menuByFormName = new HashMap<String, MenuInfo>();

        menuRoot = new MenuNode();
        menuGroups = new HashMap<String, MenuNode>();

        userInfo = new UserInfoStore(context);

        serverConfig = new ServerConfig();

        userSettings = new SettingStore();
    }

    public String getDefualtMenuList() {
        return DEFAULT_MENU_LIST;
    }

    /**
     * Creates a new MenuLoader on each call and hands it the existing containers, so loaded
     * entries land in the maps and tree that the getters return.
     */
    public void LoadMenu(Context context) {
        MenuLoader menuLoader = new MenuLoader(context);
        menuLoader.getMenus(menuByIndex, menuByFormName, menuRoot, menuGroups);
    }

    /**
     * Returns the live index map, not a copy, so changes by the caller affect later lookups.
     */
    public HashMap<String, MenuInfo> getMenuList() {
        return menuByIndex;
    }

    public MenuInfo getMenuInfowithIndex(String index) {
        return menuByIndex.get(index) ;
    }

    public MenuInfo getMenuInfowithFormName(String formName) {
        return menuByFormName.get(formName) ;
    }

    // entire menu tree
    public ArrayList<MenuNode> getEnterMenuLists() {
        // Throws NullPointerException if no group is stored under ENTIRE_MENU_KEY, as happens
        // before LoadMenu runs.
        return menuGroups.get(ENTIRE_MENU_KEY).m_arrSubLists;
    }

    // bottom menu tree
    public ArrayList<MenuInfo> getBottomMenuLists() {
        // Also throws NullPointerException when BOTTOM_MENU_KEY is absent, and returns the group's
        // MenuInfo list rather than its child nodes.
        return menuGroups.get(BOTTOM_MENU_KEY).m_arrMenus;
    }

    public void clearAllUserData() {
        // userInfo is always assigned in the constructor, so these null checks never trigger. If
        // they did, the first few methods would do nothing or return an empty string.
        if (userInfo != null)
            userInfo.clearAllData();
    }

    public String getUserName() {
        if (userInfo != null)
            return userInfo.getUserName();
        else
            return "";
    }

    public void setUserName(String userName) {
        if (userInfo != null)
            userInfo.setUserName(userName);
    }

    public String getUUID() {
        if (userInfo != null)
            return userInfo.getUUID();
        else
            return "";
    }

    public void setUUID(String uuid) {
        if (userInfo != null)
            userInfo.setUUID(uuid);
    }

    /**
     * The account, password, flag and identity methods from here on forward to userInfo with no
     * null check.
     */
    public AccountInfo getAccountInfo(String accountNumber) {
        return userInfo.getAccountInfo(accountNumber);
    }

    public ArrayList<AccountInfo> getAccountList() {
        return userInfo.getAccountList();
    }

    public void setAccountList(String list) {
        userInfo.setAccountNumber(list);
    }

    public ArrayList<AccountInfo> getAccountListWithType(String type) {
        return userInfo.getAccountListWithType(type);
    }

    public String getAccountPswd(String account) {
        return userInfo.getAccountPswd(account);
    }

    public void setAccountPswd(String account, String pswd) {
        userInfo.setAccountPswd(account, pswd);
    }

    public int getSelectAccountIndex(String market) {
        return userInfo.getSelectAccountIndex(market);
    }

    public void setSelectAccountIndex(String market, int index) {
        userInfo.setSelectAccountIndex(market, index);
    }

    public boolean getEmergency() {
        return  userInfo.getEmergency();
    }

    public void setEmergency(boolean b) {
        userInfo.setEmergency(b);
    }

    public boolean getSiseOnly() {
        return  userInfo.getSiseOnly();
    }

    public void setSiseOnly(boolean b) {
        userInfo.setSiseOnly(b);
    }

    public boolean getRealTime() {
        return  userInfo.getRealTime();
    }

    public void setRealTime(boolean b) {
        userInfo.setRealTime(b);
    }

    public boolean getPaidAdmission() {
        return  userInfo.getPaidAdmission();
    }

    public void setPaidAdmission(boolean b) {
        userInfo.setPaidAdmission(b);
    }

    public int getPaidDate() {
        return  userInfo.getPaidDate();
    }

    public void setPaidDate(int date) {
        userInfo.setPaidDate(date);
    }

    public int getLoginLevel() {
        return  userInfo.getLoginLevel();
    }

    public void setLoginLevel(int level) {
        userInfo.setLoginLevel(level);
    }

    public int getRequestLoginLevel() {
        return  userInfo.getRequestLoginLevel();
    }

    public void setRequestLoginLevel(int level) {
        userInfo.setRequestLoginLevel(level);
    }

    /**
     * Reads a static constant, so the result does not depend on this instance's ServerConfig.
     */
    public String getVersionText() { return ServerConfig.VERSION_TEXT; }

    public String getMyEmail() {
        return userInfo.getMyEmail();
    }

    public String getMyPhoneNumber() {
        return userInfo.getMyPhoneNumber();
    }

    public String getMyDeviceId() {
        return userInfo.getMyDeviceId();
    }

    public String getMyIpAddress() {
        return userInfo.getMyIpAddress();
    }

    public String getMyMacAddress() {
        return userInfo.getMyMacAddress();
    }

    public boolean getInitRgidId() {
        return userInfo.getInitRgidId();
    }

    public void setInitRgidId(boolean value) {
        userInfo.setInitRgidId(value);
    }

    public String getPushDeviceID() {
        // The push device id comes from the AnyTimeCloudController singleton, not from userInfo.
        return AnyTimeCloudController.getInstance().getPushDeviceID();
    }

    public void setTempPswd(String pswd) {
        // setTempPswd and setConfigPwd both call setPwd, so a temporary password overwrites the
        // stored one; the same holds for setTempCertPswd with setConfigCertPwd and for setTempId
        // with setConfigId.
        userInfo.setPwd(pswd);
    }

    public String getConfigPwd() {
        return userInfo.getPwd();
    }
    public void setConfigPwd(String pswd) {
        userInfo.setPwd(pswd);
    }

    public void setTempCertPswd(String certPswd) {
        userInfo.setCertifyPwd(certPswd);
    }

    public void setConfigCertPwd(String certPswd) {
        userInfo.setCertifyPwd(certPswd);
    }

    public String getConfigCertPwd() {
        return userInfo.getCertifyPwd();
    }

    public void setTempId(String id) {
        userInfo.setId(id);
    }

    public String getConfigId() {
        return userInfo.getId();
    }

    public void setConfigId(String id) {
        userInfo.setId(id);
    }

    public void setSnsType(String type) {
        userInfo.setSnsType(type);
    }

    public String getSnsType() {
        return userInfo.getSnsType();
    }

    public void setConfigSnsName(String name) {
        userInfo.setSnsName(name);
    }

    public String getConfigSnsName() {
        return userInfo.getSnsName();
    }

    public void setConfigPrevSnsName(String name) {
        userInfo.setPrevSnsName(name);
    }

    public String getConfigPrevSnsName() {
        return userInfo.getPrevSnsName();
    }

    public void setPrevSnsType(String type) {
        userInfo.setPrevSnsType(type);
    }

    public String getPrevSnsType() {
        return userInfo.getPrevSnsType();
    }

    public void setConfigUserId(String id) {
        userInfo.setUserId(id);
    }

    public String getConfigUserId() {
        return userInfo.getUserId();
    }

    /**
     * Keeps the user id the server signed on with (read back as SAVE_KEY/LOGIN/keyUserLoginID).
     */
    public void updateUserInfowithUserId(String userId) {
        // Makes the same call as setConfigUserId.
        userInfo.setUserId(userId);
    }

    public String getConfigDn() {
        return userInfo.getDn();
    }

    public void setConfigDn(String dn) {
        userInfo.setDn(dn);
    }

    public void setConfigPrevId(String id) {
        userInfo.setPrevId(id);
    }

    public String getConfigPrevId() {
        return userInfo.getPrevId();
    }

    public String getDeviceID() {
        // Returns the same value as getMyDeviceId.
        return userInfo.getMyDeviceId();
    }

    public String getConfigAxisServerIp() {
        // resolveHost checks external storage on every call, so the result can change between
        // calls while CONNECT_SERVER_IP keeps the value that was set. The asset and global getters
        // behave the same way.
        return ServerConfig.resolveHost(serverConfig.CONNECT_SERVER_IP);
    }

    public void setAxisServerIp(String ip) {
        // Setters store the raw host; a server.txt line still takes precedence when the getter
        // resolves it.
        serverConfig.CONNECT_SERVER_IP = ip;
    }

    public int getConfigAxisServerPort() {
        // Ports are returned as stored and never pass through the server.txt setting.
        return serverConfig.CONNECT_SERVER_PORT;
    }

    public void setAxisServerPort(int port) {
        serverConfig.CONNECT_SERVER_PORT = port;
    }

    public String getConfigAssetServerIp() {
        return ServerConfig.resolveHost(serverConfig.CONNECT_ASSET_IP);
    }

    public void setAssetServerIp(String ip) {
        serverConfig.CONNECT_ASSET_IP = ip;
    }

    public int getConfigAssetServerPort() {
        return serverConfig.CONNECT_ASSET_PORT;
    }

    public void setAssetServerPort(int port) {
        serverConfig.CONNECT_ASSET_PORT = port;
    }

    public String getConfigGlbServerIp() {
        return ServerConfig.resolveHost(serverConfig.CONNECT_GLB_IP);
    }

    public void setGlbServerIp(String ip) {
        serverConfig.CONNECT_GLB_IP = ip;
    }

    public int getConfigGlbServerPort() {
        return serverConfig.CONNECT_GLB_PORT;
    }

    public void setGlbServerPort(int port) {
        serverConfig.CONNECT_GLB_PORT = port;
    }

    public String getUpdateUrl(){
      // Empty until setUpdateUrl is called, because ServerConfig starts both URLs as empty
      // strings.
      return  serverConfig.UPDATE_URL;
    }

    public void setUpdateUrl(String url) {
        serverConfig.UPDATE_URL = url;
    }

    public String getLibraryUrl(){
      return  serverConfig.LIBRARY_URL;
    }

    public void setLibraryUrl(String url) {
        serverConfig.LIBRARY_URL = url;
    }

    public String getConfigSavekeyFileName() {
        // Fixed literals, not read from ServerConfig or AppKeys.
        return "SaveKey";
    }

    public String getConfigSavekeyGroupName() {
        return "UserInfo";
    }

    public int getConfigCurrentServerId() {
        return serverConfig.CONNECT_CURRENT_SERVER_ID;
    }

    public void setConfigCurrentServerId(int id) {
        serverConfig.CONNECT_CURRENT_SERVER_ID = id;
    }

    public int getConfigExchangeInternetPort() {
        return serverConfig.EXCHANGE_INTERNET;
    }

    // setting key.
    public void initUserSettingwithSettingKey() {
        // Never skipped in practice, because the constructor always assigns userSettings.
        if (userSettings != null)
            userSettings.initSettingKey();
    }

    public void loadUserSettingwithSettingKey() {
        if (userSettings != null)
            userSettings.loadSettingKey();
    }

    public void setPushSenderId(String senderId) {
        // Changes only this instance's ServerConfig, where the sender id starts as
        // PUSH_REAL_SENDER_ID.
        if (serverConfig != null)
            serverConfig.PUSH_SENDER_ID = senderId;
    }

    public String getConfigPushSenderId() {
        if (serverConfig != null)
            return serverConfig.PUSH_SENDER_ID;
        else
            return "";

    }
}

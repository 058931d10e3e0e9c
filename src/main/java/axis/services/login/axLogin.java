/*
 * Holds the profile of the logged-in session and looks up device identifiers through Android
 * system services. One shared instance is kept in a static field: the constructor records itself
 * there, and sharedService creates one on first use. getContext, the MAC lookup and the SIM lookup
 * all read that instance's context, so setContext must run first. setLogin passes the sign to the
 * base class, then splits the sign's info bytes on tabs into up to eighteen fields in a fixed
 * order, and clear resets them to empty strings. getLedger lazily builds one ledger and restamps
 * it with the current m_user, m_dept, m_term and m_name on each call.
 */
package axis.services.login;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import axis.common.AxisStream;
import axis.common.util.axMisc;
import axis.services.define.AxisLedger;
import axis.services.define.AxisLogin;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class axLogin extends AxisLogin {
    /**
     * Type codes for getLocalIpAddress(int); any other value matches no address, so that method
     * returns null.
     */
    static public final int INET4ADDRESS = 1;
    static public final int INET6ADDRESS = 2;

    /**
     * Each constructor call overwrites this, so the most recently constructed axLogin becomes the
     * one sharedService returns.
     */
    private static axLogin	g_service = null;
    private Context			m_context = null;
    /**
     * Built lazily by getLedger and dropped by clear, so the next getLedger builds a new one.
     */
    private axLedger		m_pLedger = null;

    /**
     * Positions 0 to 17 of the tab-separated sign info fill these fields in declaration order,
     * ending with m_uuid. setLogin never blanks a field the sign does not reach, so such a field
     * keeps its previous value unless clear ran first.
     */
    public String m_commKind = "";
    public String m_media = "";
    public String m_dept = "";
    public String m_deptName = "";
    public String m_svrNo = "";
    public String m_method = "";
    public String m_idNo = "";
    public String m_grade = "";
    public String m_date = "";
    public String m_today = "";
    public String m_lmedia = "";
    public String m_ldate = "";
    public String m_ltime = "";
    public String m_check = "";
    public String m_popup = "";
    public String m_member = "";
    public String m_beforedate = "";
    public String m_macaddress = "";
    public String m_ipaddress = "";
    public String m_simnumber = "";
    public String m_uuid = "";

    public String lu_getcommKind() { return m_commKind; }
    public void lu_setcommKind(String param1) { }

    public String lu_getmedia() { return m_media; }
    public void lu_setmedia(String param1) { }

    public String lu_getdept() { return m_dept; }
    public void lu_setdept(String param1) { }

    public String lu_getdeptName() { return m_deptName; }
    public void lu_setdeptName(String param1) { }

    public String lu_getsvrNo() { return m_svrNo; }
    public void lu_setsvrNo(String param1) { }

    public String lu_getmethod() { return m_method; }
    public void lu_setmethod(String param1) { }

    public String lu_getidNo() { return m_idNo; }
    public void lu_setidNo(String param1) { }

    public String lu_getgrade() { return m_grade; }
    public void lu_setgrade(String param1) { }

    public String lu_getdate() { return m_date; }
    public void lu_setdate(String param1) { }

    public String lu_gettoday() { return m_today; }
    public void lu_settoday(String param1) { }

    public String lu_getlmedia() { return m_lmedia; }
    public void lu_setlmedia(String param1) { }

    public String lu_getldate() { return m_ldate; }
    public void lu_setldate(String param1) { }

    public String lu_getltime() { return m_ltime; }
    public void lu_setltime(String param1) { }

    public String lu_getcheck() { return m_check; }
    public void lu_setcheck(String param1) { }
    public String lu_getpopup() { return m_popup; }
    public void lu_setpopup(String param1) { }
    public String lu_getmember() { return m_member; }
    public void lu_setmember(String param1) { }
    public String lu_getbeforedate(){ return m_beforedate; }
    public void lu_setbeforedate(String param1){ }
    public String lu_getuuid(){ return m_uuid; }
    public void lu_setbuuid(String param1){ }
    /**
     * The MAC and IP getters query the device on every call rather than returning the values that
     * setLogin stored in m_macaddress and m_ipaddress.
     */
    public String lu_getMacAddress(){ return getMacAddress(); }
    public void lu_setMacAddress(String param1){ }
    public String lu_getIpAddress(){ return getLocalIpAddress(); }
    public void lu_setIpAddress(String param1){ }
    public void lu_setSimNumber(String param1) { }
    public String lu_getSimNumber() {
        // Uses the shared instance's context, so setContext must have been called on it before
        // this runs.
        TelephonyManager telManager = (TelephonyManager)sharedService().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simSerial = telManager.getSimSerialNumber();
        return simSerial;
    }

    public axLogin()	{
        super();
        // Registers the new object as the shared instance that sharedService and getContext use.
        g_service = this;
    }

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * IPv4 address. It returns null when there is none or when enumeration throws SocketException.
     */
    private String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        }
        catch (SocketException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private String getMacAddress() {
        // Reads the current Wi-Fi connection info through the shared instance's context.
        WifiManager wifiMan = (WifiManager) sharedService().getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        return wifiInf.getMacAddress();
    }


    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    static public axLogin sharedService() {
        if(g_service == null)
            g_service = new axLogin();

        return g_service;
    }


    public void clear()	{
        // Base state is cleared first. m_context is left alone, so a context set earlier stays in
        // effect after clear.
        super.clear();

        m_pLedger = null;
        m_commKind = "";
        m_media = "";
        m_dept = "";
        m_deptName = "";
        m_svrNo = "";
        m_method = "";
        m_idNo = "";
        m_grade = "";
        m_date = "";
        m_today = "";
        m_lmedia = "";
        m_ldate = "";
        m_ltime = "";
        m_check = "";
        m_popup = "";
        m_member = "";
        m_beforedate = "";
        m_macaddress = "";
        m_ipaddress = "";
        m_simnumber = "";
        m_uuid = "";
    }

    public Context getContext() {
        // Always reads the shared instance's context, whichever instance this is called on.
        return g_service.m_context;
    }

    public AxisLedger getLedger() {
        // Reuses the cached ledger, but setDefault below runs on every call so it carries the
        // current user, dept, term and name values.
        if(m_pLedger == null)
            m_pLedger = new axLedger();

        m_pLedger.setDefault(m_user, m_dept, m_term, m_name);
        return m_pLedger;
    }

    public void getLedgerData(byte[] buffer) {
        // Fills the caller's buffer through the static AxisLedger method with the same four
        // values; no ledger object is created.
        AxisLedger.getLedgerData(buffer, m_user, m_dept, m_term, m_name);
    }

    /**
     * Same walk as the private overload, but matches the family chosen by type. For example, type
     * 2 returns the first non-loopback Inet6Address; with type 1 it behaves like the private
     * overload.
     */
    public String getLocalIpAddress(int type) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        switch(type) {
                            case INET4ADDRESS:
                                if (inetAddress instanceof Inet4Address)
                                    return inetAddress.getHostAddress().toString();
                                break;
                            case INET6ADDRESS:
                                if (inetAddress instanceof Inet6Address)
                                    return inetAddress.getHostAddress().toString();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        catch (SocketException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public void setContext(Context context) {
        // This checks the instance's own context but writes the shared one. When called on the
        // shared instance, the first context sticks and later calls are ignored.
        if(this.m_context == null) {
            g_service.m_context = context;
        }
    }

    public void setLogin(AxisStream.axSign sign) {
        // The base class gets the sign first, even when it is null.
        super.setLogin(sign);

        // Device identifiers are refreshed only once a context is set, since both lookups need it.
        if(m_context != null) {
            m_macaddress = getMacAddress();
            m_ipaddress = getLocalIpAddress();
        }

        if(sign == null)
            return;

        // Trailing spaces and NUL bytes are stripped from the decoded info so that end padding
        // does not parse as an extra field. For example, "A\tB  \0\0" becomes "A\tB".
        String signStr = axMisc.getString(sign.infox, 0, sign.infox.length);
        signStr = signStr.replaceAll("[ \\x00]+$", "");

        // the sign info is a tab-separated list of fields
        for(int i = 0; signStr.length() > 0; i++) {
            String field, remain = "";
            // 9 is the tab character code.
            int idx = signStr.indexOf(9);

            if(idx == -1)
                field = signStr;
            else {
                field = signStr.substring(0, idx);
                remain = signStr.substring(idx + 1);
            }

            if(field != null)
                field = field.trim();

            switch(i) {
                case 0:  m_commKind = field; break;
                case 1:  m_media = field; break;
                case 2:  m_dept = field; break;
                case 3:  m_deptName = field; break;
                case 4:  m_svrNo = field; break;
                case 5:  m_method = field; break;
                case 6:  m_idNo = field; break;
                case 7:  m_grade = field; break;
                case 8:  m_date = field; break;
                case 9:  m_today = field; break;
                case 10: m_lmedia = field; break;
                case 11: m_ldate = field; break;
                case 12: m_ltime = field; break;
                case 13: m_check = field; break;
                case 14: m_popup = field; break;
                case 15: m_member = field; break;
                case 16: m_beforedate = field; break;
                case 17: m_uuid = field; break;
                default: break;
            }

            signStr = remain;
        }
    }
}

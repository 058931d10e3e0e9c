/*
 * Tracks two login levels. beforeLevel is set by the request methods, and loginState copies it
 * only when setLoginState runs. beforeLevel starts at 1 when storage holds a non-empty
 * "keyLoginID", else 0. requestLogin builds a 166-byte space-filled login block and hands it to
 * the wizard's navigateAxis.
 */
package app.connection;

import axis.common.util.axMisc;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;

import app.bytes.TextUtils2;
import quarinex.wow.threetempo.MainActivity;

public class LoginState {

    private int loginState      = 0;
    // 1 when a login ID is already stored
    private int beforeLevel     = !((String) axStorage.getValue("keyLoginID", "")).equals("") ? 1 : 0;

    public int getBeforeLevel() {
        return beforeLevel;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Sets beforeLevel to 4 and sends nothing.
     */
    public void requestCertifyLOGIN(piAxisWizard axis_wizard, String act_id, String certify_pwd, String certify_mode, byte[] certify_key) {

        beforeLevel = 4;

    }

    public void requestLogin(piAxisWizard axis_wizard, int _mode, String act_id, String certify_pwd, byte[] certify_key) {

        byte[] bTmp;

        StringBuffer force_login_yn = new StringBuffer();
        StringBuffer login_optn    = new StringBuffer();

        // login_optn is four characters: "2", "1", then "1" when _mode is 1 or "0" otherwise, then
        // "0". For example, mode 1 gives "2110".
        login_optn.append("2");
        login_optn.append("1");

        if( _mode == 1 ) force_login_yn.append("1");
        else    force_login_yn.append("0");
        login_optn.append( force_login_yn.toString() );
        login_optn.append("0");

        bTmp = new byte[166];

        // The block starts as all spaces, so unwritten gaps stay spaces. The ID goes at 0, the
        // password at 12, the option at 20, the key at 30 and a fixed filler at 160. act_id,
        // certify_pwd and certify_key must be non-null, since each is dereferenced.
        axMisc.fillMemory(bTmp, 0, bTmp.length, (byte) 0x20); //clear

        TextUtils2.MemCopy(bTmp, act_id.getBytes(), 0, 0, act_id.length());
        TextUtils2.MemCopy(bTmp, certify_pwd.getBytes(), 12, 0, certify_pwd.length());
        TextUtils2.MemCopy(bTmp, login_optn.toString().getBytes(), 20, 0, login_optn.toString().length());
        TextUtils2.MemCopy(bTmp, certify_key, 30, 0, certify_key.length);
        TextUtils2.MemCopy(bTmp, "20150601".getBytes(), 160, 0, 8);

        // Keeps act_id under keyLoginID only when keyOptionSAVEID is "1" and otherwise clears it;
        // the beforeLevel initialiser reads this value on the next construction.
        String strSaveID = (String) axStorage.getValue("keyOptionSAVEID", "");
        if( strSaveID.equals("1") )
            axStorage.setValue("keyLoginID", act_id, false);
        else
            axStorage.setValue("keyLoginID", "", false);

        if( axis_wizard != null ) axis_wizard.navigateAxis(1,2, bTmp, bTmp.length, 0);

        // loginState is not updated here; it changes only when setLoginState is called.
        beforeLevel = _mode;
    }

    /**
     * Sets beforeLevel to 0 and copies it to loginState at once. It then calls navigateAxis with
     * code 4 and the configured server IP and port.
     */
    public void requestLogout(piAxisWizard axis_wizard) {

        beforeLevel = 0;

        setLoginState();

        if( axis_wizard != null ) axis_wizard.navigateAxis(1, 4,
                MainActivity.sharedActivity().getConfigure().getConfigAxisServerIp(),
                MainActivity.sharedActivity().getConfigure().getConfigAxisServerPort(),  0);

    }

    public void setBeforeLevel(int _x){
        beforeLevel = _x;
    }
    public void setLoginState() {
        loginState = beforeLevel;
    }
}

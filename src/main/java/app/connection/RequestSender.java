/*
 * Builds and sends the client's request packets through a piAxisWizard: push registration,
 * global-server lookup, notice and version. It also makes navigateAxis calls to connect,
 * disconnect, reconnect and log in. Request bodies are assembled from fields of given widths,
 * turned into default-charset bytes and passed to sendPacket with a transaction code. Nothing is
 * sent when the wizard is null. requestCLOUD, requestPATTERN and requestFORGERY have empty bodies.
 */
package app.connection;

import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.bytes.TextUtils2;
import quarinex.wow.threetempo.MainActivity;

public class RequestSender {

    // Send Registration to Server
    public void requestRegistrationID(piAxisWizard axis_wizard, String cindex, String pushKind, String addAlarm, String addShock) {
        // The body starts with cindex in 1 character and the user in 62. Only when cindex is "U"
        // are the push device ID (48), registration ID (256) and the three 1-character flags
        // appended.
        StringBuffer sendStr = new StringBuffer();
        axLogin axService = axLogin.sharedService();

        sendStr.append(ObjectUtils.convertStringToNString(cindex, 1, true));
        sendStr.append(ObjectUtils.convertStringToNString(axService.m_user, 62, true));

        if( cindex.equals("U") ) {
            sendStr.append(ObjectUtils.convertStringToNString(MainActivity.sharedActivity().getConfigure().getPushDeviceID(), 48, true));

            sendStr.append(ObjectUtils.convertStringToNString(MainActivity.sharedActivity().getExternal().getRegistrationID(), 256, true));

            sendStr.append(ObjectUtils.convertStringToNString(pushKind, 1, true));
            sendStr.append(ObjectUtils.convertStringToNString(addAlarm, 1, true));
            sendStr.append(ObjectUtils.convertStringToNString(addShock, 1, true));
        }

        byte[] m_sDataObject = sendStr.toString().getBytes();

        if( axis_wizard != null ) axis_wizard.sendPacket("PIXORGID", 1, m_sDataObject, m_sDataObject.length, 0, 0);
    }

    public void requestTrGLB(piAxisWizard axis_wizard) {
        StringBuffer sendStr = new StringBuffer();

        // Field widths are 16 for the own IP, 16 for the global server IP, 1 for the OS type "7",
        // 1 for the symbol "D", and 8 for the configured ID.
        int glb_os_type = 7;
        String glb_symb = ProtocolConstants.GLB_SERVER_GUBN;

        sendStr.append(TextUtils2.ConvertStringToNString(MainActivity.sharedActivity().getConfigure().getMyIpAddress(), 16));
        sendStr.append(TextUtils2.ConvertStringToNString(MainActivity.sharedActivity().getConfigure().getConfigGlbServerIp(), 16));

        sendStr.append(TextUtils2.ConvertStringToNString(String.valueOf(glb_os_type), 1));
        sendStr.append(TextUtils2.ConvertStringToNString(glb_symb, 1));

        sendStr.append(TextUtils2.ConvertStringToNString(MainActivity.sharedActivity().getConfigure().getConfigId(), 8));

        // Skips sending when every field came out blank.
        if (sendStr.toString().trim().equals("")) return;

        byte[] m_sDataObject = sendStr.toString().getBytes();
        if (axis_wizard != null) axis_wizard.sendPacket(ProtocolConstants.GLB_TR, 1, m_sDataObject, m_sDataObject.length, 0, 0);
    }

    public void requestConnectGLB(piAxisWizard axis_wizard) {
        // Uses navigateAxis with second argument 1 and the global server's IP and port;
        // disconnectGLBserver uses 4 with the same address.
        if( axis_wizard != null ) axis_wizard.navigateAxis(1, 1, MainActivity.sharedActivity().getConfigure().getConfigGlbServerIp(),
                                                                MainActivity.sharedActivity().getConfigure().getConfigGlbServerPort(), 0);
    }

    public void disconnectGLBserver(piAxisWizard axis_wizard) {

        if( axis_wizard != null ) axis_wizard.navigateAxis(1, 4, MainActivity.sharedActivity().getConfigure().getConfigGlbServerIp(),
                                                                MainActivity.sharedActivity().getConfigure().getConfigGlbServerPort(), 0);
    }

    /////////////////////////////////////////////////////////////////////////////////////

    public void requestNOTICE(piAxisWizard axis_wizard) {
        // request Notice
        if (axis_wizard == null) return;

        StringBuffer sendStr = new StringBuffer();

        // The notice request body is the single character "0".
        sendStr.append(ObjectUtils.convertStringToNString("0", 1, true));

        byte[] m_sDataObject = sendStr.toString().getBytes();
        axis_wizard.sendPacket(ProtocolConstants.NOTICE_TR, 1, m_sDataObject, m_sDataObject.length, 0, 0);
    }

    /**
     * 【版本检查】
     *
     * @param axis_wizard
     */
    public void requestVERSION(piAxisWizard axis_wizard) {

        StringBuffer sendBuf = new StringBuffer();

        // The version body is VERSION_CLASSIFY in 3 characters, then a fixed value in a
        // 16-character field.
        sendBuf.append(ObjectUtils.convertStringToNString(ProtocolConstants.VERSION_CLASSIFY, 3, true));
        sendBuf.append(ObjectUtils.convertStringToNString("040011", 16, true));

        byte[] m_sDataObject = sendBuf.toString().getBytes();
        if( axis_wizard != null ) axis_wizard.sendPacket(ProtocolConstants.VERSION_TR, 1, m_sDataObject, m_sDataObject.length, 0, 0);
    }


    /////////////////////////////////////////////////////////////////////////////////////

    public void reconnect(piAxisWizard axis_wizard, Message msg) {
        // The host comes from msg.obj through String.valueOf and the port from msg.arg1.
        if( axis_wizard != null ) axis_wizard.navigateAxis(1,1, String.valueOf(msg.obj), msg.arg1, 0);
    }

    public void loginUserID(piAxisWizard axis_wizard, byte[] userInfo, int nLen) {

        // Passes the caller's bytes with the same navigateAxis codes 1 and 2 that
        // LoginState.requestLogin uses.
        if( axis_wizard != null ) axis_wizard.navigateAxis(1,2, userInfo, nLen, 0);
    }

    public void requestCLOUD(piAxisWizard axis_wizard) {
        // CLOUD request
    }

    public void requestPATTERN(piAxisWizard axis_wizard) {
        // PATTERN request
    }

    public void requestFORGERY(piAxisWizard axis_wizard) {
        // FORGERY request
    }

}

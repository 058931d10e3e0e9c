/*
 * Syncs in-app purchases with the server across three calls. requestInAppPurchaseList caches the
 * purchase JSON strings from VoucherBilling. requestPurchaseDataList sends the completed ones as
 * fixed-width records under "PIVLVIP2". dispatchPurchaseDataList parses the server reply and
 * consumes each purchase whose record type is not "1". The cached list is the shared state: with
 * no list, nothing is sent and no token is found.
 */
package app.connection;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.VoucherBilling;
import app.bytes.TextUtils2;
import quarinex.wow.threetempo.MainActivity;

public class PurchaseSync {

    //region PROPERTY

    private ArrayList<String> purchases = null;
    //endregion PROPERTY

    public void dispatchPurchaseDataList(byte[] bytes) {

        try {

            // A null or empty reply returns quietly. Other parse failures, such as a non-numeric
            // count, are caught below and only printed.
            if( bytes == null || bytes.length < 1 ) return;

            int MAX_RECORD = 0;

            // Reply layout: byte 0 is the result code, bytes 1 to 80 the error message, 81 to 84
            // the record count, and records start at 85.
            String strReturn = TextUtils2.getSubByteToString(bytes, 0, 1);
            String strErrorMessage = TextUtils2.getSubByteToString(bytes, 1, 80);

            // Any code other than "0" stops here, first showing the message as a toast if it is
            // not blank.
            if (strReturn.trim().equals("0") == false) {
                if (strErrorMessage != null && strErrorMessage.trim().length() > 0)
                    MainActivity.sharedActivity().sendShowToastMessage(strErrorMessage.trim());

                return;
            }

            // Record Count
            String strCount = TextUtils2.getSubByteToString(bytes, 81, 4);
            if( strCount == null || strCount.trim().length() < 1) return;

            // All spaces are removed before parsing, so " 12 " gives 12.
            MAX_RECORD = Integer.parseInt( strCount.replace(" ", "") );
            if( MAX_RECORD < 1 ) return;

            // Each record is 26 bytes: a 1-byte type, a 9-byte date and a 16-byte product ID.
            // Record k starts at 85+26k; for example, the third starts at 137.
            int nPos = 85;
            for(int nIdx=0; nIdx < MAX_RECORD; nIdx++)
            {
                String strGubun = TextUtils2.getSubByteToString(bytes, nPos, 1);   nPos += 1;
                String strDate  = TextUtils2.getSubByteToString(bytes, nPos, 9);   nPos += 9;
                String strPID   = TextUtils2.getSubByteToString(bytes, nPos, 16).trim(); nPos += 16;

                // Records of type "1" are skipped; for the others, the matching cached purchase
                // token is consumed through VoucherBilling.
                if( strGubun != null && strGubun.equals("1") == false )
                {

                    if( strPID != null && strPID.trim().length() >= 1 ) {

                        String strToken = findPurchaseToken(strPID);
                        if( strToken != null && strToken.trim().length() >= 1)
                        {
                            VoucherBilling vb = MainActivity.sharedActivity().getVoucherBilling();
                            if( vb != null ) vb.ConsumePurchaseItem(strToken);
                        }

                    }
                }

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //region INNER FUNCTION
    private String findPurchaseToken(String strPurchaseID)
    {
        // Scans the cached purchases in order and returns the purchaseToken of the first whose
        // trimmed productId equals the given ID. It returns "" when the list is null or nothing
        // matches. A JSON error stops the scan and also yields "".
        try {

            if( purchases == null ) return ("");
            StringBuffer sendBuf = new StringBuffer();

            sendBuf.append(String.format("%04d", purchases.size()));

            for( int nIdx=0; nIdx < purchases.size(); nIdx++ ) {

                String strJSON = purchases.get(nIdx);

                JSONObject js = new JSONObject(strJSON);

                String strProdID = js.getString("productId");
                if( strProdID != null && strProdID.trim().equals(strPurchaseID) )
                    return( js.getString("purchaseToken") );

            }

        }
        catch( JSONException ex )
        {
            ex.printStackTrace();
        }

        return("");
    }
    //endregion INNER FUNCTION

    public void requestInAppPurchaseList() {

        // The list is cleared first, so if billing is unavailable the later calls see no list.
        purchases = null;

        if( MainActivity.sharedActivity().getVoucherBilling() == null ) return;
        purchases = MainActivity.sharedActivity().getVoucherBilling().getPurchases();

    }

    public boolean requestPurchaseDataList(piAxisWizard axis_wizard) {

        try {

            // Returns false and sends nothing when there is no cached list or it is empty.
            if (purchases == null) return (false);
            if (purchases.size() == 0) return (false);

            StringBuffer sendBuf = new StringBuffer();
            int nIdx = 0;
            int nRecordCount = 0; // 체크된 리스트 수

            for (nIdx = 0; nIdx < purchases.size(); nIdx++) {

                String strJson = purchases.get(nIdx);

                JSONObject js = new JSONObject(strJson);

                String strPurchaseState = js.getString("purchaseState");

                // Maps store states 0, 1 and 2 to 1, 2 and 3; only a result of "1", from a store
                // state of "0", is sent.
                if( strPurchaseState.equals("0") ) strPurchaseState = "1"; // PURCHASED
                else if( strPurchaseState.equals("1") ) strPurchaseState = "2"; // CANCELLED
                else if( strPurchaseState.equals("2") ) strPurchaseState = "3"; // REFUNDED

                if( strPurchaseState != null && strPurchaseState.equals("1") ) { // 완료된 것만 보낸다.

                    nRecordCount++;

                    //region SEND DATA -> DataBase

                    sendBuf.append((strPurchaseState != null && strPurchaseState.trim().length() > 0 ?
                            ObjectUtils.convertStringToNString(strPurchaseState.trim(), 1, true) : ObjectUtils.convertStringToNString("", 1, true)));

                    String strDeveloperPayLoad = js.getString("developerPayload");
                    if (strDeveloperPayLoad != null && strDeveloperPayLoad.trim().length() > 0) {
                        // Only the text before the first "_" is sent; for example, "123456789_abc"
                        // gives "123456789".
                        String[] strLines = strDeveloperPayLoad.split("_");
                        if (strLines != null && strLines.length > 0) {
                            sendBuf.append(ObjectUtils.convertStringToNString(strLines[0], 9, true));
                        } else {
                            sendBuf.append(ObjectUtils.convertStringToNString("", 9, true));
                        }
                    } else {
                        sendBuf.append(ObjectUtils.convertStringToNString("", 9, true));
                    }

                    String strSKU = js.getString("productId");
                    sendBuf.append((strSKU != null && strSKU.trim().length() > 0 ?
                            ObjectUtils.convertStringToNString(strSKU.trim(), 16, true) : ObjectUtils.convertStringToNString("", 16, true)));

                    String strPCode = js.getString("orderId");
                    sendBuf.append((strPCode != null && strPCode.trim().length() > 0 ?
                            ObjectUtils.convertStringToNString(strPCode.trim(), 37, true) : ObjectUtils.convertStringToNString("", 37, true)));

                    // purchaseTime is read as epoch milliseconds and formatted as yyMMddHHmmss in
                    // the default time zone.
                    long lDate = Long.parseLong(js.getString("purchaseTime"));
                    Date date = new Date(lDate);
                    SimpleDateFormat transFormat = new SimpleDateFormat("yyMMddHHmmss");
                    String strDate = transFormat.format(date);
                    sendBuf.append((strDate != null && strDate.trim().length() > 0 ?
                            ObjectUtils.convertStringToNString(strDate.trim(), 12, true) : ObjectUtils.convertStringToNString("", 12, true)));

                    //endregion SEND DATA -> DataBase
                }

            }

            StringBuffer sendStr;
            sendStr = new StringBuffer();
            // The record count is prefixed as four zero-padded digits, so 3 gives "0003". With no
            // completed purchases, "0000" is still sent.
            sendStr.append(String.format("%04d", nRecordCount));
            sendStr.append(sendBuf);

            byte[] m_sDataObject = sendStr.toString().getBytes();
            // Returns true after building the packet, even when axis_wizard is null and nothing is
            // sent. A missing JSON key throws JSONException and returns false instead.
            if (axis_wizard != null) axis_wizard.sendPacket("PIVLVIP2", 1, m_sDataObject, m_sDataObject.length, 0, 0);

            return (true);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return (false);
    }
}

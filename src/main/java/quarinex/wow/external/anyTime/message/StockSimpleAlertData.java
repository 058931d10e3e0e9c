/*
 * Represents the type-"120" push message as seven text fields. setData reads them from fixed
 * ranges of the first 129 bytes, and getData joins them with tabs in the same order. The
 * notification text is just the parsed title, and getNotificationViewData reads the code back from
 * the tab string. It shares its form names, notification title and view index with StockAlertData.
 */
package quarinex.wow.external.anyTime.message;

import app.bytes.TextUtils2;

public class StockSimpleAlertData extends Message2
{
    public static final String CODE = "120";
    public static final String NOTIFICATION_TITLE = "종목알림";
    public static final String FORM_NAME = "HH920012";
    public static final String LAND_FORM_NAME = "HH920022";
    public static final String NOTIFICATION_VIEW_INDEX = "3400";

    public String m_strTitle	= "";
    public String	m_strName		= "";
    public String	m_strCode		= "";
    public String	m_strPrice		= "";
    public String 	m_strDiffSign	= "";
    public String 	m_strDiff		= "";
    public String 	m_strRate		= "";

    @Override
    public String getCode()
    {
        return CODE;
    }

    @Override
    public String getData()
    {
        StringBuffer sb = new StringBuffer();
        // The output ends with a tab after the rate, so the code sits at tab index 2.
        sb.append(m_strTitle + "\t");
        sb.append(m_strName + "\t");
        sb.append(m_strCode + "\t");
        sb.append(m_strPrice + "\t");
        sb.append(m_strDiffSign + "\t");
        sb.append(m_strDiff + "\t");
        sb.append(m_strRate + "\t");
        return sb.toString();
    }

    @Override
    public void setData(byte[] byData)
    {
        try
        {
            // The layout is the first 129 bytes of StockAlertData's layout: title 0–60, name
            // 60–100, code 100–106, price 106–115, sign 115–116, diff 116–123, rate 123–129.
            byte[]  byTemp = TextUtils2.AllocMemCopy(byData, 0, 129);

            m_strTitle 		= TextUtils2.GetString(byTemp, 0,   60,  true).trim();
            m_strName 		= TextUtils2.GetString(byTemp, 60,  100, true).trim();
            m_strCode 		= TextUtils2.GetString(byTemp, 100, 106, false).trim();
            m_strPrice 		= TextUtils2.GetString(byTemp, 106, 115, false).trim();
            m_strDiffSign	= TextUtils2.GetString(byTemp, 115, 116, false).trim();
            m_strDiff 		= TextUtils2.GetString(byTemp, 116, 123, false).trim();
            m_strRate 		= TextUtils2.GetString(byTemp, 123, 129, false).trim();
        }
        catch(Exception e)
        {
            // On failure the fields already assigned keep their new values and the rest keep their
            // old ones.
            e.printStackTrace();
        }
    }

    @Override
    public String getText()
    {
        return "";
    }

    @Override
    public String getNotificationTitle()
    {
        return NOTIFICATION_TITLE;
    }

    @Override
    public String getNotificationData()
    {
        // Only the title is shown, so it is "" until setData has filled it.
        return m_strTitle;
    }

    @Override
    public String getNotificationViewIndex()
    {
        return NOTIFICATION_VIEW_INDEX;
    }

    @Override
    public String getNotificationViewData(String szDataString)
    {
        // Index 2 picks the code, the third field of getData's output.
        return szDataString.split("\t")[2].trim();
    }

    @Override
    public String getFormName(boolean bLandscape)
    {
        return bLandscape ? LAND_FORM_NAME : FORM_NAME;
    }
}

/*
 * Represents the type-"100" push message as ten text fields. setData reads them from fixed byte
 * ranges of the first 182 bytes, getData joins them with tabs in the same order, and the
 * notification and view methods read from those fields or from that tab string. The notification
 * text is the name followed by the content, under a fixed title.
 */
package quarinex.wow.external.anyTime.message;

import app.bytes.TextUtils2;

public class PriceAlertData extends Message2
{
    public static final String CODE = "100";
    public static final String NOTIFICATION_TITLE = "시세포착";
    public static final String FORM_NAME = "HH920011";
    public static final String LAND_FORM_NAME = "HH920021";
    public static final String NOTIFICATION_VIEW_INDEX = "3400";

    public String m_strTitle	= "";
    public String	m_strTime		= "";
    public String	m_strContent	= "";

    public String	m_strName		= "";
    public String	m_strCode		= "";
    public String	m_strPrice		= "";
    public String 	m_strDiffSign	= "";
    public String 	m_strDiff		= "";
    public String 	m_strRate		= "";
    public String 	m_strVolume 	= "";

    @Override
    public String getCode()
    {
        return CODE;
    }

    @Override
    public String getData()
    {
        StringBuffer sb = new StringBuffer();
        // Each field, including the last, is followed by a tab, so the code is the fifth tab
        // field, at index 4.
        sb.append(m_strTitle + "\t");
        sb.append(m_strTime + "\t");
        sb.append(m_strContent + "\t");
        sb.append(m_strName + "\t");
        sb.append(m_strCode + "\t");
        sb.append(m_strPrice + "\t");
        sb.append(m_strDiffSign + "\t");
        sb.append(m_strDiff + "\t");
        sb.append(m_strRate + "\t");
        sb.append(m_strVolume + "\t");
        return sb.toString();
    }

    @Override
    public void setData(byte[] byData)
    {
        try
        {
            // Layout: title 0–60, time 60–64, content 64–104, name 104–144, code 144–150, price
            // 150–159, sign 159–160, diff 160–167, rate 167–173, volume 173–182.
            byte[]  byTemp = TextUtils2.AllocMemCopy(byData, 0, 182);

            m_strTitle 		= TextUtils2.GetString(byTemp, 0,   60,  true).trim();
            m_strTime 		= TextUtils2.GetString(byTemp, 60,  64,  false).trim();
            m_strContent	= TextUtils2.GetString(byTemp, 64,  104, true).trim();
            m_strName 		= TextUtils2.GetString(byTemp, 104, 144, true).trim();
            m_strCode 		= TextUtils2.GetString(byTemp, 144, 150, false).trim();
            m_strPrice 		= TextUtils2.GetString(byTemp, 150, 159, false).trim();
            m_strDiffSign	= TextUtils2.GetString(byTemp, 159, 160, false).trim();
            m_strDiff 		= TextUtils2.GetString(byTemp, 160, 167, false).trim();
            m_strRate 		= TextUtils2.GetString(byTemp, 167, 173, false).trim();
            m_strVolume 	= TextUtils2.GetString(byTemp, 173, 182, false).trim();
        }
        catch(Exception e)
        {
            // A failure in any step is only logged; fields not yet assigned keep their previous
            // values.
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
        // With name "A" and content "B" this gives "A B"; empty fields still leave the single
        // space.
        return String.format("%s %s", m_strName, m_strContent);
    }

    @Override
    public String getNotificationViewIndex()
    {
        return NOTIFICATION_VIEW_INDEX;
    }

    @Override
    public String getNotificationViewData(String szDataString)
    {
        // Index 4 matches the code's position in getData's output: title, time, content, name,
        // code.
        return szDataString.split("\t")[4].trim();
    }

    @Override
    public String getFormName(boolean bLandscape)
    {
        return bLandscape ? LAND_FORM_NAME : FORM_NAME;
    }
}

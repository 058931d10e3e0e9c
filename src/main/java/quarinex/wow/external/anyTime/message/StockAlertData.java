/*
 * Represents the type-"110" push message as eleven text fields. setData reads them in sequence
 * from up to 168 bytes, advancing an offset, so a shorter payload fills only its leading fields.
 * getData joins the fields with tabs, and getNotificationData builds a line from the name, price,
 * signed difference and rate. getNotificationViewData reads the code back from that tab string.
 */
package quarinex.wow.external.anyTime.message;

import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;

public class StockAlertData extends Message2
{
    public static final String CODE = "110";
    public static final String NOTIFICATION_TITLE = "종목알림";
    public static final String FORM_NAME = "HH920012";
    public static final String LAND_FORM_NAME = "HH920022";
    public static final String NOTIFICATION_VIEW_INDEX = "3400";

    /**
     * Every field starts as "", so values missing from a short payload appear as empty strings.
     */
    public String m_strTitle	= "";
    public String	m_strName		= "";
    public String	m_strCode		= "";
    public String	m_strPrice		= "";
    public String 	m_strDiffSign	= "";
    public String 	m_strDiff		= "";
    public String 	m_strRate		= "";
    public String 	m_strStart  	= "";
    public String 	m_strHigh  		= "";
    public String 	m_strLow  		= "";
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
        // Fields are written title, name, code, price, sign, diff, rate, open, high, low, volume,
        // each followed by a tab.
        sb.append(m_strTitle + "\t");
        sb.append(m_strName + "\t");
        sb.append(m_strCode + "\t");
        sb.append(m_strPrice + "\t");
        sb.append(m_strDiffSign + "\t");
        sb.append(m_strDiff + "\t");
        sb.append(m_strRate + "\t");
        sb.append(m_strStart + "\t");
        sb.append(m_strHigh + "\t");
        sb.append(m_strLow + "\t");
        sb.append(m_strVolume + "\t");
        return sb.toString();
    }

    @Override
    public void setData(byte[] byData)
    {
        try
        {
            int offset = 0;
            int maxLength = 168;
            byte[]  byTemp;

            // The copy is clamped to the payload length so short messages are still parsed. For
            // example, a 130-byte payload fills title through rate (bytes 0–129), while start,
            // high, low and volume stay "".
            if (byData.length < maxLength)
                byTemp = TextUtils2.AllocMemCopy(byData	, 0, byData.length);
            else
                byTemp = TextUtils2.AllocMemCopy(byData, 0, maxLength);

            // each field is read only when the buffer reaches its fixed end position
            if (byTemp.length >= 60) {
                // Byte ranges: title 0–60, name 60–100, code 100–106, price 106–115, sign 115–116,
                // diff 116–123, rate 123–129, start 129–138, high 138–147, low 147–156, volume
                // 156–168.
                m_strTitle = TextUtils2.GetString(byTemp, offset, offset + 60, true).trim();
                offset += 60;
            }
            if (byTemp.length >= 100) {
                m_strName = TextUtils2.GetString(byTemp, offset, offset + 40, true).trim();
                offset += 40;
            }
            if (byTemp.length >= 106) {
                m_strCode = TextUtils2.GetString(byTemp, offset, offset + 6, false).trim();
                offset += 6;
            }
            if (byTemp.length >= 115) {
                m_strPrice = TextUtils2.GetString(byTemp, offset, offset + 9, false).trim();
                offset += 9;
            }
            if (byTemp.length >= 116) {
                m_strDiffSign = TextUtils2.GetString(byTemp, offset, offset + 1, false).trim();
                offset += 1;
            }
            if (byTemp.length >= 123) {
                m_strDiff = TextUtils2.GetString(byTemp, offset, offset + 7, false).trim();
                offset += 7;
            }
            if (byTemp.length >= 129) {
                m_strRate = TextUtils2.GetString(byTemp, offset, offset + 6, false).trim();
                offset += 6;
            }
            if (byTemp.length >= 138) {
                m_strStart = TextUtils2.GetString(byTemp, offset, offset + 9, false).trim();
                offset += 9;
            }
            if (byTemp.length >= 147) {
                m_strHigh = TextUtils2.GetString(byTemp, offset, offset + 9, false).trim();
                offset += 9;
            }
            if (byTemp.length >= 156) {
                m_strLow = TextUtils2.GetString(byTemp, offset, offset + 9, false).trim();
                offset += 9;
            }
            if (byTemp.length >= 168) {
                m_strVolume = TextUtils2.GetString(byTemp, offset, offset + 12, false).trim();
            }
        }
        catch(Exception e)
        {
            // An exception leaves the fields read so far and the remaining ones unchanged.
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

    private String toArrowSymbol(char cSign)
    {
        String arr = "";
        // The char is turned into a one-character String so string case labels can be used. A sign
        // outside "0" to "5", "+" and "-" gives "".
        switch(String.format("%c", cSign))
        {
            case "1": arr = "↑"; break;
            case "+": case "2": arr = "▲"; break;
            case "-": case "5": arr = "▼"; break;
            case "4": arr = "↓"; break;
            case "0": case "3": arr = " "; break;
        }
        return arr;
    }

    @Override
    public String getNotificationData()
    {
        StringBuffer priceBuffer = new StringBuffer();
        if(m_strPrice != null && m_strPrice.trim().length() > 0)
            priceBuffer.append(ObjectUtils.makeCommaFormat(m_strPrice.replace("+", "").replace("-", "")) + "원");

        StringBuffer diffBuffer = new StringBuffer();
        if(m_strDiff != null && m_strDiff.trim().length() > 0)
        {
            // The first character of the difference is treated as its sign: "+1500" gives "▲"
            // followed by the comma-formatted "1500".
            diffBuffer.append(toArrowSymbol(m_strDiff.charAt(0)));
            diffBuffer.append(ObjectUtils.makeCommaFormat(m_strDiff.substring(1)));
        }
        StringBuffer rateBuffer = new StringBuffer();
        if(m_strRate != null && m_strRate.trim().length() > 0)
            rateBuffer.append(ObjectUtils.makeCommaFormat(m_strRate) + "%");
        // Empty parts still keep their separating spaces, so a name with no price, diff or rate
        // ends in three spaces.
        return String.format("%s %s %s %s", m_strName, priceBuffer.toString(), diffBuffer.toString(), rateBuffer.toString());
    }

    @Override
    public String getNotificationViewIndex()
    {
        return NOTIFICATION_VIEW_INDEX;
    }

    @Override
    public String getNotificationViewData(String szDataString)
    {
        // Index 2 is the code, the third field written by getData.
        return szDataString.split("\t")[2].trim();
    }

    @Override
    public String getFormName(boolean bLandscape)
    {
        return bLandscape ? LAND_FORM_NAME : FORM_NAME;
    }
}

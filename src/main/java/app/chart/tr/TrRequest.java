package app.chart.tr;

/** What a chart asks of its chart TR: the code, the period, the paging key and the count of bars. */
public class TrRequest {
    public String m_strCode;
    public int m_nRealTimePeriod;
    public String m_strNextKey = "";
    /** The first (base) data, not a further page. */
    public boolean m_bTRData;
    public int m_nTRSubKey;
    public byte m_bAdjustedPrice;
    public int m_nTRDataCount;
    public boolean m_bAbroadJisu;
    /** The TR's code, filled by TrManager. */
    public String m_strTRName;
    /** Prices come as hundredths (an index). */
    public boolean m_bFloatType;
}

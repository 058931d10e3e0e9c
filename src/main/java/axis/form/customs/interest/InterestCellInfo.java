/*
 * Mutable holder of twelve public string fields describing one item, filled and read directly by
 * the interest views, with a toString for logging.
 */
package axis.form.customs.interest;

public class InterestCellInfo {
	/**
	 * Every field starts as an empty string, so calls such as trim() need no null check unless
	 * null is assigned.
	 */
	public String m_strCode = "";
	public String m_strRTSCode = "";
	public String m_strCodeName = "";
	public String m_strScore = "";
	public String m_strScoreDiff = "";
	public String m_strCurrent = "";
	public String m_strDiff = "";
	public String m_strRate = "";
	public String m_strStart = "";
	public String m_strHigh = "";
	public String m_strLow = "";
	public String m_strVolume = "";
	
	@Override
	public String toString() {
		return String.format("codeName:[%s] rtsCode:[%s] code:[%s] current:[%s] diff:[%s] rate:[%s] start:[%s] high:[%s] low:[%s] end:[%s]",
				m_strCodeName,m_strRTSCode,m_strCode,m_strCurrent,m_strDiff,m_strRate,m_strStart,m_strHigh,m_strLow,m_strCurrent);
	}
}

/*
 * Holds one group's code, sequence and name with its cells, kept both as an ordered list and a
 * string-keyed map.
 */
package axis.form.customs.interest;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestGroupInfo {
	public String m_strGroupCode = "";
	public String m_strSeqn = "";
	public String m_strGroupName = "";
	/**
	 * Both collections start null and must be created before use.
	 */
	public ArrayList<InterestCellInfo> m_arrSeqCellData = null;
	public HashMap<String, InterestCellInfo> m_hashCellData = null;
	
	public InterestGroupInfo(){
	}
}

/*
 * Pairs an instrument code with a numeric type string and renders it as a tab-separated line built
 * from details that the CodeTable singleton looks up.
 */
package app.config;

import app.bytes.CodeTable;
import axis.form.util.ObjectUtils;

public class CodeItem {
	public String strCode = "";
	public String strType = "";

	public CodeItem() {}
	
	/**
	 * "1".trim() has length 1, so the early return is never taken and both fields are always
	 * assigned.
	 */
	public CodeItem( String code, String type) {
		String str = "1";
		if (str.trim().length() > 1)
			return;
		
		this.strCode = code;
		this.strType = type;
	}
	
	public String getInfoString(boolean isFull) {
		String strCodeName = "";
		String strBaseCode = "";

		String result="";

		// Type "8" is replaced by the type CodeTable reports for this code, and the new value
		// stays in strType for later calls.
		if (this.strType.equals(String.valueOf(8)))
		{
			CodeTable codeTable = CodeTable.getInstance();
			this.strType = String.valueOf(codeTable.getCodeType(this.strCode));
		}

		CodeTable codeTable = CodeTable.getInstance();
		// Integer.parseInt throws NumberFormatException if strType is not numeric, including the
		// empty default left by the no-argument constructor.
		SymbolInfo info = codeTable.getCodeInfo(Integer.parseInt(this.strType), this.strCode);

		if (info == null)
			return result;

		strCodeName = info.strCodeName;
		strBaseCode = info.strBaseCode;

		String strInfo = "";

		strInfo = ObjectUtils.convertStringToNString(strCode.trim(), 12, true);

		String strTmp = info.strGubn;
		String strBookStatus = info.bImage ? "1" : "0";

		// Full output has seven fields: padded code, type, name, base code, strGubn, the image
		// flag and strSubGubn. Short output keeps only the code, type, base code and image flag.
		// Both forms end in a newline.
		if(isFull == true)
			result = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\n", strInfo, this.strType, strCodeName, strBaseCode, strTmp,
					strBookStatus, info.strSubGubn);
		else
			result = String.format("%s\t%s\t%s\t%s\n", strInfo, this.strType, strBaseCode, strBookStatus);

		return result;
	}	
}

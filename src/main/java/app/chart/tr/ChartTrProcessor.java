/*
 * Builds the request string for a chart transaction and turns the reply into a ChartData object,
 * using one of two layouts chosen by m_nTRType. In OOP mode the request is made of name and value
 * pairs with separator characters between them. The reply is split on those separators, and a
 * gridHGraph record carries the paging and period state. In STRUCTURE mode the request is made of
 * fixed-width fields. The reply is read at running byte offsets, with column widths taken from the
 * DataColumn lists. Callers must set trInput, m_nTRType and the column lists before calling
 * getTRData or parseReceiveData. m_bDataPageKey carries the page key from one reply into the next
 * request.
 */
package app.chart.tr;

import android.util.Log;

import app.lib.chart.engine.graph.data.ChartData;
import app.core.data.ChartSiseData;
import app.lib.chart.engine.graph.data.UnitData;
import app.bytes.TextUtils2;
import axis.form.customs.ChartComponent.gridHGraph;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ChartTrProcessor
{
	// class 선언 ///////////////////////////////////////////////////////////
	private class ColumnIndex
	{
		// Input field Indice
		public static final int INPUT_CODE		    = 0;
		/**
		 * buildInputString never uses these constants by name. It compares the index looked up in
		 * the "IN" define-value table against the literal numbers 0 to 13, so those literals and
		 * these values must stay equal.
		 */
		public static final int INPUT_REALTIME	    = 1;
		public static final int INPUT_NEXTKEY	    = 2;
		public static final int INPUT_DATACOUNT	    = 3;
		public static final int INPUT_ADJUST 	    = 4;
		public static final int INPUT_DUMMY		    = 5;
		public static final int INPUT_SJCD		    = 6;
		public static final int INPUT_TJCD		    = 7;
		public static final int INPUT_UPCD		    = 8;
		public static final int INPUT_GUBN		    = 9;
		public static final int INPUT_UNIT		    = 10;
		public static final int INPUT_GUCD		    = 11;
		public static final int INPUT_FDAY		    = 12;
		public static final int INPUT_TDAY		    = 13;
		
		// Output field Indice
		public static final int OUTPUT_START	      = 1;
		public static final int OUTPUT_CODENAME   	            = 0;
		public static final int OUTPUT_HIGH		                = OUTPUT_START+1;
		public static final int OUTPUT_LOW		                = OUTPUT_START+2;
		public static final int OUTPUT_VOLUME	                = OUTPUT_START+4;
		public static final int OUTPUT_CLOSE	                = OUTPUT_START+3;
		public static final int OUTPUT_STANDARDPRICE            = OUTPUT_START+8;
		public static final int OUTPUT_NEXTKEY    	            = OUTPUT_START+9;
		public static final int OUTPUT_UPPER  		            = OUTPUT_START+6;
		public static final int OUTPUT_LOWER  		            = OUTPUT_START+7;
		public static final int OUTPUT_DUMMY  		            = OUTPUT_START+10;
		public static final int OUTPUT_VOLUMEPRICE  		    = OUTPUT_START+5;
		public static final int OUTPUT_COUNT                    = OUTPUT_START+11;
		public static final int OUTPUT_TMCD                     = OUTPUT_START+12;
		public static final int OUTPUT_CODE                     = OUTPUT_START+13;
		public static final int OUTPUT_RTS_CODE                 = OUTPUT_START+14;

		// Grid Output field Indice
		public static final int GRIDOUTPUT_DATE		    = 0;
		public static final int GRIDOUTPUT_TIME		    = 1;
		public static final int GRIDOUTPUT_START	    = 2;
		public static final int GRIDOUTPUT_HIGH		    = 3;
		public static final int GRIDOUTPUT_LOW		    = 4;
		public static final int GRIDOUTPUT_CLOSE	    = 5;
		public static final int GRIDOUTPUT_VOLUME	    = 6;
		public static final int GRIDOUTPUT_VOLUMEPRICE  = 7;
		public static final int GRIDOUTPUT_DUMMY	    = 8;
		public static final int GRIDOUTPUT_REALPURCHASE = 9;
		public static final int GRIDOUTPUT_RATE		    = 11;
		public static final int GRIDOUTPUT_DIFF			= 10;
		public static final int GRIDOUTPUT_SMSU		    = 14;
		public static final int GRIDOUTPUT_DVOL		    = 12;
		public static final int GRIDOUTPUT_SVOL		    = 13;
		public static final int GRIDOUTPUT_NSMS			= 15;
		public static final int GRIDOUTPUT_CVOL         = 16;
		public static final int GRIDOUTPUT_SPGR         = 17;
		public static final int GRIDOUTPUT_NSMP		    = 18;
		public static final int GRIDOUTPUT_FRMS		    = 19;
		public static final int GRIDOUTPUT_ORMS         = 20;
		
	}
	
	/**
	 * OOP requests and replies use separator-delimited text. STRUCTURE requests and replies use
	 * fixed-width fields laid out in column order.
	 */
	public class ParseMode
	{
		public static final int OOP = 0;
		public static final int STRUCTURE = 1;	
	}
	
	/**
	 * In OOP text, gnCHAR sits between a field name and its value, subSEP ends each field and
	 * splits the reply, lfCHAR splits grid rows, and gridSEP splits the tokens inside a row.
	 */
	private static class Separators
	{
		public static final char gridSEP = '\t';
		public static final char subSEP = (char) 0x13;	
		public static final char crCHAR = (char) 0x0d;	
		public static final char lfCHAR = (char) 0x0a;	
		public static final char gnCHAR = (char) 0x7f;	
	}

	/**
	 * Holds the request parameters. It is set only through setTRInput, and getTRData and
	 * parseReceiveData both dereference it without a null check.
	 */
	private TrRequest trInput;
	/**
	 * Selects the layout: ParseMode.OOP or ParseMode.STRUCTURE. For any other value, getTRData
	 * returns an empty string and parseReceiveData does nothing.
	 */
	public int m_nTRType;
	public String m_strTRName;
	/**
	 * Page key copied from the last OOP reply that carried a non-empty next key. getTRData passes
	 * it to createRecord so the next request can continue from that page.
	 */
	public byte[] m_bDataPageKey;
	/**
	 * Filled from the OUTPUT_RTS_CODE field of an OOP reply and left unchanged when that field is
	 * absent or blank.
	 */
	public String m_strRTSCode;
	
	/**
	 * Column lists that drive both building and parsing. Their order is the wire order, and each
	 * column's tag is the key into the define-value tables.
	 */
	public ArrayList<DataColumn> inputColumns;
	public ArrayList<DataColumn> headerColumns;
	public ArrayList<DataColumn> outputColumns;
	public ArrayList<DataColumn> gridColumns;
	
	
	/**
	 * Walks inputColumns and emits only the fields that the current transaction name, code and
	 * m_bTRData flag call for. Each field's index comes from the "IN" table by tag. Columns that
	 * reach a continue or match no branch add nothing at all, not even padding. In STRUCTURE mode
	 * the result is therefore just the emitted fields placed end to end.
	 */
	private String buildInputString()
	{
		String result = "";
		
		String opUnit = "";
		String opCode = "";
		
		
		if (inputColumns == null)
			return "";
		
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(result);
		
		// OOP fields have the form name, gnCHAR, value, subSEP. Every value is sliced from
		// trInput.m_strCode, so the code must be long enough for the substring bounds used below.
		if(m_nTRType == ParseMode.OOP)
		{
			for(int i=0;i<inputColumns.size();i++)
			{
				DataColumn column = inputColumns.get(i);
				
				// Uses the column tag untrimmed, whereas the STRUCTURE branch trims the tag before
				// the lookup.
				int index = (Integer)((HashMap)BaseActivity.getInstance().getDefineValueTable().get("IN")).get(column.tag);
				
				if(trInput.m_bTRData)
				{
					// For "sector" transactions the code is split into three parts: chars 0-4
					// (trimmed) go to index 0, chars 4-12 to index 12, and chars 12-20 to index
					// 13. This needs a code of at least 20 characters.
					if(trInput.m_strTRName != null && trInput.m_strTRName.contains("sector"))
					{
						if(index == 0)
						{
							opCode = trInput.m_strCode.substring(0, 4);
							opCode = opCode.trim();
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
						else if(index == 12)
						{
							opCode = trInput.m_strCode.substring(4, 12);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
						else if(index == 13)
						{
							opCode = trInput.m_strCode.substring(12, 20);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
					}
					else
					{
						// For any other chart request, only index 0 is sent, and it carries the
						// whole code.
						if(index == 0)
						{
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, trInput.m_strCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
					}
				}
				else
				{
					// For "trading" transactions, char 0 goes to index 6, chars 1-5 to index 7,
					// and the remainder from char 5 to index 8.
					if(trInput.m_strTRName.contains("trading"))
					{
						if(index == 6)
						{
							opCode = trInput.m_strCode.substring(0, 1);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
						else if(index == 7)
						{
							opCode = trInput.m_strCode.substring(1, 5);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
						else if(index == 8)
						{
							opCode = trInput.m_strCode.substring(5);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
					}
					else
					{
						// Otherwise the code is read as three two-character parts. For example,
						// "123456" gives "12" for index 6, "34" for index 7 and "56" for index 8.
						if(index == 6)
						{
							opCode = trInput.m_strCode.substring(0, 2);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
						else if(index == 7)
						{
							opCode = trInput.m_strCode.substring(2, 4);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
						else if(index == 8)
						{
							opCode = trInput.m_strCode.substring(4, 6);
							opUnit = String.format("%s%c%s%c", column.name, Separators.gnCHAR, opCode, Separators.subSEP);
							strBuffer.append(opUnit);
						}
					}			
				}
			}
		}
		else if(m_nTRType == ParseMode.STRUCTURE)
		{
			// Each emitted value is passed through TextUtils2.ConvertStringToNString with the
			// column's length, so that every field fills its fixed slot.
			String hColName;
			
			for(int i=0;i<inputColumns.size();i++)
			{
				String itemdata = "";
				DataColumn column = inputColumns.get(i);
				
				hColName = column.tag.trim();
				int index = (Integer)((HashMap)BaseActivity.getInstance().getDefineValueTable().get("IN")).get(hColName);
				
				if(trInput.m_bTRData)
				{
					// For bm2163, chars 0-3 of the code go to index 11 and chars 3-9 go to index
					// 0. No other column is emitted.
					if(trInput.m_strTRName.contains("bm2163"))
					{
						if(index == 11)
							itemdata = trInput.m_strCode.substring(0, 3);
						else if(index == 0)
							itemdata = trInput.m_strCode.substring(3, 9);			
						else
							continue;
					}
					else if(trInput.m_strTRName.contains("hm4134"))
					{
						// For hm4134, chars 0-2 go to index 11 and chars 2-10 go to index 13.
						if(index == 11)
							itemdata = trInput.m_strCode.substring(0, 2);
						else if(index == 13)
							itemdata = trInput.m_strCode.substring(2, 10);			
						else
							continue;	
					}
					else
					{
						// Generic chart request: the code, the real-time period and data count as
						// decimal text, the next key, a fixed "1" for the adjust flag, and the
						// column's own name as its dummy value.
						if(index == 0)										// CODE
							itemdata = trInput.m_strCode;
						else if(index == 1)									// Realtime
							itemdata = (new Integer(trInput.m_nRealTimePeriod)).toString();
						else if(index == 2)									// 재조회
							itemdata = trInput.m_strNextKey;
						else if(index == 3)									// 시세조회 데이터 갯수
							itemdata = (new Integer(trInput.m_nTRDataCount)).toString();
						else if(index == 4)									// ADJUST
						{
							// The adjust value does not depend on trInput.m_bAdjustedPrice here;
							// STRUCTURE requests always send "1".
							itemdata = "1";	
							opCode = TextUtils2.ConvertStringToNString(itemdata, column.length);
							strBuffer.append(opCode);
							continue;
						}
						else if(index == 5)									// 데이터 더미
							itemdata = column.name;
						else
							continue;						
					}
				}
				else
				{
					// Codes containing "STR" are cut at fixed positions: 3-6 for index 11, 6-12
					// for index 0, 12-20 for index 12, and the rest for index 13. The code must
					// therefore have at least 20 characters.
					if (trInput.m_strCode.contains("STR"))
					{
						if (index == 11)
							itemdata = trInput.m_strCode.substring(3, 6);
						else if (index == 0)
						{
							opCode = trInput.m_strCode.substring(6, 12);
							opCode = TextUtils2.ConvertStringToNString(opCode, column.length);
							strBuffer.append(opCode);
							continue;
						}
						else if (index == 12)
							itemdata = trInput.m_strCode.substring(12, 20);
						else if (index == 13)
							itemdata = trInput.m_strCode.substring(20);
						else
							continue;

						opCode = TextUtils2.ConvertStringToNString(itemdata, column.length);
						strBuffer.append(opCode);
						continue;
					}
					else if (trInput.m_strTRName.contains("bm2163"))
					{
						// Same split as the bm2163 case above; it applies when m_bTRData is false.
						if (index == 11)
							itemdata = trInput.m_strCode.substring(0, 3);
						else if (index == 0)
							itemdata = trInput.m_strCode.substring(3, 9);
						else
							continue;
					}
					else if(trInput.m_strTRName.contains("bm4110"))
					{
						// bm4110 sends only the whole code, in the index 0 field.
						if(index == 0)
							itemdata = trInput.m_strCode;
						else
							continue;
					}
					else if(index == 11)
						itemdata = trInput.m_strCode.substring(0, 2);
					else if(index == 0)
					{
						// Default layout for a code of at least 9 characters: chars 0-6 go to
						// index 0, char 6 to index 7, char 7 to index 9, and char 8 to index 10.
						// Index 11 takes chars 0-2.
						opCode = trInput.m_strCode.substring(0, 6);
						opCode = TextUtils2.ConvertStringToNString(opCode, column.length);
						strBuffer.append(opCode);
						continue;							
					}											
					else if(index == 7)
					{
						opCode = trInput.m_strCode.substring(6, 7);
						opCode = TextUtils2.ConvertStringToNString(opCode, column.length);
						strBuffer.append(opCode);
						continue;
					}
					else if(index == 9)
					{
						opCode = trInput.m_strCode.substring(7, 8);
						opCode = TextUtils2.ConvertStringToNString(opCode, column.length);
						strBuffer.append(opCode);
						continue;
					}
					else if(index == 10)
					{
						opCode = trInput.m_strCode.substring(8, 9);
						opCode = TextUtils2.ConvertStringToNString(opCode, column.length);
						strBuffer.append(opCode);
						continue;
					}
					else
						continue;
				}
		
				
				// Reached only by branches that set itemdata without appending it themselves.
				opCode = TextUtils2.ConvertStringToNString(itemdata, column.length);
				strBuffer.append(opCode);		
			}	
		}
	
		String str = strBuffer.toString();
		
		return str;
	}
	
	/**
	 * Lists the grid column names, each followed by lfCHAR, so the server knows which row columns
	 * to return. STRUCTURE mode returns an empty string.
	 */
	private String buildGridOutputString()
	{
		String result = "";
		
		if(gridColumns == null)
			return "";	

		if(m_nTRType == ParseMode.OOP)
		{
			
			for(int i=0;i<gridColumns.size();i++)
			{
				DataColumn col = gridColumns.get(i);				

				result += String.format("%s%c", col.name, Separators.lfCHAR);
			}
		}
		return result;
		
	}
	/**
	 * Lists the output (header) column names, each followed by subSEP. STRUCTURE mode returns an
	 * empty string.
	 */
	private String buildHeaderString()
	{
		if(outputColumns == null)
			return "";	

		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("");
		
		if (m_nTRType == ParseMode.OOP)
		{
			for (int i = 0; i < outputColumns.size(); i++)
			{
				DataColumn col = outputColumns.get(i);

				String result = String.format("%s%c", col.name,
						Separators.subSEP);
			
				strBuffer.append(result);
			}
		}
		return strBuffer.toString();
	}

	/**
	 * Leaves every field unset. setTRInput, m_nTRType and the column lists must all be assigned
	 * before the object is used.
	 */
	public ChartTrProcessor() {
	}
	
	/**
	 * Fills a gridHGraph describing the requested period, the row count and the paging state.
	 * realTime selects the unit: values from 366 up mean tick, values below 361 mean minute, and
	 * 361, 362 and 363 mean day, week and month.
	 */
	private gridHGraph createRecord(int realTime, String strNextKey, byte bAdjust, byte[] bDataPageKey)
	{
		gridHGraph record = new gridHGraph();
		
		record.dindex[0] = gridHGraph.GI_DAY;
		
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");

		Calendar cal = Calendar.getInstance();

		String time = sdfNow.format(cal.getTime());

		// Only the length of today's formatted date (8 characters) is used. The date value itself
		// is replaced by "00000000".
		record.pday = TextUtils2.ConvertStringToBytes("00000000", time.length());

		// The row count is zero-padded to six digits; for example, 120 becomes "000120".
		String strData = String.format("%06d", trInput.m_nTRDataCount);
		record.count = TextUtils2.ConvertStringToBytes(strData, record.count.length);

		record.dkey[0] = 1;
		record.dunit[0] = 1;
		record.dindex[0] = 1;
		
		// A default gap of 10, which the period branches below always replace.
		record.lgap = TextUtils2.ConvertStringToBytes(String.format("%04d", 10), record.lgap.length);
		record.option1[0] = bAdjust;
		
		// 0x21 or 0x22 marks whether m_bTRData is set. parseReceiveData reads the same byte back
		// to set the base-data flag.
		if(trInput.m_bTRData)
			record.option2[0] = 0x21;
		else
			record.option2[0] = 0x22;

		// A non-empty next key marks the record as a continuation. It gets the stored page key and
		// the key itself, converted to 80 bytes.
		if (strNextKey.length() != 0)
		{
			record.ikey[0] = gridHGraph.statNEXT;
			record.xpos[0] = (byte)'B';
			record.page = bDataPageKey;
			record.save = TextUtils2.ConvertStringToBytes(strNextKey, 80);
		}
		else
		{
			record.count = TextUtils2.ConvertStringToBytes(strData, record.count.length);
		}

		// The tick gap counts from 1; for example, 366 gives "0001" and 370 gives "0005".
		if(realTime >= (366)) // 틱
		{
			record.lgap = TextUtils2.ConvertStringToBytes(String.format("%04d", (realTime-366+1)), record.lgap.length);
			record.dindex[0] = gridHGraph.GI_TICK;
		}
		else if(realTime < (361))		// 분
		{
			// A minute period sends realTime itself as the gap; for example, 5 gives "0005".
			record.lgap = TextUtils2.ConvertStringToBytes(String.format("%04d", realTime), record.lgap.length);
			record.dindex[0] = gridHGraph.GI_MINUTE;		
		}
		else
		{
			// Day, week and month send a gap of 0. For 364 and 365, dindex keeps the value set
			// earlier in this method.
			record.lgap = TextUtils2.ConvertStringToBytes(String.format("%04d", 0), record.lgap.length);
			if(realTime == (361))		// 일
				record.dindex[0] = gridHGraph.GI_DAY;
			else if(realTime == (362))		// 주
				record.dindex[0] = gridHGraph.GI_WEEK;
			else if(realTime == (363))		// 월
				record.dindex[0] = gridHGraph.GI_MONTH;
		}

		return record;
	}
	
	/**
	 * Builds the full request for the current mode. In OOP mode the order is input pairs, header
	 * names, the "?" record block and grid names, followed by one closing subSEP. STRUCTURE mode
	 * sends only the fixed-width input fields.
	 */
	public String getTRData()
	{
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("");
		
		if (m_nTRType == ParseMode.OOP)
		{
			// 1. input
			strBuffer.append(buildInputString());
			// 2. output
			strBuffer.append(buildHeaderString());
			// 3. body
			gridHGraph record = createRecord(trInput.m_nRealTimePeriod, trInput.m_strNextKey, trInput.m_bAdjustedPrice, m_bDataPageKey);

			// The record block is introduced by "?" and the first header column's name, so
			// headerColumns must hold at least one column in OOP mode.
			String gridOutput = String.format("?%s%c%s", headerColumns.get(0).name, Separators.gnCHAR, record.getGridH());

			strBuffer.append(gridOutput);
			// 4. gridOutput;
			strBuffer.append(buildGridOutputString());
			strBuffer.append(Separators.subSEP);
		}
		else if (m_nTRType == ParseMode.STRUCTURE)
		{
			// A STRUCTURE request carries no header, record or grid-name sections.
			strBuffer.append(buildInputString());
		}
		
		return strBuffer.toString();
	}
	
	/**
	 * Parses one reply into outputData. OOP replies hold subSEP-separated header values, then a
	 * gridHGraph record, then lfCHAR rows of gridSEP tokens. STRUCTURE replies hold fixed-width
	 * header fields followed by fixed-width rows. The new rows are appended to existing unit data,
	 * or replace it when there is none. Only UnsupportedEncodingException is caught; number-format
	 * and index errors propagate to the caller.
	 */
	public void parseReceiveData(byte[] bData, ChartData outputData)
	{
		String cStr = "";
		
		// The float-type flag is copied before any parsing, so it is set even when the reply is
		// rejected as too short.
		outputData.getChartDataProperty().m_isJisuType = trInput.m_bFloatType;
		ArrayList<String> firstfield = null;
		
		if (m_nTRType == ParseMode.OOP)
		{
			try {
				// In OOP mode the whole reply is trimmed before the length check and the split.
				cStr = TextUtils2.GetString(bData, 0, bData.length, true).trim();
				int nLen = cStr.length();

				// A reply shorter than one gridHGraph cannot hold the record structure, so nothing
				// is parsed.
				if(nLen < gridHGraph.LENGTH)
					return;
				
				firstfield = new ArrayList<String>();
				// Header values are matched to outputColumns by position, so the reply must list
				// them in the same order as the request named them.
				TextUtils2.ParsingCharString(cStr, firstfield, Separators.subSEP);
				
				// Replies with fewer fields than output columns are dropped without touching the
				// price data.
				if(firstfield.size() < outputColumns.size())
					return ;
				
				ChartSiseData siseData = new ChartSiseData();
				for(int ind=0;ind<outputColumns.size();ind++)
				{
					DataColumn column = outputColumns.get(ind);

                    // A tag missing from the "OUT" table leaves the index at -1, which matches no
                    // branch, so that column is ignored.
                    int index = -1;
                    if(( ((HashMap)BaseActivity.getInstance().getDefineValueTable().get("OUT")).get(column.tag) != null ))
					    index = (Integer)((HashMap)BaseActivity.getInstance().getDefineValueTable().get("OUT")).get(column.tag);		
					
					String result = firstfield.get(ind);
					result = result.trim();
					if(result.length() < 1)
						continue;
					
					// Blank values were skipped above, so any field left out of the reply keeps
					// its ChartSiseData default.
					if(index == ColumnIndex.OUTPUT_CODENAME)
					{
						outputData.setCodeName(result);
					}
					
					else if(index == ColumnIndex.OUTPUT_CODE)
					{
						outputData.setCode(result);
					}
					
					else if (index == ColumnIndex.OUTPUT_START)
					{
						siseData.m_dOpen = Double.parseDouble(result);
					}
					else if(index == ColumnIndex.OUTPUT_HIGH)
					{
						siseData.m_dHigh = Double.parseDouble(result);
					}
					else if(index == ColumnIndex.OUTPUT_LOW)
					{
						siseData.m_dLow = Double.parseDouble(result);
					}
					else if(index == ColumnIndex.OUTPUT_CLOSE)
					{
						siseData.m_dClose = Double.parseDouble(result);
					}
					else if(index == ColumnIndex.OUTPUT_VOLUME)
					{
						siseData.m_dVolume = Double.parseDouble(result);
					}
					else if(index == ColumnIndex.OUTPUT_VOLUMEPRICE)
					{					
					}
					else if (index == ColumnIndex.OUTPUT_STANDARDPRICE)
					{
						siseData.m_dStanard = Double.parseDouble(result);
					}
					else if (index == ColumnIndex.OUTPUT_UPPER)
					{
						siseData.m_dUpper = Double.parseDouble(result);
					}
					else if (index == ColumnIndex.OUTPUT_LOWER)
					{
						siseData.m_dLower = Double.parseDouble(result);
					}
					
					else if(index == ColumnIndex.OUTPUT_RTS_CODE)
					{
						m_strRTSCode = result.trim();						
					}				
				}
				
				// Set even when no row data follows, so the header prices are kept on every return
				// path below.
				outputData.setChartSiseData(siseData);
			
				// The last 0x13 field starts with the gridHGraph structure. LF-separated grid rows
				// follow it.
				String headerColumn = firstfield.get(firstfield.size()-1);
				
				if(headerColumn.length() < gridHGraph.LENGTH)
					return;
				
				String structure = headerColumn.substring(0, gridHGraph.LENGTH);
				
				// The record bytes come from String.getBytes with the platform default charset,
				// not from the raw reply bytes.
				gridHGraph record = new gridHGraph(structure.getBytes());
				
				int nextTime = trInput.m_nRealTimePeriod;
				
				outputData.setRealTimePeriod(nextTime);

				// ltic must decode to a plain integer; otherwise Integer.parseInt throws and
				// parsing stops here.
				String LastTickData = TextUtils2.GetString(record.ltic, 0, record.ltic.length, true);
				Log.d("chart", "LastTickData:" + LastTickData);
                outputData.setLastTickData(Integer.parseInt(LastTickData));
				
                // new String(record.save) is never null, so the key length alone decides whether
                // the page key is kept for the next request.
                outputData.setNextKey(new String(record.save));
				if(outputData.getNextKey() != null && outputData.getNextKey().length() != 0)
				{
					m_bDataPageKey = TextUtils2.AllocMemCopy(record.page, 0, record.page.length);
				}

				// Mirrors the 0x21/0x22 byte that createRecord writes from m_bTRData.
				if(record.option2[0] == 0x22)
					outputData.setBaseData(false);
				else if(record.option2[0] == 0x21)
					outputData.setBaseData(true);

				// Any xpos other than statEND means the server has more pages.
				if(record.xpos[0] == gridHGraph.statEND)
					outputData.setNext(false);
				else if(record.xpos[0] != gridHGraph.statEND)
					outputData.setNext(true);
				
				firstfield = null;
				firstfield = new ArrayList<String>();
				// Everything after the fixed record is the grid body, split into rows on lfCHAR.
				cStr = headerColumn.substring(gridHGraph.LENGTH);

				TextUtils2.ParsingCharString(cStr, firstfield, Separators.lfCHAR);

				int nOutRows = firstfield.size();

				ArrayList<String> secondField = null;
				
				if(nOutRows == 0)	
					return;
				
				// One slot is filled per row, in the order the server sent the rows.
				UnitData[] unitDataTemp= new UnitData[nOutRows];				
				
				for(int i=0;i<nOutRows;i++)
				{
					secondField = null;
					secondField = new ArrayList<String>();
					
					String row = firstfield.get(i);
					TextUtils2.ParsingCharString(row, secondField, Separators.gridSEP);
					
					int nTokers = secondField.size();
					int columns = gridColumns.size();
					UnitData unitData = new UnitData();
					// Slots per row: 0 open, 1 high, 2 low, 3 close, 4 volume, 5 volume price, 6
					// rate, 8 FRMS, 9 ORMS. Slot 7 is not written here. Slots that no column fills
					// stay 0.0.
					double[] glObjArr = new double[10];							
					
					for(int ind=0;ind < 10;ind++)
						glObjArr[ind] = 0.0;
					
					// Tokens are matched to gridColumns by position. Columns whose tag is not in
					// "GRIDOUT" are skipped, and so are positions the row has no token for.
					for(int ind=0; ind < gridColumns.size(); ind++)
					{
						DataColumn gridColumn = gridColumns.get(ind);
						
						int index = 0;
                        if(((HashMap)BaseActivity.getInstance().getDefineValueTable().get("GRIDOUT")).get(gridColumn.tag) != null)
                        {
						    index = (Integer)((HashMap)BaseActivity.getInstance().getDefineValueTable().get("GRIDOUT")).get(gridColumn.tag);				
                        }
                        else
                            continue;
						
						// A short row leaves the remaining columns at their defaults instead of
						// failing.
						if(secondField.size() <= ind)	
							continue;
						
						String result = secondField.get(ind);
						result = result.trim();
						if(result.length() < 1)
							continue;
						
						if(trInput.m_bTRData)
						{
							if(index == ColumnIndex.GRIDOUTPUT_DATE)
							{
								unitData.m_strDate = secondField.get(ind);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_TIME)
							{
								unitData.m_strTime = secondField.get(ind);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_START)
							{
								// Float-type prices arrive scaled by 100; for example, "12345"
								// becomes 123.45. Volume and the other values are not rescaled.
								if(trInput.m_bFloatType)
									glObjArr[0] = Double.parseDouble(result) /100;
								else
									glObjArr[0] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_HIGH)
							{
								if(trInput.m_bFloatType)
									glObjArr[1] = Double.parseDouble(result) /100;
								else
									glObjArr[1] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_LOW)
							{
								if(trInput.m_bFloatType)
									glObjArr[2] = Double.parseDouble(result) /100;
								else
									glObjArr[2] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_CLOSE)
							{
								if(trInput.m_bFloatType)
									glObjArr[3] = Double.parseDouble(result) /100;
								else
									glObjArr[3] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_VOLUME)
							{
								// A volume token of "inf" is stored as 0, since Double.parseDouble
								// would otherwise yield infinity.
								if(!result.equals("inf"))
									glObjArr[4] = Double.parseDouble(result);
								else
									glObjArr[4] = 0;
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_VOLUMEPRICE)
							{
								glObjArr[5] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_RATE)
							{
								glObjArr[6] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_FRMS)
							{
								glObjArr[8] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_ORMS)
							{
								glObjArr[9] = Double.parseDouble(result);
								continue;
							}
						}
						else
						{
							// When m_bTRData is false, only date, time, NSMS (slot 0) and NSMP
							// (slot 1) are read.
							if(index == ColumnIndex.GRIDOUTPUT_DATE)
							{
								unitData.m_strDate = secondField.get(ind);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_TIME)
							{
								unitData.m_strTime = secondField.get(ind);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_NSMS)
							{
								glObjArr[0] = Double.parseDouble(result);
								continue;
							}
							else if(index == ColumnIndex.GRIDOUTPUT_NSMP)
							{
								glObjArr[1] = Double.parseDouble(result);
								continue;
							}						
						}
						
					}
					
					// Date and time keep the untrimmed token, because they are read from
					// secondField rather than from the trimmed result.
					unitData.m_arrData = glObjArr;
					
					if(i < nOutRows)
						unitDataTemp[i] = unitData;	
				}
			
				if(nOutRows == 0)	
					return;
				
				if(unitDataTemp[0] == null)
					return;
				
				// Appending with false keeps rows from earlier pages, so paged replies build up
				// one series.
				if(outputData.getChartDataFormat().getUnitData() != null && outputData.getChartDataFormat().getUnitData().length != 0)
				{
					outputData.getChartDataFormat().appendUnitData(unitDataTemp, false);
				}
				else
				{
					outputData.getChartDataFormat().setUnitData(unitDataTemp);
				}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}	
		}
		else if(m_nTRType == ParseMode.STRUCTURE)
		{
			try {
				// The STRUCTURE path uses cStr only for its first four characters; fields are read
				// from bData by byte offset.
				cStr = TextUtils2.GetString(bData, 0, bData.length, true);
				
				ChartSiseData siseData = new ChartSiseData();
				int nStart = 0;
				int nDataCount = 0;

				if (outputColumns != null)
				{
					for (int ind = 0; ind < outputColumns.size(); ind++)
					{
						DataColumn column = outputColumns.get(ind);

						// Each field spans the byte range from nStart to nStart + column.length.
						String result = TextUtils2.GetString(bData, nStart, column.length + nStart, true);

						// nStart must advance on blank fields too, or every later field would be
						// read from the wrong position.
						if (result.length() < 1)
						{
							nStart += column.length;
							continue;
						}

						// The literal indices below follow the ColumnIndex output numbering, and
						// -1 matches none of them.
						int index = -1;
                        if(((HashMap)BaseActivity.getInstance().getDefineValueTable().get("OUT")).get(column.tag) != null)
						    index = (Integer)((HashMap)BaseActivity.getInstance().getDefineValueTable().get("OUT")).get(column.tag);
						
						if(index == 0)
						{
							outputData.setCodeName(result);
						}
						else if(index == 1)
						{
							siseData.m_dOpen = Double.parseDouble(result);
						}
						else if(index == 2)
						{
							siseData.m_dHigh = Double.parseDouble(result);
						}
						else if(index == 3)
						{
							siseData.m_dLow = Double.parseDouble(result);
						}
						else if(index == 4)
						{
							siseData.m_dClose = Double.parseDouble(result);
						}
						else if(index == 5)
						{
							siseData.m_dVolume = Double.parseDouble(result);
						}
						else if(index == 6)
						{					
						}
						else if(index == 7)
						{
							siseData.m_dUpper = Double.parseDouble(result);
						}
						else if(index == 8)
						{
							siseData.m_dLower = Double.parseDouble(result);
						}
                        else if(index == 9)
                        {
                            siseData.m_dStanard = Double.parseDouble(result);
                        }						
                        else if(index == 10)
						{
							outputData.setNextKey(result);		
						}
						else if(index == 12)
						{											
							result = result.trim();
							nDataCount = Integer.parseInt(result);
						}					
						
						nStart += column.length;
					}
					
					outputData.setChartSiseData(siseData);
					// STRUCTURE replies never report base data or a further page.
					outputData.setBaseData(false);
					outputData.setNext(false);

					// With a count of 0 or 1, only the header values are kept and no rows are
					// read.
					if (nDataCount <= 1)
						return;
				}
				
				// Rows start after the header fields plus the first header column's width, less 1.
				// For example, 50 bytes of fields and a width of 10 give 59. The cases below can
				// override this.
				int offSet = nStart;
				offSet += headerColumns.get(0).length;
				
				{
					outputData.getChartDataFormat().getUnitData();
					
					// "STR" codes always read 30 rows. The bm2163, bm4110 and hm4134 transactions
					// take the row count from the first four characters of the reply.
					int nOutRows = nDataCount;
					if(trInput.m_strCode.contains("STR"))
						nOutRows = 30;
					else if(trInput.m_strTRName.contains("bm2163") || trInput.m_strTRName.contains("bm4110") || trInput.m_strTRName.contains("hm4134")) 
					{
						if ( cStr.length () < 4 )
							return;

						// For these three transactions the count comes from the reply's first four
						// characters; if that text is not numeric, Integer.parseInt throws.
						nOutRows = Integer.parseInt(cStr.substring(0, 4).trim());
					}
					
					if(nOutRows == 0)
						return;
					
					UnitData[] unitDataTemp= new UnitData[nOutRows];				
					
					offSet -= 1;
					
					// These offsets are fixed positions: rows start at byte 107 for "STR" codes
					// and at byte 4 after the count for the three named transactions.
					if(trInput.m_strCode.contains("STR"))	
						offSet = 107;		
					else if(trInput.m_strTRName.contains("bm2163") || trInput.m_strTRName.contains("bm4110") || trInput.m_strTRName.contains("hm4134")) 
						offSet = 4;
					
					// 행은 연속해서 읽으므로 오프셋은 행마다 초기화하지 않음
					nStart = offSet;
					// Each row consumes the sum of the grid column widths, and blank fields still
					// advance nStart.
					for(int i=0;i<nOutRows;i++)
					{											
						UnitData unitData2 = new UnitData();
						// Six slots per row: 0 open or the single value series, 1 high, 2 low, 3
						// close, 4 volume, 5 volume price.
						double[] glObjArr = new double[6];
						String gridResult = "";
						for(int ind=0; ind < gridColumns.size(); ind++)
						{
							DataColumn gridColumn = gridColumns.get(ind);
							int index = (Integer)((HashMap)BaseActivity.getInstance().getDefineValueTable().get("GRIDOUT")).get(gridColumn.tag);		
							
							// As in the header loop, every field spans gridColumn.length bytes
							// from the running offset.
							gridResult = TextUtils2.GetString(bData, nStart, gridColumn.length + nStart, true);
							if(gridResult.length() < 1)
							{
								nStart += gridColumn.length;
								continue;
							}
							
							if(trInput.m_bTRData)
							{
								if(index == ColumnIndex.GRIDOUTPUT_DATE)
								{
									unitData2.m_strDate = gridResult;
								}
								else if(index == ColumnIndex.GRIDOUTPUT_TIME)
								{
									unitData2.m_strTime = gridResult;
								}
								else if(index == ColumnIndex.GRIDOUTPUT_START)
								{
									if(trInput.m_bFloatType)
										glObjArr[0] = Double.parseDouble(gridResult) /100;
									else
										glObjArr[0] = Double.parseDouble(gridResult);
								}
								else if(index == ColumnIndex.GRIDOUTPUT_HIGH)
								{
									if(trInput.m_bFloatType)
										glObjArr[1] = Double.parseDouble(gridResult) /100;
									else
										glObjArr[1] = Double.parseDouble(gridResult);
								}
								else if(index == ColumnIndex.GRIDOUTPUT_LOW)
								{
									if(trInput.m_bFloatType)
										glObjArr[2] = Double.parseDouble(gridResult) /100;
									else
										glObjArr[2] = Double.parseDouble(gridResult);
								}
								else if(index == ColumnIndex.GRIDOUTPUT_CLOSE)
								{
									if(trInput.m_bFloatType)
										glObjArr[3] = Double.parseDouble(gridResult) /100;
									else
										glObjArr[3] = Double.parseDouble(gridResult);
								}
								else if(index == ColumnIndex.GRIDOUTPUT_VOLUME)
								{
									glObjArr[4] = Double.parseDouble(gridResult);
								}
								else if(index == ColumnIndex.GRIDOUTPUT_VOLUMEPRICE)
								{
									glObjArr[5] = Double.parseDouble(gridResult);
								}						
							}
							else
							{
								if(index == ColumnIndex.GRIDOUTPUT_DATE)
								{
									unitData2.m_strDate = gridResult.trim();
								}
								else if(index == ColumnIndex.GRIDOUTPUT_TIME)
								{
									unitData2.m_strTime = gridResult.trim();
								}
								else if(index == ColumnIndex.GRIDOUTPUT_REALPURCHASE)
								{
									// REALPURCHASE, SMSU, NSMS and RATE all write slot 0, so when
									// a row has several of them, the last matching column wins.
									glObjArr[0] = Double.parseDouble(gridResult.trim());
								}
								else if(index == ColumnIndex.GRIDOUTPUT_SMSU)
								{
									glObjArr[0] = Double.parseDouble(gridResult.trim());					
								}
								else if(index == ColumnIndex.GRIDOUTPUT_NSMS)
								{
									glObjArr[0] = Double.parseDouble(gridResult.trim());					
								}	
								else if(index == ColumnIndex.GRIDOUTPUT_RATE)
								{
									// bm2163 rates carry one leading character that is dropped
									// before parsing; for example, "+1.50" becomes 1.5.
									if (trInput.m_strTRName.contains("bm2163"))
										glObjArr[0] = Double.parseDouble(gridResult.trim().substring(1));
									else
										glObjArr[0] = Double.parseDouble(gridResult.trim());
								}
								else if(index == ColumnIndex.GRIDOUTPUT_CLOSE)
								{
									glObjArr[3] = Double.parseDouble(gridResult.trim());	
								}					
							}
							
							nStart += gridColumn.length;
							
							continue;
						}
						
						unitData2.m_arrData = glObjArr;
						
						// These transactions send rows in reverse order, so row i is stored at
						// nOutRows-i-1. With 30 rows, row 0 lands in slot 29.
						if (trInput.m_strCode.contains("STR") || trInput.m_strTRName.contains("bm2163") || trInput.m_strTRName.contains("hm4134"))
							unitDataTemp[nOutRows - i - 1] = unitData2;
						else
							unitDataTemp[i] = unitData2;
					}
					
					if(nOutRows == 0)	
						return;
					
					if(unitDataTemp[0] == null)
						return;
					
					// Same rule as the OOP path: append to existing rows, otherwise replace.
					if( outputData.getChartDataFormat().getUnitData() != null && outputData.getChartDataFormat().getUnitData().length != 0 )
					{
						outputData.getChartDataFormat().appendUnitData(unitDataTemp, false);
					}
					else
						outputData.getChartDataFormat().setUnitData(unitDataTemp);
				}
				
				
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Must be called before getTRData or parseReceiveData, because both read trInput.
	 */
	public void setTRInput( TrRequest setTRInput )
	{
		trInput = setTRInput;
	}

	/**
	 * Appends a copy of each field's name, length and tag to gridColumns, which must already hold
	 * a list. A null or empty argument changes nothing, and repeated fields are not filtered.
	 */
	public void addGridOutput(ArrayList<DataColumn> newGridFields)
	{
		if(newGridFields == null || newGridFields.size() < 1)
			return; 
		
		DataColumn newField;
		for(int i=0;i<newGridFields.size();i++)
		{
			// New DataColumn objects are created so that later changes to the caller's list items
			// do not reach gridColumns.
			DataColumn field = newGridFields.get(i);
			newField = new DataColumn();
			newField.name = field.name;
			newField.length = field.length;
			newField.tag = field.tag;
			
			gridColumns.add(newField);
		}
	}
}

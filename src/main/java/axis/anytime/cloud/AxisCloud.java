/*
 * Keeps a per-user key/value store on the device in step with a socket server, for string values
 * and for file contents sent in packets. Public setters and sync requests only queue Message
 * objects in a locked list, and a MessageThread drains that list one message at a time, so local
 * writes, request sends and server replies are all handled on that one thread. A sync is a chain:
 * server time ('T'), optional user init ('I'), server list ('L'), strings down ('D'), files down
 * by packet ('E'), strings up ('U'), files up by packet ('V'), then a merge into the hash and a
 * save to cloud.txt. Each reply handler sends the next request, and the file counters are shared
 * by the download and upload phases, so the phases must run in this order. Completion, check
 * results, retries and timed syncs go through a Handler made in the constructor, which calls back
 * the Activity if it implements CloudEventListener.
 */
package axis.anytime.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;
import axis.common.util.axFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class AxisCloud extends AxisAnyTimeMgr{
	/**
	 * Callbacks arrive through m_pCloudHandler and are made only when the Activity given to the
	 * constructor implements this interface.
	 */
	public interface CloudEventListener
	{
		// 클라우드 작업이 모두 끝났음을 알려준다.
		public void OnCloudEndEvent();
		// 서버에 더 최신 클라우드 데이터가 있는지 알려준다.
		public void OnCloudCheckEvent(boolean bUpdate);
	}
	/**
	 * Starts the queue thread at once. The no-argument Handler binds to the Looper of the
	 * constructing thread, so the object must be built on a thread that has one, such as the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	public AxisCloud(Activity pActivity) {
		super(2, "PIXOCLUD");
		m_pMsgThread = new MessageThread();
		m_pMsgThread.start();
		
		m_pActivity = pActivity;
		m_hashJson = new HashMap<String, Object>();
		m_hashAdjust = new HashMap<String, Object>();
		m_arrDownString = new ArrayList<String[]>();
		m_arrDownFile = new ArrayList<String[]>();
		m_arrUpString = new ArrayList<String[]>();
		m_arrUpFile = new ArrayList<String[]>();
		m_nCloudState = CS_None;
		
		// -1 keeps timed syncs off until setAutoCloud gives a positive period, since
		// startAutoCloud only arms the timer for values above 0.
		m_nAutoCloud = -1;
		
		m_pCloudHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// HM_Error, posted by endCloud on failures, matches none of the branches below, so
				// a failed sync produces no listener callback.
				super.handleMessage(msg);
				// 자동가동 설정의 의한 동기화
				if(msg.what == HM_AutoCloud)
				{
					// A timed sync starts only when idle; otherwise it is pushed back one more
					// period rather than queued beside the running chain.
					if(m_nCloudState == CS_None)
						syncCloud();
					else
						startAutoCloud(true);
				}
				// 모든 클라우드 작업 완료
				else if(msg.what == HM_CompleteCloud)
				{
					if(m_pActivity != null)
						if(m_pActivity instanceof CloudEventListener)
							((CloudEventListener)m_pActivity).OnCloudEndEvent();
				}
				else if(msg.what == HM_CheckServer)
				{
					// arg1 carries nResult from receiveList_Check: 1 means the server has a key
					// that is unknown locally or newer.
					if(m_pActivity != null)
						if(m_pActivity instanceof CloudEventListener)
							((CloudEventListener)m_pActivity).OnCloudCheckEvent(msg.arg1 == 1);
				}
				// 접속 끊김
				else if(msg.what == HM_Disconnect)
				{
					// Restarts the interrupted job from the time request, keeping the same state.
					RequestCloudTime(m_nCloudState);
				}
			}
		};
	}

    // DataHeader로 부터 온 데이터를 변환한다.
    // 에러가 있으면 무시하고, 없으면 내용을 파싱
	private void ReceiveTR(DataHeader dhHeader)
	{
		try
		{
			// The decoded text is used only to read the leading type letter and the tab-separated
			// fields.
			String strReceive = new String(dhHeader.byteData, "MS949");
			if(strReceive.length() < 1)
				return;
			
			// 에러가 발생했으면 여기서 끝냄
			if(dhHeader.bError)
			{
				return;
			}
			
			char cMsg = strReceive.charAt(0);
			// 파일 내용이면 바로 처리
			if(cMsg == 'E')
			{
				// 'E' replies carry raw file bytes after the header, so they are parsed from the
				// undecoded array; splitting the decoded string could alter binary content.
				receiveDownFile(dhHeader.byteData);
				return;
			}
			// 파일 내용이 아니면 탭으로 구분
			
			String[] strTokens = strReceive.split("\t");
			
			// 서버 시간을 받았음
			if(cMsg == 'T')
				receiveTime(strTokens);
			// 클라우드 리스트를 요청해 달라는 메시지가 옴
			else if(cMsg == 'I')
				RequestCloudList(m_strServerTime);
			// 최신 자료와 비교해서 이후 명령 선택
			else if(cMsg == 'L')
			{
				// The same 'L' reply feeds two handlers: a check only compares, and any other
				// state plans a full transfer.
				if(m_nCloudState == CS_Check)
					receiveList_Check(strTokens);
				else
					receiveList(strTokens);
			}
			// 요청한 스트링 내용을 받음
			else if(cMsg == 'D')
				receiveDownString(strTokens);
			// 스트링 업로드에 대한 응답
			else if(cMsg == 'U')
				receiveUpString(strTokens);
			// 파일 업로드에 대한 응답
			else if(cMsg == 'V')
				receiveUpFile(strTokens);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Sent only in the client state; the server's 'I' reply makes ReceiveTR ask for the list using
	 * the server time just received.
	 */
	private void RequestCloudInit()
	{
		// 아이디가 없으면 수행하지 않음
		if(m_strUserID.equals(""))
			return;
		
		// 서버에 초기화 요청
		String strSend = "I" + "\t" + m_strUserID + "\n";
		DataHeader dhHeader = new DataHeader();
		dhHeader.byteCtrl = 1;
		dhHeader.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strSend);
		sendTR(dhHeader);
	}
	// 서버의 최신 정보를 요청
    private void RequestCloudList(String strTime)
    {
		// 서버에 리스트 요청
		String strSend = "L" + "\t" + strTime + "\n";
		// strTime is the last update stamp, the blank stamp for a full list, or the server time
		// after an init.
		DataHeader dhHeader = new DataHeader();
		dhHeader.byteCtrl = 1;
		dhHeader.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strSend);
		sendTR(dhHeader);
    }
    // 서버에 시간 요청
    private void RequestCloudTime(int nState)
    {
    	// The state stored here decides, in receiveTime, which request follows the time reply.
    	m_nCloudState = nState;
    	m_nRetryCount ++;
    	
		// 아이디가 없으면 수행하지 않음
		if(m_strUserID.equals(""))
			return;
		
		String strSend = "T" + "\t" + m_strUserID + "\n";
		DataHeader dhHeader = new DataHeader();
		dhHeader.byteCtrl = 1;
		dhHeader.byteTflg = 1;
		dhHeader.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strSend);
		sendTR(dhHeader);
    }
	/**
	 * Walks m_arrDownFile by m_nFileIndex, one request per packet, with receiveDownFile advancing
	 * the counters and calling back. When the list is done the counters are zeroed so
	 * RequestUpFile can reuse them from index 0, and the chain moves on to the string upload.
	 */
	private void RequestDownFile()
	{
		int nTotalCount = m_arrDownFile.size();
		
		// 전체 완료했으니 다음 항목으로 넘어감
		if(m_nFileIndex >= nTotalCount)
		{
			// 파일 정보 초기화
			m_nFileIndex = 0;
			m_nFileTotal = 0;
			m_nFileCurr = 0;

			RequestUpString();
		}
		// 다운받을 항목이 더 있으면 계속
		else
		{
			String[] strData = m_arrDownFile.get(m_nFileIndex);
			// 서버에 정보 요청
			String strSend = "E" + "\t" + strData[0] + "\t" + m_nFileCurr + "\t" + m_nFileTotal + "\n";
    		DataHeader dhHeader = new DataHeader();
    		dhHeader.byteCtrl = 1;
    		dhHeader.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strSend);
        	sendTR(dhHeader);
		}
	}
    // 요청할 Down String 을 전송한다.
	private void RequestDownString()
	{
		int nTotalCount = m_arrDownString.size();
		
		// With no strings to fetch, the chain goes straight to the files.
		if(nTotalCount < 1)
			RequestDownFile();
		else
		{
			String strSend = "D";
			String[] strData;
			// 서버에 정보 요청
			for(int ii = 0; ii < nTotalCount; ii ++)
			{
				strData = m_arrDownString.get(ii);				
				// All keys go into one request, e.g. D, tab, k1, tab, k2, newline; the reply pairs
				// each key with its value.
				strSend += "\t" + strData[0];
			}
			strSend += "\n";
    		DataHeader dhHeader = new DataHeader();
    		dhHeader.byteCtrl = 1;
    		dhHeader.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strSend);
        	sendTR(dhHeader);
		}
	}
	/**
	 * Drains every queued TM_SetCloud message in one pass under the lock, not just the head one,
	 * then saves cloud.txt once. Each write is stamped with local time and SYNC_NO so the next
	 * sync adjusts and uploads it; for a file write the bytes go to disk under the key and the
	 * hash keeps the info string.
	 */
	@SuppressWarnings("unchecked")
	private void RequestSaveCloud()
	{
		Message msgMesg;
		SetInfo info;
		String[] strData;
		
		synchronized(m_arrMsgList)
		{
		for(int ii = 0; ii < m_arrMsgList.size(); ii++)
		{
			msgMesg = m_arrMsgList.get(ii);
			if(msgMesg.arg1 == TM_SetCloud)
			{
				info = (SetInfo)msgMesg.obj;
				// 새로운 데이터
				strData = new String[4];
				// 날짜 입력
				strData[0] = getCurrentTime();
				// 동기화 입력
				strData[1] = SYNC_NO;
				strData[2] = TYPE_String;
				strData[3] = info.m_strData;
				if(info.m_byteData != null)
				{
					strData[2] = TYPE_File;
					saveFile(info.m_strKey, info.m_strData, info.m_byteData);
				}
				// 해쉬에 수정해서 넣음
				m_hashJson.put(info.m_strKey, strData);
				// ii-- keeps the index on the element that slid into the removed slot.
				m_arrMsgList.remove(ii--);
			}
		}
		}
		saveCloudInfo();
	}
    // 올릴 Up String 을 전송한다.
	private void RequestUpString()
	{
		int nTotalCount = m_arrUpString.size();
		
		if(nTotalCount < 1)
			RequestUpFile();
		else
		{
			String strSend = "U";
			String[] strData;
			// 서버에 정보 전송
			for(int ii = 0; ii < nTotalCount; ii ++)
			{
				strData = m_arrUpString.get(ii);
				// Each entry adds key, stamp and value, in the order receiveList built them.
				strSend += "\t" + strData[0] + "\t" + strData[1] + "\t" + strData[2];
			}
			strSend += "\n";
			byte[] byteSend = new byte[0];
			try
			{
				// Encoded with KSC5601 here rather than ConvertStringToBytes; if the charset is
				// missing, an empty payload is sent.
				byteSend = strSend.getBytes("KSC5601");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
    		DataHeader dhHeader = new DataHeader();
    		dhHeader.byteCtrl = 1;
    		dhHeader.byteData = byteSend;
        	sendTR(dhHeader);
		}
	}
	/**
	 * Mirrors RequestDownFile for uploads: each call sends one packet of the file at m_nFileIndex,
	 * and receiveUpFile advances the counters before calling back. After the last file the
	 * counters and stream are reset and updateCloud merges and ends the sync.
	 */
	private void RequestUpFile()
	{
		int nTotalCount = m_arrUpFile.size();
		// 전체 완료했으니 다음 항목으로 넘어감
		if(m_nFileIndex >= nTotalCount)
		{
			// 파일 정보 초기화
			m_nFileIndex = 0;
			m_nFileTotal = 0;
			m_nFileCurr = 0;
			m_fInput = null;
			// 모든 업데이트가 종료되었음
			updateCloud();
		}
		// 업데이트할 항목이 더 있으면 계속
		else
		{
			String []strData = m_arrUpFile.get(m_nFileIndex);
			// readFile must run before the header is built, because on a file's first packet it
			// sets m_nFileTotal and m_nFileCurr, which the header carries. Example: a 70000-byte
			// file gives 3 packets of 31744, 31744 and 6512 bytes.
			byte[] byteFile = readFile(strData[0], strData[1], sz_FilePacket);
			if(byteFile == null)
			{
				// A missing or unreadable file, or a path outside the user folder, aborts the
				// whole sync with HM_Error.
				m_nFileIndex = 0;
				m_nFileTotal = 0;
				m_nFileCurr = 0;
				m_fInput = null;
				endCloud(HM_Error, 0);
				return;
			}
			
			// The header ends with a tab; the raw packet bytes follow directly, then a newline.
			String strSend = "V" + "\t" + strData[0] + "\t" + strData[1] + "\t" + strData[2] + "\t" +  m_nFileCurr + "\t" + m_nFileTotal + "\t";
			byte[] byteSend = new byte[0];
			try
			{
				byteSend = strSend.getBytes("KSC5601");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			byteSend = AxisAnyTimeFunction.MergeTwoBytes(byteSend, byteFile);
			byteSend = AxisAnyTimeFunction.MergeTwoBytes(byteSend, AxisAnyTimeFunction.ConvertStringToBytes("\n"));
			
    		DataHeader dhHeader = new DataHeader();
    		dhHeader.byteCtrl = 1;
    		dhHeader.byteData = byteSend;
        	sendTR(dhHeader);
		}
	}
	/**
	 * Builds the app-private folder of the current user and creates it if absent; the trailing
	 * slash lets callers append a key or CLOUDFILE directly. m_pActivity and m_strUserID must be
	 * set first.
	 */
	private void checkDirectory()
	{
		m_strFileRootPath = String.format("/data/data/%s/%s", m_pActivity.getPackageName(), m_strUserID);
		File fileTest = new File(m_strFileRootPath);
		if(!fileTest.exists())
			fileTest.mkdirs();
		
		m_strFileRootPath += "/";
	}
	/**
	 * Shifts a stamp by the server-minus-device offset and formats it as 14 digits plus a fixed
	 * "000". Example: with the server 90 s ahead, a time of 12:00:00 becomes 12:01:30. The passed
	 * Calendar is changed too.
	 */
	@SuppressLint("SimpleDateFormat")
	private String dateAdjust(Calendar calSrc)
	{
		calSrc.setTimeInMillis(calSrc.getTimeInMillis() + m_lAdjustTimeInMillis);
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDate;
		
		strDate = sdfDate.format(calSrc.getTime()) + "000";
		return strDate;		
	}
	/**
	 * Positive when the server clock is ahead of the device; read by dateAdjust.
	 */
	private void dateCalculateDiff(Calendar calServerTime)
	{
		Calendar calMobileTime = Calendar.getInstance();
		m_lAdjustTimeInMillis = calServerTime.getTimeInMillis() - calMobileTime.getTimeInMillis();
	}
	/**
	 * Parses only the first 14 digits, so the trailing "000" is ignored; fields are set on a
	 * Calendar for now, so milliseconds keep their current value. Null or short input gives null,
	 * and non-digits throw NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	private Calendar dateSet(String strDate)
	{
		if(strDate == null || strDate.length() < 14)
			return null;
		
		int nYear, nMonth, nDay, nHour, nMinute, nSecond;
		nYear = Integer.parseInt(strDate.substring(0, 4));
		nMonth = Integer.parseInt(strDate.substring(4, 6));
		nDay = Integer.parseInt(strDate.substring(6, 8));
		nHour = Integer.parseInt(strDate.substring(8, 10));
		nMinute = Integer.parseInt(strDate.substring(10, 12));
		nSecond = Integer.parseInt(strDate.substring(12, 14));

		Calendar calRet = Calendar.getInstance();
		calRet.set(Calendar.YEAR, nYear);
		// Calendar months are zero-based, so "03" becomes 2.
		calRet.set(Calendar.MONTH, nMonth - 1);
		calRet.set(Calendar.DAY_OF_MONTH, nDay);
		calRet.set(Calendar.HOUR_OF_DAY, nHour);
		calRet.set(Calendar.MINUTE, nMinute);
		calRet.set(Calendar.SECOND, nSecond);
		return calRet;
	}
	/**
	 * Common end of a chain: returns to idle before posting so the Handler sees CS_None, re-arms
	 * the timer that startThreadCloud cancelled, and closes the base class socket if one is open.
	 */
	private void endCloud(int nType, int nResult)
	{
		m_nCloudState = CS_None;
		m_nRetryCount = 0;
		// 모든 클라우드 작업 완료
		Message msg = new Message();
		msg.what = nType;
		msg.arg1 = nResult;
		m_pCloudHandler.sendMessage(msg);
		
		// 자동으로 다음 클라우드 가동
		startAutoCloud(true);
		
		if(m_pSocket != null)
			m_pSocket.close();
	}
	/**
	 * Device-local stamp in the same 17-character form; fixed-width fields let such stamps be
	 * ordered by plain string comparison.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime()
	{
		Calendar calTime = Calendar.getInstance();
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDate;
		
		strDate = sdfDate.format(calTime.getTime()) + "000";
		return strDate;
	}
	/**
	 * Only the key forms the path; the type argument does not change it, so each key maps to one
	 * file in the user folder.
	 */
	private String getFilePath(String strKey, String strType)
	{
		return m_strFileRootPath + strKey;
	}
	// 파일 경로가 사용자 폴더 안에 있는지 확인
	private boolean isInRootPath(String strPath)
	{
		try
		{
			// With no root set yet, the current directory stands in. Canonical paths resolve ".."
			// and links before the comparison.
			String strRoot = new File(m_strFileRootPath.length() > 0 ? m_strFileRootPath : ".").getCanonicalPath();
			String strFile = new File(strPath).getCanonicalPath();
			// The trailing separator stops a sibling prefix from matching: a root of /x/user must
			// not accept /x/user2/a.
			if(!strRoot.endsWith(File.separator))
				strRoot += File.separator;
			return strFile.startsWith(strRoot);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// An I/O error while resolving counts as outside.
		return false;
	}
	private void readCloudInfo()
	{
		byte[] byteFile = readFile(m_strFileRootPath + CLOUDFILE, 0);
		if(byteFile == null)
		{
			// No saved file means a blank last-update stamp and an empty hash.
			m_strLastUpdate = "                 ";
			m_hashJson.clear();
		}
		else
		{
			try
			{
				AxisCloudJsonParser.loadJsonToHash(new String(byteFile, "euc-kr"), m_hashJson);
	
				String strLastUpdate = (String)m_hashJson.get(KEY_Update);
				if(strLastUpdate != null)
				{
					m_strLastUpdate = strLastUpdate;
					// The stamp is stored in the same JSON object as the entries; removing it
					// leaves only String[] entries in the hash.
					m_hashJson.remove(KEY_Update);
				}
	
				showTheHash("readCloudInfo");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

	}
	// nPacketSize 가 0보다 크면 패킷 단위로 나누어 읽는다.
	private byte[] readFile(String strFileName, int nPacketSize)
	{
		try
		{
			// The stream is kept in m_fInput between calls, so one file can be read over several
			// packet calls and only the first opens it.
			if(m_fInput == null)
			{
				File fileName = new File(strFileName);
				m_fInput = new FileInputStream(fileName);
			}
			
			int nMaxCount = m_fInput.available();
			// Packets are counted once per file, while m_nFileTotal is still 0: total is the byte
			// count divided by the packet size, rounded up, and the current packet starts at 1.
			if(nPacketSize > 0 && m_nFileTotal == 0)
			{
				m_nFileTotal = nMaxCount / nPacketSize;
				if(nMaxCount % nPacketSize != 0)
					m_nFileTotal ++;
				m_nFileCurr = 1;
			}

			byte[] byteRet;
			if(nPacketSize > 0)
			{
				nMaxCount = Math.min(nMaxCount, nPacketSize);
				byteRet = new byte[nMaxCount];
				// Later calls read from where the last one stopped, since available() counts only
				// what is left. The last packet closes the stream and clears m_fInput; earlier
				// ones return with it open.
				m_fInput.read(byteRet, 0, nMaxCount);
				
				// 마지막 패킷이면 닫는다.
				if(m_nFileCurr == m_nFileTotal)
					m_fInput.close();
				else
					return byteRet;
			}
			else
			{
				// With nPacketSize 0 the whole content is read at once and the stream closed.
				byteRet = new byte[nMaxCount];
				m_fInput.read(byteRet, 0, nMaxCount);
				m_fInput.close();
			}
			
			
			m_fInput = null;
			return byteRet;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Null on any open or read error.
		return null;
	}
	/**
	 * Key-based read that returns null when the path resolves outside the user folder.
	 */
	private byte[] readFile(String strKey, String strType, int nPacketSize)
	{
		String strPath = getFilePath(strKey, strType);
		if(!isInRootPath(strPath))
			return null;
		return readFile(strPath, nPacketSize);
	}
	/**
	 * Collects header fields byte by byte up to the fifth tab: type letter, key, info string,
	 * current packet, total packets. The rest of the array is packet content. A reply whose key
	 * differs from the file being fetched is dropped without a new request.
	 */
	private void receiveDownFile(byte[] byteReceive)
	{
		int[] nPos = new int[5];
		ArrayList<String> arrList = new ArrayList<String>();
		byte[] byteEntry = new byte[1024];
		String strEntry = "";
		int nIdx = 0;
		
		// 메시지 타입이 파일이면 내용을 같이 받는다.
		while(nIdx < byteReceive.length)
		{
			// 탭이 있으면 다음으로 넘어간다.
			if(byteReceive[nIdx] == '\t')
			{
				try {
					strEntry = new String(AxisAnyTimeFunction.AllocMemCopy(byteEntry, 0, nPos[0]), "MS949");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				arrList.add(strEntry);
				
				// 이제 내용을 받아야 한다.
				if(arrList.size() == 5)
				{
					// Moves past the fifth tab so nIdx points at the first content byte.
					nIdx++;
					break;
				}
				else
				{
					nPos[0] = 0;
				}
			}
			else
			{
				byteEntry[nPos[0]] = byteReceive[nIdx];
				nPos[0]++;
			}
			nIdx ++;
		}
		// 문제가 있거나 내용이 없는건가?
		if(nIdx >= byteReceive.length || arrList.size() < 5)
			return;
		
		// 현재 패킷이 어떤 놈인지 파악
		String strInfo = arrList.get(1);
		String[] strCurrent = m_arrDownFile.get(m_nFileIndex);
		
		if(!strInfo.equals(strCurrent[0]))
			return;
		
		// 헤더 정보를 배열에 복사한다.
		strCurrent[2] = arrList.get(2);
		// The server's counters replace the local ones, so the zeros sent in the first request
		// need no special case.
		m_nFileCurr = Integer.parseInt(arrList.get(3));
		m_nFileTotal = Integer.parseInt(arrList.get(4));
		byte[] byteContent = AxisAnyTimeFunction.AllocMemCopy(byteReceive, nIdx, byteReceive.length - nIdx);
		// Packet 1 starts a new buffer; later packets are appended in arrival order.
		if(m_nFileCurr == 1)
			m_byteDown = byteContent;
		else
			m_byteDown = AxisAnyTimeFunction.MergeTwoBytes(m_byteDown, byteContent);

		// 남은 패킷이 있으면 다음 패킷을 요청한다.
		if(m_nFileCurr < m_nFileTotal)
			m_nFileCurr ++;
		else
		{
			// 다 받았으면 파일 저장한다.
			saveFile(strCurrent[0], strCurrent[2], m_byteDown);
			m_byteDown = null;
						
			// The next file starts again with both counters at 0.
			m_nFileIndex ++;
			m_nFileTotal = 0;
			m_nFileCurr = 0;
		}
		
		// 요청 계속한다.
		RequestDownFile();		
	}
	// 스트링은 한 번에 받는다.
	private void receiveDownString(String[] strTokens)
	{
		String strKey;
		String strData;
		
		// Tokens after the type letter come in key/value pairs; an odd trailing token is ignored,
		// and keys not in the pending list are skipped.
		for(int ii = 1; ii + 1 < strTokens.length; ii += 2)
		{
			strKey = strTokens[ii];
			strData = strTokens[ii + 1];
			
			for(int jj = 0; jj < m_arrDownString.size(); jj++)
			{
				String[] strSet = m_arrDownString.get(jj);
				if(strSet[0].equals(strKey))
				{
					// Slot 2 of the pending entry holds the value until updateHash copies it into
					// the hash.
					strSet[2] = strData;
					break;
				}
			}
		}
		
		m_nFileIndex = 0;
		m_nFileTotal = 0;
		m_nFileCurr = 0;
		
		// 다 받았으면 파일 다운로드를 진행한다.
		RequestDownFile();
	}
	// 최신 자료와 비교해서 이후 명령 선택
	@SuppressWarnings("unchecked")
	private void receiveList(String[] strTokens)
	{
		if(strTokens.length < 1)
		{
			endCloud(HM_Error, 0);
			return;
		}
		String[] strTemp;
		String[] strTemp2;
		
		// The four lists are rebuilt from scratch on each sync.
		m_arrDownString.clear();
		m_arrDownFile.clear();
		m_arrUpString.clear();
		m_arrUpFile.clear();
		
		// Tokens after 'L' come in triples of key, type and stamp.
		for(int ii = 1; ii + 2 < strTokens.length; ii += 3)
		{
			String strKey = strTokens[ii];
			String strType2 = strTokens[ii + 1];
			String strDate = strTokens[ii + 2];
			
			Object temp = m_hashJson.get(strKey);
			if(temp == null)
			{
				strTemp = new String[3];
				strTemp[0] = strKey;
				strTemp[1] = strDate;
				strTemp[2] = "";
				
				if(strType2.equals(TYPE_String))
					m_arrDownString.add(strTemp);
				else
					m_arrDownFile.add(strTemp);

			}
			else
			{
				strTemp2 = (String[])temp;
				// Stamps are fixed-width digit strings, so compareTo orders them by time. A newer
				// server stamp wins even over an unsynced local edit, which leaves the upload set.
				if(strDate.compareTo(strTemp2[0]) > 0)
				{
					strTemp = new String[3];
					strTemp[0] = strKey;
					strTemp[1] = strDate;
					strTemp[2] = "";
					
					if(strType2.equals(TYPE_String))
						m_arrDownString.add(strTemp);
					else
						m_arrDownFile.add(strTemp);

					// 서버 자료가 더 최신이므로 보정 항목에서 지워야 함
					removeAdjustNupdateJson(strKey, false);
				}
				else if(strDate.compareTo(strTemp2[0]) == 0)
				{
					// Equal stamps mean the entry already matches, so it leaves the upload set and
					// is marked synced.
					removeAdjustNupdateJson(strKey, true);
				}
			}
		}
		// 업데이트할 항목들을 넣어 둠
		for(String strJsonKey : m_hashAdjust.keySet())
		{
			Object jsonValue = m_hashAdjust.get(strJsonKey);
			if(jsonValue instanceof String[])
			{
				strTemp2 = (String[])jsonValue;
				// What remains in m_hashAdjust is local data the server did not supersede, e.g. an
				// unsynced edit stamped after the server copy. Each becomes {key, stamp, value};
				// for files the value is the info string and the bytes are read from disk by key.
				strTemp = new String[] { strJsonKey, strTemp2[0], strTemp2[3] };
				
				if(strTemp2[2].equals(TYPE_String))
					m_arrUpString.add(strTemp);
				else
					m_arrUpFile.add(strTemp);
			}
		}
		RequestDownString();
	}
	// 서버에 더 최신 자료가 있는지 확인
	@SuppressWarnings("unchecked")
	private void receiveList_Check(String[] strTokens)
	{
		// nRet becomes 1 at the first key that is unknown locally or stamped later on the server;
		// later triples are not examined.
		int nRet = 0;
		if(strTokens.length < 1)
		{
			endCloud(HM_CheckServer, 0);
			return;
		}
		String[] strTemp;
		String[] strTemp2;
		
		for(int ii = 1; ii + 2 < strTokens.length; ii += 3)
		{
			String strKey = strTokens[ii];
			String strType2 = strTokens[ii + 1];
			String strDate = strTokens[ii + 2];
			
			Object temp = m_hashJson.get(strKey);
			if(temp == null)
			{
				strTemp = new String[3];
				strTemp[0] = strKey;
				strTemp[1] = strDate;
				strTemp[2] = "";
				
				if(strType2.equals(TYPE_String))
					m_arrDownString.add(strTemp);
				else
					m_arrDownFile.add(strTemp);

				nRet = 1;
				break;
			}
			else
			{
				strTemp2 = (String[])temp;
				if(strDate.compareTo(strTemp2[0]) > 0)
				{
					nRet = 1;
					break;
				}
			}
		}
		
		// A check never transfers data; it only reports through HM_CheckServer and returns to
		// idle.
		endCloud(HM_CheckServer, nRet);
	}
	@SuppressWarnings("unchecked")
	private void receiveTime(String[] strTokens)
	{
		if(strTokens.length < 2)
		{
			endCloud(HM_Error, 0);
			return;
		}
		
		// Cleared for every job type; only the sync and client paths refill it.
		m_hashAdjust.clear();
		// Kept so the client path can send it after init and updateCloud can store it as the new
		// last update.
		m_strServerTime = strTokens[1];
		
		if(m_nCloudState == CS_Check)
		{
			// 서버로부터 업데이트 비교해서 달라진 것이 있는지 확인
			RequestCloudList(m_strLastUpdate);
		}
		else if(m_nCloudState == CS_Server)
		{
			// 해쉬를 리셋하고 서버의 자료를 비교 대상으로 삼는다.
			m_hashAdjust.clear();
			m_hashJson.clear();
			// With the local hash empty, every listed key is unknown locally and is downloaded.
			RequestCloudList("                 ");
		}
		else
		{
			// 서버와 단말의 시간 차이로 미동기화 항목의 시간을 보정한다.
			dateCalculateDiff(dateSet(strTokens[1]));
			for(String strJsonKey : m_hashJson.keySet())
			{
				Object jsonValue = m_hashJson.get(strJsonKey);
				if(jsonValue instanceof String[])
				{
					String[] strJsonDate = (String[])jsonValue;
					String[] strEntry = null; 
					// Unsynced entries get shifted stamps and join the upload set; in client mode
					// synced entries join too, so every local entry can be pushed. The shift
					// changes the array held in m_hashJson, since both maps share it.
					if(strJsonDate[1].equals(SYNC_NO))
					{
						strJsonDate[0] = dateAdjust(dateSet(strJsonDate[0]));
						strEntry = strJsonDate;
					}
					else if(m_nCloudState == CS_Client)
					{
						strEntry = strJsonDate;
					}
					if(strEntry != null)
						m_hashAdjust.put(strJsonKey, strEntry);
					
				}

			}
			
			showTheHash("receiveTime after");
			
			// 클라이언트 데이터 동기화
			if(m_nCloudState == CS_Client)
				RequestCloudInit();
			// 싱크 데이터 동기화
			else
				// 최근 업데이트 서버에 알림
				RequestCloudList(m_strLastUpdate);
		}
	}
	private void receiveUpFile(String[] strTokens)
	{
		// While a file is in progress, an ack moves to its next packet, or after the last packet
		// to the next file with the counters zeroed so readFile recounts.
		if(m_nFileTotal != 0)
		{
			if(m_nFileCurr < m_nFileTotal)
				m_nFileCurr ++;
			else
			{
				m_nFileIndex ++;
				m_nFileTotal = 0;
				m_nFileCurr = 0;
			}
		}
		// 요청 계속한다.
		RequestUpFile();
	}
	/**
	 * One ack covers all strings sent, so file upload starts next; m_nFileIndex is already 0 from
	 * the end of the download phase.
	 */
	private void receiveUpString(String[] strTokens)
	{
		// 요청 계속한다.
		RequestUpFile();		
	}
	/**
	 * Acts only on keys waiting for upload; with bUpdate the local entry is also marked SYNC_OK.
	 */
	private void removeAdjustNupdateJson(String strKey, boolean bUpdate)
	{
		if(m_hashAdjust.get(strKey) != null)
		{
			m_hashAdjust.remove(strKey);

			if(bUpdate)
			{
				String[] strJson = (String[])m_hashJson.get(strKey);
				strJson[1] = SYNC_OK;
			}
		}		
	}
	private void saveCloudInfo()
	{
		showTheHash("saveCloudInfo");
		
		// The last update stamp is written beside the entries under KEY_Update, which
		// readCloudInfo splits out again.
		String strJson = AxisCloudJsonParser.makeJsonFromHash(KEY_Update, m_strLastUpdate, m_hashJson);
		try
		{
			saveFile(m_strFileRootPath + CLOUDFILE, strJson.getBytes("KSC5601"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns without writing when the key resolves outside the user folder, e.g. a key containing
	 * "../".
	 */
	private void saveFile(String strKey, String strType, byte[] byteFile)
	{
		String strPath = getFilePath(strKey, strType);
		if(!isInRootPath(strPath))
			return;
		saveFile(strPath, byteFile);
	}
	/**
	 * Overwrites any existing file; errors are printed and otherwise ignored.
	 */
	private void saveFile(String strFileName, byte[] byteFile)
	{
		File fileName = new File(strFileName);
        try
        {
            FileOutputStream outStream = new FileOutputStream(fileName);
            outStream.write(byteFile);
            outStream.flush();
            outStream.close();
	    } catch (FileNotFoundException e) {
	            e.printStackTrace();
	    } catch (IOException e) {
	            e.printStackTrace();
	    }
	}
	
	private void showTheHash(String strName)
	{
	}
	
	/**
	 * Cancels the pending timer first, so at most one HM_AutoCloud is queued; a period of 0 or
	 * less leaves it off. The delay is in milliseconds.
	 */
	private void startAutoCloud(boolean bOn)
	{
		m_pCloudHandler.removeMessages(HM_AutoCloud);
		if(bOn && m_nAutoCloud > 0)
			m_pCloudHandler.sendEmptyMessageDelayed(HM_AutoCloud, m_nAutoCloud);
	}
	/**
	 * Returns false when no user is set. The job itself runs later on the queue thread, and the
	 * timer stays off until endCloud re-arms it.
	 */
	private boolean startThreadCloud(int nType)
	{
		if(m_strUserID.equals(""))
			return false;
		
		// 작업 중에는 자동 동기화 예약을 멈춘다.
		startAutoCloud(false);
		
		Message msg = new Message();
		msg.arg1 = nType;		
		synchronized(m_arrMsgList) { m_arrMsgList.add(msg); }
		
		return true;
	}

	// 서버의 정보를 로컬 자료와 합친다.
	private void updateCloud()
	{
		// 새로운 업데이트 시간
		m_strLastUpdate = m_strServerTime;
		// 내려받은 스트링 내용을 업데이트
		updateHash(m_arrDownString, TYPE_String);
		// 내려받은 파일 내용 업데이트
		updateHash(m_arrDownFile, TYPE_File);
		// 올린 스트링 내용 업데이트
		updateHash(m_arrUpString, TYPE_String);
		// 올린 파일 내용 업데이트
		updateHash(m_arrUpFile, TYPE_File);
		
		// 클라우드 정보 저장
		saveCloudInfo();
		
		// Ending after the save means the listener is called only once the merged data is on disk.
		endCloud(HM_CompleteCloud, 0);
	}
	/**
	 * Marks each list entry as synced in the hash, setting stamp and value; the type is set only
	 * for new keys. For uploaded entries the stamp is the adjusted local one taken in receiveList.
	 */
	private void updateHash(ArrayList<String[]> arrList, String strType)
	{
		for(int ii = 0; ii < arrList.size(); ii++)
		{
			String[] strSet = arrList.get(ii);
			String[] strJson = (String[])m_hashJson.get(strSet[0]);
			if(strJson == null)
			{
				// 새로운 데이터
				strJson = new String[4];
				// 날짜 입력
				strJson[0] = strSet[1];
				strJson[3] = strSet[2];
				strJson[1] = SYNC_OK;
				// Type 을 나타냄
				strJson[2] = strType;
				// 해쉬에 넣음
				m_hashJson.put(strSet[0], strJson);
			}
			else
			{
				// 날짜 입력
				strJson[0] = strSet[1];
				strJson[3] = strSet[2];
				strJson[1] = SYNC_OK;
			}
		}		
	}

	public boolean checkCloud()
	{
		// True only means the compare job was queued.
		return startThreadCloud(TM_CheckCloud);
	}
	public void initCloud()
	{
	}
	/**
	 * Null when the key is unknown or its path lies outside the user folder.
	 */
	public byte[] getCloudDataFile(String strKey)
	{
		byte[] byteFile = null;
		
		Object temp = m_hashJson.get(strKey);
		if(temp != null)
		{
			String[] strTemp2 = (String[])temp;
			String strPath = getFilePath(strKey, strTemp2[3]);
			if(isInRootPath(strPath))
				byteFile = axFile.readFile(new File(strPath)); // 공유 스트림(m_fInput)을 쓰지 않는다
		}
		return byteFile;
	}
	/**
	 * Fills the caller's map in place, putting each stored value or an empty string, and returns
	 * that same map.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> getCloudDataHash(HashMap<String, String> hashData)
	{
		String strValue;
		String[] strTemp;
	
		for(String strKey : hashData.keySet())
		{
			Object temp = m_hashJson.get(strKey);
			strValue = "";
			if(temp != null)
			{
				strTemp = (String[])temp;
				strValue = strTemp[3];
			}
			hashData.put(strKey, strValue);
		}
		
		return hashData;
	}
	/**
	 * strDefault covers only missing keys; a stored empty string is returned as is.
	 */
	public String getCloudDataStringwithDefaultData(String strKey, String strDefault)
	{
		String strValue;
		String[] strTemp;
		
		Object temp = m_hashJson.get(strKey);
		strValue = strDefault;
		if(temp != null)
		{
			strTemp = (String[])temp;
			strValue = strTemp[3];
		}
		return strValue;
	}
	@Override
	public void onDisconnect()
	{
		// Drops while idle are ignored; during a job the same job restarts from the time request
		// after 5000 ms.
		if(m_nCloudState != CS_None)
		{
			// 잠시 후 현재 작업을 다시 시작한다.
			m_pCloudHandler.sendEmptyMessageDelayed(HM_Disconnect, 5000);
		}
	}
    // 수신 데이터를 처리 스레드로 넘긴다.
	@Override
	public void onReceiveTR(DataHeader dhHeader)
	{
		// Queuing keeps reply handling on the queue thread, in order with the other jobs.
		Message msg = new Message();
		msg.arg1 = TM_ReceiveTR;
		msg.obj = dhHeader;
		synchronized(m_arrMsgList) { m_arrMsgList.add(msg); }
	}
	public void release()
	{
		// The queue thread stops after its current pass; pending messages stay in the list.
		m_pMsgThread.setAlive(false);
	}
	public void setAutoCloud(int nAutoCloud)
	{
		// Period in milliseconds between timed syncs; the timer is re-armed at once.
		m_nAutoCloud = nAutoCloud;
		startAutoCloud(true);
	}
	@SuppressWarnings("unchecked")
	public void setCloudDataFilewithInfowithData(String strKey, String strInfo, byte[] byteData)
	{
		// The write is applied later by RequestSaveCloud on the queue thread, so a read right
		// after may still return the old value.
		SetInfo info = new SetInfo(strKey, strInfo, byteData);

		// 쓰기 스레드로 전송
		Message msg = new Message();
		msg.arg1 = TM_SetCloud;
		msg.obj = info;
		synchronized(m_arrMsgList) { m_arrMsgList.add(msg); }
	}
	@SuppressWarnings("unchecked")
	public void setCloudDataHash(HashMap<String, String> hashData)
	{
		String strInfo;
	
		// One write is queued per entry; RequestSaveCloud applies them all in one pass.
		for(String strKey : hashData.keySet())
		{
			strInfo = hashData.get(strKey);
			SetInfo info = new SetInfo(strKey, strInfo, null);

			// 쓰기 스레드로 전송
			Message msg = new Message();
			msg.arg1 = TM_SetCloud;
			msg.obj = info;
			synchronized(m_arrMsgList) { m_arrMsgList.add(msg); }
		}
	}
	@SuppressWarnings("unchecked")
	public void setCloudDataStringwithData(String strKey, String strInfo)
	{
		SetInfo info = new SetInfo(strKey, strInfo, null);

		// 쓰기 스레드로 전송
		Message msg = new Message();
		msg.arg1 = TM_SetCloud;
		msg.obj = info;
		synchronized(m_arrMsgList) { m_arrMsgList.add(msg); }
	}
	public void setCloudServerIPwithPort(String strServerIp, int nPort)
	{
		super.setServerIp(strServerIp, nPort);
	}
	public void setUserID(String strUserID)
	{
		// Order matters: the folder must be resolved before cloud.txt is read from it, and the
		// timer is armed last.
		m_strUserID = strUserID;
		checkDirectory();
		readCloudInfo();
		startAutoCloud(true);
	}
	public void syncClientCloud()
	{
		// Client job: registers the user with 'I' first and offers every local entry for upload.
		startThreadCloud(TM_ClientCloud);
	}
	public void syncCloud()
	{
		// 클라우드 동기화 가동
		startThreadCloud(TM_SyncCloud);
	}
	public void syncServerCloud()
	{
		// Server job: clears the local hash and rebuilds it from the server list.
		startThreadCloud(TM_ServerCloud);
	}

	/**
	 * One pending write; m_byteData is null for string values, which RequestSaveCloud uses to keep
	 * TYPE_String.
	 */
	private class SetInfo
	{
		public String m_strKey;
		public String m_strData;
		public byte[] m_byteData;
		
		public SetInfo(String strKey, String strData, byte[] byteData)
		{
			m_strKey = new String(strKey);
			m_strData = new String(strData);
			if(byteData != null)
				m_byteData = AxisAnyTimeFunction.AllocMemCopy(byteData, 0, byteData.length);
			else
				m_byteData = null;
		}
	}

    // 쌓인 작업 메시지를 순서대로 처리하는 스레드
	@SuppressWarnings("unchecked")
	private class MessageThread extends Thread {
		/**
		 * Written by release from another thread and read by the loop, hence volatile.
		 */
		private volatile boolean m_bAlive;
		
		public MessageThread() {
			m_bAlive = true;
		}
		@Override
		public void run() {
						
			while(m_bAlive)
			{
				// 메시지가 있으면 끄집어 냄
				Message msg = null;
				// Only peeks at the head under the lock; each case removes it, so the lock is not
				// held while handlers run.
				synchronized(m_arrMsgList)
				{
					if(m_arrMsgList.size() > 0)
						msg = m_arrMsgList.get(0);
				}
				if(msg != null)
				{
					switch(msg.arg1)
					{
					// 동기화 작업 시작: 서버 시간부터 요청
					case TM_SyncCloud:
					// The TM codes of the four job kinds equal the matching CS_ states, so arg1 is
					// stored as the cloud state directly.
					case TM_CheckCloud:
					case TM_ServerCloud:
					case TM_ClientCloud:
						{
							synchronized(m_arrMsgList) { m_arrMsgList.remove(0); }
							m_nRetryCount = 0;
							RequestCloudTime(msg.arg1);
						}
						break;
					// 서버에서 받은 데이터 처리
					case TM_ReceiveTR:
						{
							synchronized(m_arrMsgList) { m_arrMsgList.remove(0); }
							ReceiveTR((DataHeader)msg.obj);
						}
						break;
					case TM_SetCloud:
						// The head is not removed here, because RequestSaveCloud removes every
						// TM_SetCloud message, this one included.
						RequestSaveCloud();
						break;
					}
				}
				else
				{
					try
					{
						// Polls every 30 ms while the queue is empty.
						sleep(30);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}				
				}
			}		 
		}
		
		public void setAlive(boolean bAlive) {
			this.m_bAlive = bAlive;
		}
	}
	
	private MessageThread m_pMsgThread;	
	
	private Activity m_pActivity;
	/**
	 * Key to String[4] indexed by AI_Time, AI_Sync, AI_Type and AI_Data; saved in cloud.txt.
	 */
	private HashMap<String, Object> m_hashJson;
	/**
	 * Entries of m_hashJson, the same arrays, that are upload candidates in the current sync.
	 */
	private HashMap<String, Object> m_hashAdjust;
	private int m_nCloudState;
	private int m_nAutoCloud;
	private Handler m_pCloudHandler;
	
	/**
	 * Pending transfers as {key, stamp, value}; the value slot is filled as data arrives.
	 */
	private ArrayList<String[]> m_arrDownString;
	private ArrayList<String[]> m_arrDownFile;
	private ArrayList<String[]> m_arrUpString;
	private ArrayList<String[]> m_arrUpFile;
	private ArrayList<Message> m_arrMsgList = new ArrayList<Message>();
	
	private String m_strFileRootPath = "";
	private String m_strServerTime = "";
	private String m_strUserID = "";
	/**
	 * 17-character stamp of the last completed sync, sent with list requests.
	 */
	private String m_strLastUpdate = "";
	private long m_lAdjustTimeInMillis;
	
	/**
	 * Open only while a file is read packet by packet.
	 */
	private FileInputStream m_fInput;
	/**
	 * Packet counters and list index shared by the download and upload phases.
	 */
	private int m_nFileCurr;
	private int m_nFileTotal;
	private int m_nFileIndex;
	/**
	 * Packets of the file being downloaded, joined in order.
	 */
	private byte[] m_byteDown;

	private int m_nRetryCount;
	
	public static final String CLOUDFILE = "cloud.txt";
	
	public static final int AI_Time = 0;
	public static final int AI_Sync = 1;
	public static final int AI_Type = 2;
	public static final int AI_Data = 3;

	public static final int sz_FilePacket = 31744;
	
	public static final String KEY_Update = "LASTUPDATE";
	
	/**
	 * SYNC_NO marks a local change not yet confirmed by the server.
	 */
	public static final String SYNC_NO = "1";
	public static final String SYNC_OK = "0";
	
	public static final String TYPE_String = "S";
	public static final String TYPE_File = "F";
	
	public static final int CS_None = 1000;
	public static final int CS_Sync = 1001;
	public static final int CS_Check = 1002;
	public static final int CS_Server = 1003;
	public static final int CS_Client = 1004;

	public static final int HM_AutoCloud = 1001;
	public static final int HM_CompleteCloud = 1002;
	public static final int HM_CheckServer = 1003;
	public static final int HM_Disconnect = 1004;
	public static final int HM_Error = 1005;
	
	public static final int TM_SyncCloud = 1001;
	public static final int TM_CheckCloud = 1002;
	public static final int TM_ServerCloud = 1003;
	public static final int TM_ClientCloud = 1004;
	
	public static final int TM_ReceiveTR = 1005;
	
	public static final int TM_SetCloud = 1006;
}

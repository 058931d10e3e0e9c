package axis.anytime.socket;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

/**
 * 
 *  Class		   :  AxisAnyTimeLog
 *  Description    :  Log Class 
 *  
 */

public class AxisAnyTimeLog 
{
	public static boolean m_bWriteDebug = false;			// 로그 파일로 남길 것인가 
	public static boolean m_bDebug = false; // 일단 막아 놓는다 

	private static File mLogFile = null;
	
	/**
	 *  Description : log print 
	 *  @param int nPriority - 프라이오리티 
	 *  @param String strTag - 태그
	 *  @param String strLog - 로그 
	*/
	private static void Log(
			int nPriority,
			String strTag,
			String strLog
			) 
	{
		if( m_bDebug == false )
			return; 
		
		switch (nPriority) 
		{
		case Log.VERBOSE : Log.v(strTag, strLog);break;
		case Log.DEBUG : Log.d(strTag, strLog);break;
		case Log.INFO : Log.i(strTag, strLog);break;
		case Log.WARN : Log.w(strTag, strLog);break;
		case Log.ERROR : Log.e(strTag, strLog);break;
		default: Log.d(strTag, strLog);break; 
		}
	}

	
	/**
	 *  Description : 로그 파일 생성 
	 *  @param 없음 
	 *  @return 없음  
	 *  
	*/
	private static void createLogFile()
	{
		if( mLogFile == null )
		{
			String strPath = Environment.getExternalStorageDirectory()+File.separator+"STOCKTALK";	 
			File dirPath = new File(strPath);
			
			if( dirPath.mkdir() || dirPath.isDirectory() )
			{	
				mLogFile = new File(strPath, "ANYTIMELOG_.txt");
				
				try
				{
					mLogFile.createNewFile();
				}
				catch(IOException e)
				{
					
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 *  Description : 로그 정보 디버깅 출력 
	 *  @param String strLog - 로그 메시지 
	 *  @return 없음  
	 *  
	*/
	public static void d(String strLog) 
	{
		if( m_bWriteDebug )
			writeLogData();
		
		Log(Log.DEBUG, "AXisAnyTimeLog", strLog);
	}

	
	/** Description : 로그 정보 디버깅 출력 
	*/
	public static void d(String strTag, String strLog) 
	{
		if( m_bWriteDebug )
			writeLogData();
		
		Log(Log.DEBUG, strTag, strLog);
	}

	
	/** Description : 로그 정보 에러 
	*/
	public static void e(int nPriority, String strTag, String strLog) 
	{
		Log(Log.ERROR, strTag, strLog);
	}

	
	/** 
	 *  Description : 현재 일자 정보 
	 *  @param String strFormat - 포멧 정보 
	 *  @param long nTime - 타임 정보
	 *  @return String - 포멧된 일자 문자열   
	*/
	public static String getCurrentDateFormat(String strFormat, long nTime ) 
	{
		SimpleDateFormat sdfCurrent = new SimpleDateFormat(strFormat);
		return sdfCurrent.format(nTime);
	}

	
	/**
	 *  Description : Log information 
	 */
	public static void i(int nPriority, String strTag, String strLog) 
	{
		Log(Log.INFO, strTag, strLog);
	}

	
	/**
	 *  Description : Log information 
	 */
	public static void v(int nPriority, String strTag, String strLog) 
	{
		Log(Log.VERBOSE, strTag, strLog);
	}

	
	/**
	 *  Description : Log information 
	 */
	public static void w(String strTag, String strLog) 
	{
		Log(Log.WARN, strTag, strLog);
	}
	
	
	/**
	 *  Description : Write log data
	 *  	Meaning : logcat 덤프를 로그 파일에 기록한다 
	 */
	private static void writeLogData()
	{
		createLogFile();
		if( mLogFile == null )
			return;

		Process process = null;
		try
		{
			process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			StringBuilder log = new StringBuilder();
			String line = "";
			
			while ((line = br.readLine()) != null)
			{
				log.append( line );
				log.append( "\n" );
			}			
			
			FileOutputStream fos = new FileOutputStream( mLogFile );
			try
			{
				byte[] bytesBuffer = log.toString().getBytes("UTF-8");
				fos.write( bytesBuffer );
				fos.flush();
			}
			finally
			{
				fos.close();
			}
		}
		catch ( IOException e ) 
		{			
		}
		finally
		{
			if( process != null )
				process.destroy();
		}
	}
}

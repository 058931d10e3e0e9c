package axis.anytime.socket;

import app.config.ServerConfig;

import axis.anytime.util.AxisAnytTimeDebug;

public class AxisAnyTimeMgr implements AxisAnyTimeSocket.SocketEventListener
{
	private String m_strTranCode = "";		// 트랜젝션 코드 
	private int m_nSess;					// 쎗션 정보 
	private static String m_strServerIP = "";   // 서버 아이피 
	private static int m_nPort = 0;             // 서버 포트 번호 

	public AxisAnyTimeSocket m_pSocket = null;
	
	// 메시지 처리를 위한 구분자 
	public static final String MSG_End = "\n";
	public static final String MSG_Gubn = "\t";
	
	// 생성자 
	public AxisAnyTimeMgr()
	{ 
		m_nSess = 0;
	}

	
	// 생성자 
	public AxisAnyTimeMgr( int nSess, String strCode )
	{
		m_strTranCode = strCode;
		m_nSess = nSess;
	}
	
	
	/**
	 *  Description : 접속여부 
	 *  @param 없음 
	 *  @return boolean
	 */
	public boolean isConnected()
	{
		if( m_pSocket == null )
			return false;
		
		return m_pSocket.isConnected();
	}
	
	
	/**
	 *  Description : 디스컨넥트 처리 
	 */
	public void onDisconnect()
	{}

	
	/**
	 *  Description : 소캣 핸들링을 폼에서 할 수 있게~ 
	 *  @param DataHeader pData
	 *  @return 없음  
	 *  
	*/
	public void onReceiveTR(DataHeader pData)
	{}

	
	/**
	 *  Description : 디스컨넥션이 되면서 콜을 실행한다 
	 *  	Meaning : 소캣을 초기화하고 접속 끊는 상태를 표현한다 
	 */
	@Override
	public void onSocketDisconnect()
	{
		socketClose();
		
		onDisconnect();
	}

	
	/**
	 *  Description : 소켓이 수신하면 일단 받아보라~ 
	 */
	@Override
	public void onSocketReceive(DataHeader header)
	{
		onReceiveTR(header);
	}

	
	/**
	 *  Description : TR 전달  
	 */
	public boolean sendTR(DataHeader header)
	{
		header.strTranCode = m_strTranCode;
		header.byteSess = (byte) m_nSess;
		
		/* 보내려는데 소케의 연결이 끊어졌을 경우 쏴야 하니까 */
		if ( !isConnected()  && !socketConnect() )
		{
			// 소켓 연결시도하다가 에러
			onSocketDisconnect(); 
			
			return false;
		}
		

		AxisAnytTimeDebug.printHex("ANYTIMESENDTR" ,header.byteData);
		
		if( m_pSocket != null )
			return m_pSocket.sendTr(header);
		
		return false;
	}
	
	
	/**
	 *  Description : 소캣 서버 세팅  
	 */
	public void setServerIp(String strIp, int nPort)
	{
		m_strServerIP = ServerConfig.resolveHost(strIp);
		m_nPort = nPort;
	}
	

	/**
	 *  Description : 소켓 클로즈 
	 */
	public void socketClose()
	{
		if( m_pSocket != null )
		{
			m_pSocket.close();
			m_pSocket = null;
		}
	}

	
	/**
	 *  Description : 소캣 접속  
	 */
	public boolean socketConnect()
	{
		if( m_pSocket == null )
			m_pSocket = new AxisAnyTimeSocket(this);
		
		// 정보 세팅후
		m_pSocket.setServerInfo(m_strServerIP, m_nPort);
				
		return m_pSocket.connect();
	}
}

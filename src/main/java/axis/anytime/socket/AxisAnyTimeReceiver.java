package axis.anytime.socket;

import axis.anytime.util.AxisAnytTimeDebug;

import java.io.DataInputStream;

//데이터 수신관리 클라스
public class AxisAnyTimeReceiver extends Thread
{
	private DataInputStream m_in = null;
	private volatile boolean m_bAlive = true;
	private AxisAnyTimeSocket m_pSocket = null;
	
	private final static int BUFFER_SIZE = (1024 * 20);
	private final static int TOTAL_BUFFER_SIZE = (1024 * 40);
	private byte[] m_byteReceive = null;
	private byte[] m_byteTotalReceive = null;			// 패킷 총 정보 
	
	private byte[] m_byteContinue = null;
	
	
	/**
	 *  Description : 수신 스레드 설정 
	 *  @param AxisAnyTimeSocket pSocket - 수신 데이터를 넘겨줄 소캣 
	 *  @param DataInputStream in - 입력 
	 *  @return 없음  
	 *  
	*/
	public AxisAnyTimeReceiver(
			AxisAnyTimeSocket pSocket,
			DataInputStream in 
	)
	{
		super();
		this.m_pSocket = pSocket;

		this.m_in = in;

		m_byteReceive = new byte[BUFFER_SIZE];
		m_byteTotalReceive = new byte[TOTAL_BUFFER_SIZE];
	}

	
	/**
	 *  Description : 디폴드 함수  
	 */
	@Override
	public void run()
	{
		try
		{
			int nLen = 0;
			
			while( true )
			{
				nLen = 0;
				
				while( nLen < 12 )  // 프레임 헤더(12 Byte)까지 받자 
				{
					if( ! m_pSocket.isConnected() || m_in == null || m_bAlive == false )
					{
						if( m_bAlive == false )
						{
							return;
						}
						else
						{
							sleep(25);  // 데이터를 25ms 간격으로 체크한다 
							
							continue;
						}
					}
				
					int nRet = m_in.read(m_byteReceive, nLen, 12 - nLen);
					if( nRet > 0 ) {	nLen += nRet;	}
					else if( nRet < 0 )
					{
						m_pSocket.onDisconnect();
						return;
					}
				}

				FmHeader fmHeader = new FmHeader();
				
				if( FmHeader.detachFmHeader(fmHeader, m_byteReceive) )
				{
					// 본문 길이는 패킷 총 버퍼 안에 들어와야 한다 
					if( fmHeader.m_nLength < 0 || fmHeader.m_nLength > m_byteTotalReceive.length )
					{
						m_pSocket.onDisconnect();
						return;
					}
					
					nLen = 0;
					
					while( nLen < fmHeader.m_nLength )  // 본문 데이터까지 받자 
					{
						if( m_in.available() <= 0 || m_bAlive == false )
						{
							if( m_bAlive == false )
							{
								return;
							}
							else
							{
								sleep(25);  // 데이터를 25ms 간격으로 체크한다 
								continue;
							}
						}
						
						// fmHeader.m_nLength (서버에서 온 사이즈) 와 m_byteReceive (버퍼사이즈) 중 작은 만큼 읽는다
						int nRet = m_in.read(m_byteReceive, 0, Math.min(fmHeader.m_nLength - nLen, m_byteReceive.length));
					
						AxisAnyTimeFunction.MemCopy(m_byteTotalReceive, m_byteReceive, nLen, 0, nRet);
						
						if( nRet > 0 )
							nLen += nRet;
					}


					// nLen : 받은 Byte 합계가 들어 있어요 

					byte[] byteNewTotal = new byte[fmHeader.m_nLength];
					AxisAnyTimeFunction.MemCopy(byteNewTotal, m_byteTotalReceive, 0, 0, fmHeader.m_nLength);
					
					AxisAnytTimeDebug.printHex("AnytimeTotalReceive", byteNewTotal);
					
					if( (fmHeader.m_byteCtrl & 2) > 0 )  // 연속 패킷 
					{	
						if( m_byteContinue == null ) { m_byteContinue = new byte[0]; }
						
						m_byteContinue = AxisAnyTimeFunction.MergeTwoBytes(m_byteContinue, byteNewTotal);
					}
					else
					{
						if( m_byteContinue != null )
						{
							m_byteContinue = AxisAnyTimeFunction.MergeTwoBytes(m_byteContinue, byteNewTotal);
							
							m_pSocket.detachMiddleHeader(fmHeader, m_byteContinue, true);
					
							m_byteContinue = null;
						}
						else
							m_pSocket.detachMiddleHeader(fmHeader, byteNewTotal, false);
					}
				}
					
				if( nLen == -1 || m_bAlive == false )
				{
					return;
				}
			}// end while
		}
		catch( Exception e )
		{
			// 앱이 직접 닫은 소켓(setDead 이후)의 읽기 오류는 끊김으로 알리지 않는다
			if( m_bAlive )
			{
				m_pSocket.onDisconnect();
				e.printStackTrace();
			}
		}
	}


	public void setDead()
	{
		m_bAlive = false;
	}
}

package axis.anytime.socket;

import android.util.Log;

import axis.session.socket.axCompress;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class AxisAnyTimeSocket
{
	private final int PACKET_SIZE	= 1024 * 16;	//AxisPacket 의 길이는 (1024 * 16)	
	private final int CMPB_SIZE		= 1024 * 64;	//AxisPacket Compress 버퍼 길이 (1024 * 64)
	
	private AxisAnyTimeReceiver m_receiver = null;
	
	private InetAddress m_serverAddress = null;
	private int m_nPort = 0;
	private Socket m_socket = null;
	private DataInputStream m_in = null;
	private DataOutputStream m_out = null;
	private axCompress m_pCompress = null;
	private SocketEventListener m_pMgr = null;
	private MiddleHeader m_middleHeader = null;
	
	// 생성자 
	public AxisAnyTimeSocket( SocketEventListener pMgr )
	{
		m_socket = null;
		m_receiver = null;
		m_pMgr = pMgr;
		
		m_pCompress = axCompress.getInstance();
	}

	
	/**
	 *  Description : middle header 붙이기  
	 */
	private byte[] attachMiddleHeader(DataHeader dataHeader)
	{
		int nTflg = dataHeader.byteTflg;
			
		byte[] byteSendHeader = MiddleHeader.attachMiddleHeader(dataHeader);
		if( byteSendHeader == null )
			return null;
		
		return byteSendHeader;
	}

	
	/**
	 *  Description : 소캣 닫기  
	 */
	public void close()
	{
		try
		{
			if( m_receiver != null )
				m_receiver.setDead();
			
			m_receiver = null;
			
			if( m_in != null )
				m_in.close();
			m_in = null;
			
			if( m_out != null )
				m_out.close();
			m_out = null;
			
			if( m_socket != null )
				m_socket.close();
			m_socket = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 *  Description : 소캣 접속한다   
	 */
	public boolean connect()
	{
		try
		{
			Log.d("anytime", "AxisAnyTimeSocket-connect m_serverAddress : " + m_serverAddress + " port : " + m_nPort );
			
			m_socket = new Socket();
			
			InetSocketAddress isa = new InetSocketAddress(m_serverAddress, m_nPort);
			
			// 접속 타임아웃은 5초로 설정한다
			m_socket.connect(isa, 5 * 1000);

			m_out = new DataOutputStream(m_socket.getOutputStream());
			m_out.flush();
			m_in = new DataInputStream(m_socket.getInputStream());

			if( m_receiver != null )
				m_receiver.setDead();

			m_receiver = null;
			m_receiver = new AxisAnyTimeReceiver( this, m_in );
			m_receiver.start();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	
	/**
	 *  Description : middle header 떼기 
	 *  @param FmHeader fmHeader - 수신한 packet header
	 *  @param byte[] byteData - 해당 데이터
	 *  @param boolean bContinue - 연속 패킷으로 합쳐진 데이터인지 여부	
	 */
	public void detachMiddleHeader(
									FmHeader fmHeader,
									byte[] byteData,
									boolean bContinue
	)
	{
		DataHeader dataHeader = null;
		byte[] byteBody = null;
		byte[] byteRet = null;
		String strTrxCode = "";
		String strErrorCode = "";
		int nRet = 0;
		
		// 압축을 풀어주자 
		if( (fmHeader.m_byteCflg & 1) > 0 )
		{	
			byte[] byteCompress = new byte[CMPB_SIZE];
			nRet = m_pCompress.axDecompress(byteData, byteData.length, byteCompress, CMPB_SIZE);
			
			if( nRet > 0 )
				 byteRet = AxisAnyTimeFunction.AllocMemCopy(byteCompress, 0, nRet);
		}
		else
		{
			byteRet = AxisAnyTimeFunction.AllocMemCopy(byteData, 0, byteData.length);
		}

		m_middleHeader = MiddleHeader.detachMiddleHeader(byteRet);

		strTrxCode = new String(m_middleHeader.byteTrxC);
		strErrorCode = new String(m_middleHeader.byteTret);

		// middle header(28 Byte) 이후가 본문 
		byteBody = AxisAnyTimeFunction.AllocMemCopy(byteRet, 28, byteRet.length - 28);

		// ANYTIME 처리 
		dataHeader = new DataHeader();

		if( !(strErrorCode.equals("0000")) )
			dataHeader.bError = true;

		dataHeader.byteData = byteBody;
		dataHeader.strTranCode = strTrxCode;
		dataHeader.strErrorCode = strErrorCode;
		dataHeader.byteTflg = (m_middleHeader.tflg & 2) > 0 ? (byte) 2 : (byte) 32;
		
		// 단일 패킷이나 연속 패킷을 합친 데이터 모두 전달한다
		m_pMgr.onSocketReceive(dataHeader);
	}
	

	/**
	 *  Description : 소캣 접속 여부  
	 */
	public boolean isConnected()
	{
		if( m_socket != null )
			return m_socket.isConnected();
		
		return false;
	}

	
	
	/**
	 *  Description : 수신 에러 이후 소캣을 닫는다 
	 */
	public void onDisconnect()
	{
		try
		{
			if( m_receiver != null )
				m_receiver.setDead();
			
			m_receiver = null;
			
			if( m_in != null )
				m_in.close();
			m_in = null;
			
			if( m_out != null )
				m_out.close();
			m_out = null;
			
			if( m_socket != null )
				m_socket.close();
			m_socket = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		m_pMgr.onSocketDisconnect();
	}
	

	/**
	 *  Description : 소캣으로 전송  
	 */
	public boolean sendFrame(
			DataHeader pData,
			byte[] byteData, 
			byte byteCflg)
	{
		if (m_socket == null)
			return false;

		if ( m_socket.isClosed() )
			return false;

		byte[] sendByte;

		try
		{
			int nLen = byteData.length;
			
			// 12Byte 프레임 헤더를 앞에 붙인다
			sendByte = FmHeader.attachFmHeader(pData.byteCtrl,
					pData.byteSess,
					byteCflg | pData.byteCflg, 
					nLen);

			AxisAnyTimeFunction.MemCopy(sendByte, byteData, 12, 0, nLen);
			
			nLen = sendByte.length;

			boolean bTest = pData.bDebug;

			DataOutputStream out = m_out;
			if ( out == null )
				return false;

			out.write(sendByte, 0, nLen);
			out.flush();
		}
		catch( IOException e )
		{
			m_pMgr.onSocketDisconnect();

			e.printStackTrace();
			return false;
		}

		return true;
	}

	
	/**
	 *  Description : TR 전달  
	 *  
	 *  Param 		: socket 에게 전달하기 위해서 아이템 정보를 정비한다
	 */
	public boolean sendTr(DataHeader header)
	{
		byte[] middleHeader = attachMiddleHeader(header);
		if( middleHeader == null )
			return false;

		if( header.byteData.length > 512 )  //데이터가 큰 경우 압축을 해서 보낸다
			header.byteCflg |= 1;
		
		int nRet = 0;
		
		if( (header.byteCflg & 1) > 0 )
		{	
			byte[] byteCompress = new byte[CMPB_SIZE];

			nRet = m_pCompress.axCompress(middleHeader, middleHeader.length, byteCompress, CMPB_SIZE);
			
			if( nRet > 0 )
			{
				middleHeader = AxisAnyTimeFunction.AllocMemCopy(byteCompress, 0, nRet);
			}
		}
		
		if( middleHeader.length > PACKET_SIZE )
		{	
			byte[] byteSend = null;
			
			//패킷 사이즈보다 큰 경우에는 분할해서 발송한다.
			// 동일한 패킷으로 잘라서 전송하자~ 
			int nCnt = 0;
			int nLen = 0;
			
			while ( nCnt < middleHeader.length )
			{
				nLen = Math.min(PACKET_SIZE, middleHeader.length - nCnt);

				byteSend = AxisAnyTimeFunction.AllocMemCopy(middleHeader, nCnt, nLen);
				
				nCnt += nLen;

				boolean bSent;
				if ( nCnt >= middleHeader.length )
					bSent = sendFrame(header, byteSend, (byte)0);
				else 
					bSent = sendFrame(header, byteSend, (byte)2);  // 연속 패킷 

				if ( !bSent )
					return false;
			}

			return true;
		}
		else
			return sendFrame(header, middleHeader, (byte) 0);
	}
	
	
	/**
	 *  Description : 서버 정보 설정 
	 */
	public void setServerInfo (
			String strIP,
			int nPort
		)
	{		
		try
		{
			this.m_serverAddress = InetAddress.getByName(strIP);
			this.m_nPort = nPort;
		}
		catch( UnknownHostException e )
		{			
			e.printStackTrace();
		}
	}
	
	
	/**
	 *  Description : 소캣 이벤트 리스너  
	 *  	Meaning : 소캣은 폼의 표현을 알 수 없다, 상위 폼에서 이를 확인하는 방식
	 */
	public interface SocketEventListener
	{
		void onSocketReceive(DataHeader pData);			// 데이터 수신시 
		void onSocketDisconnect();						// 접속 끊어져는 경우에 
	}
}

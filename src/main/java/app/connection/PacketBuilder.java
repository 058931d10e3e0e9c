/*
 * Serialises a count and a list of key/value items into a space-padded byte packet. The packet is
 * a 4-byte count header followed by 17 bytes per item: a 1-byte key and a 16-byte value. getSize
 * and getByte must agree on this layout; for example, 3 items give 4+3*17=55 bytes.
 */
package app.connection;

import java.util.ArrayList;

public class PacketBuilder {

	protected static final int SIZE_ONE = 1;
	
	protected static final int HEADER_SIZE = 4;
	protected static final int ITEM_KEY_SIZE = 1;
	protected static final int ITEM_VALUE_SIZE = 16;
	protected static final int START_OFFSET = 0;
			
	/**
	 * Written as text in the 4-byte header; it is set only by setCount and is not derived from
	 * items.size().
	 */
	String count = "0";
	ArrayList<ArrayList<String>> items = new ArrayList<>();
		
	private byte[] copyField(byte[] buffer, String data, int destPos, int srcPos, int nLength )
	{
		int nSrcCnt = 0;
		if( data != null )
		{
			byte[] bSrcData = data.getBytes();
			int nSrcLength = data.length();
			while( true  )
			{
				if( nSrcCnt+srcPos >= nLength) break;
				if( nSrcCnt+srcPos >= nSrcLength) break;
				
				buffer[destPos+nSrcCnt] = bSrcData[nSrcCnt+srcPos];
				nSrcCnt ++;
			}
		}
		while( true )
		{
			if( nSrcCnt+srcPos >= nLength ) break;
			buffer[destPos+nSrcCnt] = 0x20;
			nSrcCnt ++;
		}
		return buffer;
	}
	
	public byte[] getByte()
	{
		byte[] buffer = new byte[getSize()];
		copyField(buffer, count, START_OFFSET, START_OFFSET, HEADER_SIZE);
		
		int headerPos =      START_OFFSET + HEADER_SIZE;
		for (int i = 0; i < items.size(); i++)
		{	
			// Each item list must hold the key at index 0 and the value at index 1; longer text is
			// cut to the field width.
			copyField(buffer, items.get(i).get(0), headerPos, START_OFFSET, ITEM_KEY_SIZE);
			headerPos+=ITEM_KEY_SIZE;
			copyField(buffer, items.get(i).get(1), headerPos, START_OFFSET, ITEM_VALUE_SIZE);
			headerPos+=ITEM_VALUE_SIZE;
		}
		
		return buffer;
	}
	
	public int getSize() {
		return HEADER_SIZE + items.size()*(ITEM_KEY_SIZE+ITEM_VALUE_SIZE);
	}	
	
	public void setCount(int count) {
		this.count = String.valueOf( count );
	}
	
	public void setJisuInData(ArrayList<String> arr) {
		items.add(arr);
	}

}

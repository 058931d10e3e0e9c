/*
 * Parses a 103-byte response in order: mode, sort, a 16-byte symbol, stat, a 4-byte page and an
 * 80-byte save area.
 */
package app.grid;

public class GridResponse
{
	static public int LENGTH = 103;
	public byte mode;
	public byte sort;
	public byte[]	symbol = new byte[16];
	public byte stat;
	public byte[]  page = new byte[4];
	public byte[] save = new byte[80];

	static public byte statPREV = 0x01;
	static public byte statNEXT = 0x02;
	static public byte statSORT = 0x04;
	static public byte statEND  = 0x40;


	public GridResponse(byte[] data)
	{
		// Shorter input leaves every field at its default of zero bytes and zero-filled arrays;
		// bytes past 103 are ignored.
		if(data.length <GridResponse.LENGTH)
			return;

		int l=0;
		int r=0;
		mode	=	data[r++];
		sort	=	data[r++];
		
		for(l=0;l<symbol.length;l++){
			symbol[l] = data[r++];
		}
		stat	=	data[r++];
		for(l=0;l<page.length;l++){
			page[l] = data[r++];
		}
		for(l=0;l<save.length;l++){
			save[l] = data[r++];
		}
	}
}

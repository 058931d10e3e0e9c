package axis.anytime.socket;

/**
 * One message to or from a server: the frame header's control, session and compression bytes,
 * the middle header's TR code, return code and tflg, and the payload.
 */
public class DataHeader {
	public byte byteCtrl;
	public byte byteSess;
	public byte byteCflg;
	public byte byteTflg;
	public byte[] byteData;
	public String strTranCode = "";
	public String strErrorCode = "";
	/** True when the return code is not "0000". */
	public boolean bError = false;
	public boolean bDebug = false;
}

package axis.services.define;

import java.util.Arrays;

/**
 * The common header of a TR request that names who sends it: user id (USER_SIZE bytes), dept
 * (DEPT_SIZE), terminal (TERM_SIZE) and name (NAME_SIZE), each space-padded.
 */
public class AxisLedger {
	public static final int USER_SIZE = 62;
	public static final int DEPT_SIZE = 8;
	public static final int TERM_SIZE = 16;
	public static final int NAME_SIZE = 40;
	public static final int SIZE = USER_SIZE + DEPT_SIZE + TERM_SIZE + NAME_SIZE;

	public String m_user = "";
	public String m_dept = "";
	public String m_term = "";
	public String m_name = "";

	public void setDefault(String user, String dept, String term, String name) {
		m_user = user;
		m_dept = dept;
		m_term = term;
		m_name = name;
	}

	/**
	 * Writes the four fields into the first SIZE bytes of buffer.
	 */
	public static void getLedgerData(byte[] buffer, String user, String dept, String term, String name) {
		Arrays.fill(buffer, 0, SIZE, (byte) ' ');
		int offset = put(buffer, 0, USER_SIZE, user);
		offset = put(buffer, offset, DEPT_SIZE, dept);
		offset = put(buffer, offset, TERM_SIZE, term);
		put(buffer, offset, NAME_SIZE, name);
	}

	private static int put(byte[] buffer, int offset, int width, String value) {
		byte[] bytes = value == null ? new byte[0] : value.getBytes(java.nio.charset.Charset.forName("MS949"));
		System.arraycopy(bytes, 0, buffer, offset, Math.min(width, bytes.length));
		return offset + width;
	}
}

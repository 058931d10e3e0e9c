package axis.common;

import axis.common.util.axMisc;

import java.util.Arrays;

/**
 * A TR reply as the wizard hands it to the screen that asked for it: unit is the block id the
 * request was sent with.
 */
public class AxisStream {
	public int unit;

	/**
	 * The sign-on reply. Its body is laid out as user id (USER_SIZE bytes), terminal (TERM_SIZE),
	 * user name (NAME_SIZE), all space-padded MS949, then infox: the tab-separated sign-on fields
	 * that axLogin reads.
	 */
	public static class axSign {
		public static final int USER_SIZE = 62;
		public static final int TERM_SIZE = 16;
		public static final int NAME_SIZE = 40;
		public static final int HEAD_SIZE = USER_SIZE + TERM_SIZE + NAME_SIZE;

		public String user = "";
		public String term = "";
		public String name = "";
		public byte[] infox = new byte[0];

		public axSign() {
		}

		/**
		 * Reads a sign-on reply body; a body shorter than the fixed fields leaves them empty and
		 * takes it whole as infox.
		 */
		public axSign(byte[] body) {
			if (body.length < HEAD_SIZE) {
				infox = body.clone();
				return;
			}
			user = axMisc.getString(body, 0, USER_SIZE).trim();
			term = axMisc.getString(body, USER_SIZE, TERM_SIZE).trim();
			name = axMisc.getString(body, USER_SIZE + TERM_SIZE, NAME_SIZE).trim();
			infox = Arrays.copyOfRange(body, HEAD_SIZE, body.length);
		}
	}
}

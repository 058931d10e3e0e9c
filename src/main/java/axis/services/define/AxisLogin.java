package axis.services.define;

import axis.common.AxisStream;

/**
 * Who is signed on: the user id, terminal and name of the last sign-on reply.
 */
public class AxisLogin {
	public String m_user = "";
	public String m_term = "";
	public String m_name = "";

	public void clear() {
		m_user = "";
		m_term = "";
		m_name = "";
	}

	public void setLogin(AxisStream.axSign sign) {
		if (sign == null)
			return;
		m_user = sign.user;
		m_term = sign.term;
		m_name = sign.name;
	}
}

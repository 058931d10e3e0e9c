package axis.custom.define;

import axis.core.form.FormView;

import java.util.HashSet;

/**
 * What a form hands the controller its file names: the form itself (m_FormInterface) and the
 * controller's listener, which gets the kinds of message it asked for with setListener
 * ("STREAM_LISTENER", "PUSH_LISTENER", "FMEVENT_LISTENER", "RUNMETHOD_LISTENER"; the free call
 * always comes).
 */
public class AxisFormInterface {
	public static final String[] KINDS = { "", "STREAM_LISTENER", "PUSH_LISTENER", "FMEVENT_LISTENER", "RUNMETHOD_LISTENER" };

	public piAxisFormListener m_Listener = null;
	public final FormView m_FormInterface;
	private final HashSet<String> m_kinds = new HashSet<String>();

	public AxisFormInterface(FormView form) {
		m_FormInterface = form;
	}

	public void setListener(String kind) {
		m_kinds.add(kind);
	}

	/**
	 * Passes message kind msgIndex to the listener if it asked for that kind.
	 */
	public void notify(int msgIndex, android.os.Message msg) {
		if (m_Listener != null && (msgIndex >= KINDS.length || m_kinds.contains(KINDS[msgIndex])))
			m_Listener.onRecv(msgIndex, msg);
	}
}

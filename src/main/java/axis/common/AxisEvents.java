package axis.common;

/**
 * Arguments of the engine's numbered messages.
 */
public class AxisEvents {

	public static class evArgs {
		public int m_countObj = 0;
		public Object[] m_obj = null;
	}
}

/*
 * Single no-argument callback for reacting to a control tap.
 */
package axis.anytime.push.control;

public interface AxisPushOnClickListener {
	void onClick();
}

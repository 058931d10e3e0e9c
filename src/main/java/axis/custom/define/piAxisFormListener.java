package axis.custom.define;

import android.os.Message;

/**
 * The controller of a form: 1 a TR reply (obj data, arg1 length, arg2 TR key), 2 a real-time
 * push, 3 an object event it asked for (obj evArgs with the object id at 0, arg1 the event),
 * 4 a script call (obj evArgs function, argument), 5 the form is freed.
 */
public interface piAxisFormListener {
	void onRecv(int msgIndex, Message msg);
}

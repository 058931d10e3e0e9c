/*
 * Builds a FormEngine view at twice the design size and attaches forms to it: HH810001, whose
 * objects must land at doubled rects, and a form file written to external storage before each
 * test, whose button handler runs a script function that sets a label. TextUtils2 is then checked
 * for object lookup by id, a shared push/pop value, a persistent SAVE_KEY value and triggers
 * routed by view key to a custom screen or a form script.
 */
package axis.core.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.bytes.TextUtils2;
import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FrameLayout parent;
    /**
     * Key createView returns for the full-size view; FormEngine and TextUtils2 calls take it to
     * choose the view.
     */
    private int key;

    /** A screen that records the triggers it gets. */
    static class Screen extends AxisCustom {
        String triggered = "";

        Screen(Context context) {
            super(context, new Rect());
        }

        @Override public void trigger(String name, String data) { triggered = name + ":" + data; }
        @Override public void free() { }
        @Override public View getView() { return null; }
        @Override public void onAlert(String text) { }
        @Override public void onNotice(String text) { }
        @Override public void onPush(String code, ArrayList<AxisPush> list, AxisPush push) { }
        @Override public void onStream(AxisStream stream, byte[] data, int size) { }
        @Override public void onTrigger(String id, String data, int value) { }
        @Override public void timeout(int id) { }
    }

    @Before
    public void setUp() throws Exception {
        // The view is 1080x1846 pixels: twice the 540x923 design space.
        AxisLayout.sharedLayout().setFormLandWidthwithViewWidth(540, 1080);
        AxisLayout.sharedLayout().setFormLandHeightwithViewHeight(923, 1846);
        AxisColor.loadPalette(context, "ThreeTempo", "PALETTE.INI", "");
        AxisFont.getInstance(context, "ThreeTempo");
        parent = new FrameLayout(context);
        key = FormEngine.createView(context, new Rect(0, 0, 1080, 1846), parent);

        // A form as the asset sync leaves it in the app's folder.
        File form = new File(Environment.getExternalStorageDirectory(), "ThreeTempo/form/TEST0001.form");
        form.getParentFile().mkdirs();
        // Two [object] sections give class, id, rect and properties, and a [script] section
        // defines functions; btnOK's on101 names onOK, which writes "pressed " and the id into
        // lbOut.
        Files.write(form.toPath(), ("[object]\nclass=axButton\nid=btnOK\nrect=10,10,100,40\nm_data=OK\non101=onOK\n"
                + "[object]\nclass=axLabel\nid=lbOut\nrect=10,60,300,40\n"
                + "[script]\nfunction onOK(id) lbOut:lu_settext('pressed ' .. id) end\n"
                + "function setMessage(text) lbOut:lu_settext(text) end\n").getBytes("UTF-8"));
    }

    @Test
    public void formLoadsWithItsObjectsAtScaledRects() {
        assertTrue(FormEngine.attachForm(key, "HH810001"));
        axLabel message = (axLabel) FormEngine.getObject(key, "lbMessage");
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) message.getView().getLayoutParams();
        // Both axes scale by 2 (540 to 1080, 923 to 1846), so these margins and sizes are twice
        // the form's own rect; for instance, a left of 20 becomes 40.
        assertEquals(40, at.leftMargin);
        assertEquals(1400, at.topMargin);
        assertEquals(1000, at.width);
        assertEquals(100, at.height);

        axLabel title = (axLabel) FormEngine.getObject(key, "lbTitle");
        assertEquals("ThreeTempo", title.getData());
        // The label's view is a FrameLayout whose first child is the TextView that carries the
        // colour.
        TextView text = (TextView) ((FrameLayout) title.getView()).getChildAt(0);
        assertEquals(0xFF1E5AA8, text.getCurrentTextColor());

        // An id with no form behind it gives false from attachForm.
        assertFalse(FormEngine.attachForm(key, "HH000000"));
    }

    @Test
    public void clickRunsTheHandlerTheFormNames() {
        assertTrue(FormEngine.attachForm(key, "TEST0001"));
        axButton ok = (axButton) FormEngine.getObject(key, "btnOK");
        ((FrameLayout) ok.getView()).getChildAt(0).performClick();
        assertEquals("pressed btnOK", ((axLabel) FormEngine.getObject(key, "lbOut")).getData());
    }

    @Test
    public void objectsSharedAndPersistentValuesAnswerThroughTheEngine() {
        assertTrue(FormEngine.attachForm(key, "TEST0001"));
        AxisForm ok = (AxisForm) FormEngine.getObject(key, "btnOK");
        // Looked up from another object with the same key, the id gives the very instance
        // FormEngine holds; an unknown id gives null.
        assertSame(FormEngine.getObject(key, "lbOut"), TextUtils2.getObjectForm(ok, key, "lbOut"));
        assertNull(TextUtils2.getObjectForm(ok, key, "nothing"));

        Screen screen = new Screen(context);
        // A value pushed from a custom screen pops from a form object, so both callers share one
        // store; a key never pushed pops as "".
        TextUtils2.push(screen.m_custom, "LIST_KEY", "005930");
        assertEquals("005930", TextUtils2.pop(ok, "LIST_KEY"));
        assertEquals("", TextUtils2.pop(screen.m_custom, "NO_SUCH_KEY"));

        // A value containing a tab, written under SAVE_KEY, MENU, MENU_LIST, reads back unchanged,
        // and a missing key reads as "".
        TextUtils2.setValue(screen.m_custom, 2, "SAVE_KEY", "MENU", "MENU_LIST", "2300\t1100");
        assertEquals("2300\t1100", TextUtils2.getValue(screen.m_custom, 2, "SAVE_KEY", "MENU", "MENU_LIST"));
        assertEquals("", TextUtils2.getValue(screen.m_custom, 2, "SAVE_KEY", "MENU", "NO_SUCH_KEY"));
    }

    @Test
    public void triggerReachesTheCustomScreenOrTheFormScript() {
        assertTrue(FormEngine.attachForm(key, "TEST0001"));
        Screen screen = new Screen(context);
        int screenKey = FormEngine.createView(context, new Rect(0, 0, 100, 100), parent);
        assertTrue(FormEngine.attachCustom(screenKey, screen));

        // A key holding a custom screen routes the trigger to its trigger(name, data); a key
        // holding a form runs the named script function with data, as setMessage shows.
        TextUtils2.triggerToForm(screen.m_custom, screenKey, "refresh", "now");
        assertEquals("refresh:now", screen.triggered);

        TextUtils2.triggerToForm(screen.m_custom, key, "setMessage", "hello");
        assertEquals("hello", ((axLabel) FormEngine.getObject(key, "lbOut")).getData());
    }
}

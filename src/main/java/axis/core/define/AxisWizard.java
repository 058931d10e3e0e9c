package axis.core.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.anytime.socket.DataHeader;
import axis.anytime.socket.MiddleHeader;
import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.AxisStream;
import axis.core.form.FormEngine;
import axis.custom.define.AxisCustom;
import axis.form.define.piAxisCode;
import axis.services.login.axLogin;
import axis.session.define.SocketSessionApi;
import axis.session.socket.SocketConnection;
import axis.session.socket.SocketSessionThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * The wizard: the views the app's forms and custom screens are shown in (through FormEngine), and
 * the sessions to the main server (TRs, sign-on) and the asset server (resource sync), opened
 * through SocketSessionThread. Its listener hears, on the UI thread: 1 signed on, 2 connection
 * closed, 3 step done (main server connected, asset server connected, asset sync done), 5 the
 * message of a screen's request that the server refused (arg1 0: a toast), 6 sync progress
 * "label\tcur\ttotal", 16 a TR reply of sendPacket (byte[]; a String when the server refused it),
 * 18 the server's notice "TYPE\tTEXT" (NOTICE_TR), 23 main server not reached. A TR a form or
 * custom screen sends goes back to it alone: each request carries its number in the middle
 * header's tflg, which the server echoes.
 * Real-time messages (PUSH_TR) go, while real-time is on, to every screen and form object shown.
 */
public class AxisWizard implements piAxisWizard, SocketSessionApi.Listener {
    static final int TR_CONNECTION = 0;
    static final String LIST_TR = "ASSETLST";
    static final String GET_TR = "ASSETGET";
    /** The main server's real-time message: records "code\tfid=value\tfid=value..." a line. */
    static final String PUSH_TR = "PIRTPUSH";
    /** The main server's notice to its users: "TYPE\tTEXT" (WOUT logs out, WMSG a toast). */
    static final String NOTICE_TR = "PIRTNOTI";

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnWizardEventListener listener = null;
    private ViewGroup root = null;
    private FrameLayout portrait = null, landscape = null;
    // the views made in the landscape view, closed with it
    private final ArrayList<Integer> landscapeViews = new ArrayList<Integer>();
    private SocketSessionThread session = null;
    // the main server's connection is open: asked to open again, the step is done at once
    private volatile boolean trOpen = false;
    private final SparseArray<Object[]> pending = new SparseArray<Object[]>();
    private int nextRequest = 1;
    private String loginTr = "TMLOGON";
    // what the app hands the wizard: the code lookups, the cloud store, the asset app name, the
    // real-time switch
    private final HashMap<String, Object> services = new HashMap<String, Object>();

    // the asset sync in progress: files still to fetch and how many there were
    private SocketConnection assetConnection = null;
    private final ArrayList<String[]> downloads = new ArrayList<String[]>();
    private int downloadTotal = 0;

    @Override
    public void createWizard(ViewGroup root, Rect rect) {
        this.root = root;
        portrait = container(root, rect);
        FormEngine.setTrSender(new FormEngine.TrSender() {
            @Override
            public boolean send(Object requester, int trKey, String trCode, byte[] data, int length, int option) {
                return request(trCode, Arrays.copyOf(data, length), new Object[] { requester, trKey });
            }
        });
        FormEngine.setPopupOpener(new FormEngine.PopupOpener() {
            @Override
            public int open(String formName, Object requester) {
                ViewGroup.LayoutParams size = current().getLayoutParams();
                return createPopup(1, -1, 1, formName, new Rect(0, 0, size.width, size.height));
            }
        });
    }

    private static FrameLayout container(ViewGroup root, Rect rect) {
        FrameLayout layout = new FrameLayout(root.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        root.addView(layout, params);
        return layout;
    }

    private FrameLayout current() {
        return landscape != null ? landscape : portrait;
    }

    @Override
    public void deleteWizard() {
        if (session != null) {
            session.closeConnection(-2);
            session.closeAssetSock();
        }
        deleteLandscapeWizard();
        if (root != null && portrait != null)
            root.removeView(portrait);
    }

    @Override
    public void createLandscapeWizard(ViewGroup root, Rect rect) {
        deleteLandscapeWizard();
        landscape = container(root, rect);
    }

    @Override
    public void deleteLandscapeWizard() {
        for (int key : landscapeViews)
            FormEngine.closeView(key);
        landscapeViews.clear();
        if (landscape != null && landscape.getParent() != null)
            ((ViewGroup) landscape.getParent()).removeView(landscape);
        landscape = null;
    }

    @Override
    public void setOnWizardEventListener(OnWizardEventListener listener) {
        this.listener = listener;
    }

    /**
     * 0 lays forms out in the 540x923 design space over the portrait view, 1 in 923x540 over the
     * landscape one.
     */
    @Override
    public void setWizardLayout(int mode) {
        FrameLayout view = mode == 1 && landscape != null ? landscape : portrait;
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params == null)
            return;
        AxisLayout.sharedLayout().setFormLandWidthwithViewWidth(mode == 1 ? 923 : 540, params.width);
        AxisLayout.sharedLayout().setFormLandHeightwithViewHeight(mode == 1 ? 540 : 923, params.height);
    }

    @Override
    public int createView(Rect rect) {
        int key = FormEngine.createView(current().getContext(), rect, current());
        if (current() == landscape)
            landscapeViews.add(key);
        return key;
    }

    @Override
    public void closeView(int viewKey) {
        FormEngine.closeView(viewKey);
    }

    /**
     * Type 1 loads the form file name; type 2 builds the custom screen axis.custom.name at once,
     * with the view's size, and shows it. Then the screen is loaded: the app hides its progress
     * dialog (OnWizard 64, arg1 0).
     */
    @Override
    public boolean attachForm(int viewKey, String name, int type) {
        notifyListener(64, null, 0, 0);
        if (type != 2)
            return FormEngine.attachForm(viewKey, name);
        FrameLayout container = FormEngine.getContainer(viewKey);
        if (container == null)
            return false;
        ViewGroup.LayoutParams size = container.getLayoutParams();
        try {
            AxisCustom custom = (AxisCustom) Class.forName("axis.custom." + name)
                    .getConstructor(Context.class, Rect.class)
                    .newInstance(container.getContext(), new Rect(0, 0, size.width, size.height));
            return FormEngine.attachCustom(viewKey, custom);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("AxisWizard", "custom screen " + name + ": " + e);
            return false;
        }
    }

    @Override
    public int createPopup(int kind, int reference, int type, String name, Rect rect) {
        int key = createView(rect);
        if (!attachForm(key, name, type)) {
            closeView(key);
            return -1;
        }
        FormEngine.getContainer(key).setClickable(true); // a popup takes the touches of what it covers
        return key;
    }

    private void notifyListener(final int what, final Object obj, final int arg1, final int arg2) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                Message msg = new Message();
                msg.what = what;
                msg.obj = obj;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                listener.OnWizard(msg);
            }
        });
    }

    private synchronized SocketSessionThread session() {
        if (session == null) {
            session = new SocketSessionThread();
            session.addListener(this);
        }
        return session;
    }

    /** Sends a TR on the main server, remembering who gets the reply (null: the listener). */
    private synchronized boolean request(String trCode, byte[] body, Object[] requester) {
        int number = nextRequest;
        nextRequest = nextRequest % 250 + 1;
        pending.put(number, requester);
        DataHeader header = new DataHeader();
        header.strTranCode = trCode;
        header.byteTflg = (byte) number;
        header.byteData = body;
        byte[] message = MiddleHeader.attachMiddleHeader(header);
        if (session == null || !session().sendData(message, message.length, TR_CONNECTION, false)) {
            pending.remove(number);
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPacket(String trCode, int ver, byte[] body, int length, int a, int b) {
        return request(trCode, Arrays.copyOf(body, length), null);
    }

    @Override
    public Object navigateAxis(int kind, int cmd, Object obj, int arg1, int arg2) {
        if (kind == 1) {
            switch (cmd) {
                case 1:
                    if (trOpen)
                        notifyListener(3, null, 0, 0);
                    else
                        session().openConnection((String) obj, arg1, "tr", TR_CONNECTION);
                    break;
                case 2: request(loginTr, Arrays.copyOf((byte[]) obj, arg1), new Object[] { axLogin.sharedService(), 0 }); break;
                case 4: trOpen = false; if (session != null) session.closeConnection(TR_CONNECTION); break;
                case 6: session().openAssetSock((String) obj, arg1, "asset", (String) services.get("asset")); break;
                case 7: if (session != null) session.closeAssetSock(); break;
                case 9: loginTr = (String) obj; break;
                default: break;
            }
            return null;
        }
        switch (cmd) {
            case 9: {
                Message msg = new Message();
                msg.what = 130;
                msg.obj = obj;
                FormEngine.dispatch(msg, this, this);
                return null;
            }
            case 10: {
                Message msg = new Message();
                msg.what = 131;
                msg.obj = obj;
                String value = (String) FormEngine.dispatch(msg, this, this).obj;
                return value.isEmpty() ? null : value;
            }
            case 11: services.put("rts", arg2 != 0); return null;
            case 12: return Boolean.FALSE;
            case 16: AxisEnvironments.appName = (String) obj; return null;
            case 17: services.put("code", (piAxisCode) obj); return null;
            case 18: services.put("asset", obj); return null;
            case 19: services.put("cloud", (piAxisCloud) obj); return null;
            default: return null;
        }
    }

    /** Session events arrive on the session's thread. */
    @Override
    public void onSessionEvent(int event, byte[] data, int arg, SocketConnection connection) {
        switch (event) {
            case SocketConnection.EVENT_CONNECTED:
                trOpen |= connection.getMode() != SocketSessionThread.MODE_ASSET;
                notifyListener(3, null, 0, 0);
                if (connection.getMode() == SocketSessionThread.MODE_ASSET) {
                    assetConnection = connection;
                    assetRequest(LIST_TR, new byte[0]);
                }
                break;
            case SocketConnection.EVENT_CONNECT_FAILED:
                if (connection.getMode() == SocketSessionThread.MODE_ASSET)
                    notifyListener(3, null, 0, 0);
                else
                    notifyListener(23, null, 0, 0);
                break;
            case SocketConnection.EVENT_CLOSED:
                trOpen &= connection.getMode() == SocketSessionThread.MODE_ASSET;
                notifyListener(2, null, 0, 0);
                break;
            case SocketConnection.EVENT_RECEIVED:
                reply(data);
                break;
            case SocketConnection.EVENT_ASSET_RECEIVED:
                assetReply(data);
                break;
            default:
                break;
        }
    }

    private void reply(byte[] message) {
        MiddleHeader header = MiddleHeader.detachMiddleHeader(message);
        final byte[] body = Arrays.copyOfRange(message, MiddleHeader.SIZE, message.length);
        if (PUSH_TR.equals(new String(header.byteTrxC, Charset.forName("US-ASCII")).trim())) {
            push(new String(body, Charset.forName(AxisEnvironments.charset)));
            return;
        }
        if (NOTICE_TR.equals(new String(header.byteTrxC, Charset.forName("US-ASCII")).trim())) {
            notifyListener(18, new String(body, Charset.forName(AxisEnvironments.charset)), 0, 0);
            return;
        }
        boolean ok = MiddleHeader.RET_OK.equals(new String(header.byteTret, Charset.forName("US-ASCII")));
        final Object[] requester;
        synchronized (this) {
            int number = header.tflg & 0xff;
            requester = pending.get(number);
            pending.remove(number);
        }
        if (requester == null) {
            notifyListener(16, ok ? body : new String(body, Charset.forName(AxisEnvironments.charset)).trim(), body.length, 0);
        } else if (requester[0] instanceof axLogin) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    axLogin.sharedService().setLogin(new AxisStream.axSign(body));
                }
            });
            notifyListener(1, null, ok ? 0 : 1, 1);
        } else if (ok) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    FormEngine.deliverStream(requester[0], (Integer) requester[1], body);
                }
            });
        } else {
            notifyListener(5, new String(body, Charset.forName(AxisEnvironments.charset)).trim(), 0, 0);
        }
        // a screen's wait for its reply is over: the app hides its progress dialog
        if (requester != null && !(requester[0] instanceof axLogin))
            notifyListener(64, null, 0, 0);
    }

    private void push(String text) {
        if (Boolean.FALSE.equals(services.get("rts")))
            return;
        final HashMap<String, ArrayList<axis.common.AxisPush>> batches = new HashMap<String, ArrayList<axis.common.AxisPush>>();
        for (String line : text.split("\n")) {
            String[] fields = line.split("\t");
            if (fields[0].trim().isEmpty())
                continue;
            axis.common.AxisPush record = new axis.common.AxisPush();
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                try {
                    record.setData(Integer.parseInt(fields[i].substring(0, Math.max(eq, 0)).trim()), fields[i].substring(eq + 1));
                } catch (NumberFormatException e) {
                    // a field without a numeric id is not a field
                }
            }
            ArrayList<axis.common.AxisPush> batch = batches.get(fields[0]);
            if (batch == null)
                batches.put(fields[0], batch = new ArrayList<axis.common.AxisPush>());
            batch.add(record);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (String code : batches.keySet())
                    FormEngine.deliverPush(code, batches.get(code));
            }
        });
    }

    private void assetRequest(String trCode, byte[] body) {
        DataHeader header = new DataHeader();
        header.strTranCode = trCode;
        header.byteData = body;
        byte[] message = MiddleHeader.attachMiddleHeader(header);
        // The session sends on its numbered data connections only: the asset connection is written
        // to directly, from the session's thread that delivers its events.
        if (assetConnection != null)
            assetConnection.send(message, message.length, false);
    }

    private File local(String path) {
        return new File(Environment.getExternalStorageDirectory(), AxisEnvironments.appName + "/" + path);
    }

    /**
     * The list names every file the server has (path, size, CRC-32); those that differ from the
     * local copy are fetched one by one, in chunks, with progress; then the sync is done.
     */
    private synchronized void assetReply(byte[] message) {
        MiddleHeader header = MiddleHeader.detachMiddleHeader(message);
        String trCode = new String(header.byteTrxC, Charset.forName("US-ASCII")).trim();
        boolean ok = MiddleHeader.RET_OK.equals(new String(header.byteTret, Charset.forName("US-ASCII")));
        byte[] body = Arrays.copyOfRange(message, MiddleHeader.SIZE, message.length);
        if (trCode.equals(LIST_TR)) {
            downloads.clear();
            for (String line : new String(body, Charset.forName("UTF-8")).split("\n")) {
                String[] entry = line.split("\t");
                // a file that differs is fetched whole (the older copy would pass for its start)
                if (ok && entry.length == 3 && !sameFile(local(entry[0]), Long.parseLong(entry[1]), entry[2])) {
                    local(entry[0]).delete();
                    downloads.add(entry);
                }
            }
            downloadTotal = downloads.size();
        } else if (trCode.equals(GET_TR) && !downloads.isEmpty()) {
            String[] entry = downloads.get(0);
            File file = local(entry[0]);
            long size = ok && body.length >= 10 ? Long.parseLong(new String(body, 0, 10, Charset.forName("US-ASCII"))) : -1;
            long written = ok ? append(file, body) : -1;
            if (written < 0 || written >= size) {
                downloads.remove(0);
                notifyListener(6, "resource\t" + (downloadTotal - downloads.size()) + "\t" + downloadTotal, 0, 0);
            }
        }
        if (downloads.isEmpty()) {
            notifyListener(3, null, 0, 0);
            return;
        }
        String path = downloads.get(0)[0];
        File target = local(path);
        long offset = target.length();
        if (offset > 0 && offset >= Long.parseLong(downloads.get(0)[1]))
            offset = 0;
        if (offset == 0)
            target.delete();
        assetRequest(GET_TR, (String.format("%010d", offset) + path).getBytes(Charset.forName("UTF-8")));
    }

    private static long append(File file, byte[] body) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(body, 10, body.length - 10);
        } catch (IOException e) {
            return -1;
        }
        return file.length();
    }

    private static boolean sameFile(File file, long size, String crc) {
        if (!file.isFile() || file.length() != size)
            return false;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) size];
            in.readFully(data);
            CRC32 sum = new CRC32();
            sum.update(data);
            return Long.toHexString(sum.getValue()).equals(crc);
        } catch (IOException e) {
            return false;
        }
    }
}

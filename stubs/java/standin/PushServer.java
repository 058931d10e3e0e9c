/*
 * Part of the stand-in for the maker's servers (see StandInServer): the AnyTime push server,
 * TR "PIXOTPSH". Requests and replies are tab-separated text named by column 0:
 *   R user device token A media recv app -> registers the device's push token   -> "R\tuser"
 *   l user device                        -> the user's undelivered messages -> "l\tkey1\tkey2..." or "l"
 *   Q user device qKey qTime             -> the message (qKey "KEYCODE" takes qTime as its key)
 *                                           -> "Q\tuser\tdevice\tqKey\tpush_str", and marks it delivered
 *   C user qKey qTime                    -> "C"
 * Messages come from stubs/data/pushes.txt, one a line: key, 3-char code, then fields as
 * width:text (width in MS949 bytes, 0 for the rest), tab-separated. They are every user's received
 * alarms too, which the main server lists (PIXO2002), shows (PIXO2003) and deletes (PIXO2004)
 * through this server.
 */
package standin;

import static standin.StandInServer.ok;

import axis.anytime.socket.DataHeader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer implements StandInServer.Service {
    private final MainServer main;
    private final Map<String, String> messages = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> pending = new HashMap<String, List<String>>();
    /** Each message's time (yyyyMMddHHmmss, when the server took it) and title (its first field). */
    private final Map<String, String[]> received = new HashMap<String, String[]>();
    /** The received alarms each user deleted. */
    private final Map<String, java.util.Set<String>> deleted = new HashMap<String, java.util.Set<String>>();
    static final int RECEIVED_PAGE = 20;

    PushServer(MainServer main, File dataDir) throws IOException {
        this.main = main;
        for (String line : Files.readAllLines(new File(dataDir, "pushes.txt").toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            String[] columns = line.split("\t");
            StringBuilder push = new StringBuilder(columns[1]);
            for (int i = 2; i < columns.length; i++) {
                int colon = columns[i].indexOf(':');
                int width = Integer.parseInt(columns[i].substring(0, colon));
                String value = columns[i].substring(colon + 1);
                push.append(width == 0 ? value : new String(StandInServer.pad(value, width), StandInServer.MS949));
            }
            messages.put(columns[0], push.toString());
            received.put(columns[0], new String[] { new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()),
                    columns.length > 2 ? columns[2].substring(columns[2].indexOf(':') + 1) : "" });
        }
    }

    /**
     * Sends message key again (an incoming push): every user gets it as a new message, and the
     * answer is what the push goes out with through Google's messaging: the code (gubn), the body
     * (msg), the key and time to ask for it by (qKey, qTime) and the title.
     */
    public synchronized Map<String, String> send(String key) {
        String push = messages.get(key);
        if (push == null)
            throw new IllegalArgumentException("no message " + key);
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        received.get(key)[0] = now;
        for (String user : pending.keySet())
            if (!pending.get(user).contains(key))
                pending.get(user).add(key);
        for (java.util.Set<String> gone : deleted.values())
            gone.remove(key);
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("from", "standin");
        data.put("gubn", push.substring(0, 3));
        data.put("msg", push.substring(3));
        data.put("qKey", key);
        data.put("qTime", now);
        data.put("title", received.get(key)[1]);
        return data;
    }

    /**
     * PIXO2002: the user id (62), a flag, 40 reserved, then the grid header (its key at 128, "2"
     * for a next page, and the page at 129); answers the grid header (mode, sort, symbol 16, stat
     * 0x40 on the last page, the next page 4, save 80), the count (4) and per alarm, newest first,
     * its date (8), time (9), title (64), the user's device (48) and key (36).
     */
    synchronized byte[] receivedPage(String user, byte[] body) {
        List<String> keys = new ArrayList<String>(messages.keySet());
        java.util.Collections.reverse(keys);
        if (deleted.containsKey(user))
            keys.removeAll(deleted.get(user));
        int page = StandInServer.text(body, 128, 1).equals("2") ? Integer.parseInt("0" + StandInServer.text(body, 129, 4)) : 0;
        int from = Math.min(keys.size(), page * RECEIVED_PAGE), to = Math.min(keys.size(), from + RECEIVED_PAGE);
        String[] registration = main.registration(user);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] head = StandInServer.fields("1", 1, "0", 1, "", 16, to == keys.size() ? "@" : " ", 1, String.format("%04d", page + 1), 4,
                "", 80, String.format("%04d", to - from), 4);
        out.write(head, 0, head.length);
        for (String key : keys.subList(from, to)) {
            String[] alarm = received.get(key);
            byte[] record = StandInServer.fields(alarm[0].substring(0, 8), 8, alarm[0].substring(8), 9, alarm[1], 64,
                    registration == null ? "" : registration[0], 48, key, 36);
            out.write(record, 0, record.length);
        }
        return out.toByteArray();
    }

    /** PIXO2003: the user (62), device (48), date (8), time (9) and key (36); answers the message. */
    synchronized byte[] receivedMessage(byte[] body) {
        String push = messages.get(StandInServer.text(body, 127, 36));
        return push == null ? new byte[0] : push.getBytes(StandInServer.MS949);
    }

    /** PIXO2004: "E", the user (62), device (48), a count (4) and that many keys (36 each); answers "0". */
    synchronized byte[] deleteReceived(byte[] body) {
        String user = StandInServer.text(body, 1, 62);
        if (!deleted.containsKey(user))
            deleted.put(user, new java.util.HashSet<String>());
        int count = Integer.parseInt("0" + StandInServer.text(body, 111, 4));
        for (int i = 0; i < count; i++)
            deleted.get(user).add(StandInServer.text(body, 115 + i * 36, 36));
        return StandInServer.fields("0", 1);
    }

    private synchronized List<String> pendingFor(String user) {
        List<String> list = pending.get(user);
        if (list == null) {
            list = new ArrayList<String>(messages.keySet());
            pending.put(user, list);
        }
        return list;
    }

    @Override
    public DataHeader answer(DataHeader request) {
        String[] cols = new String(request.byteData, StandInServer.MS949).split("\t", -1);
        System.out.println("push: " + request.strTranCode + " " + cols[0]);
        if (!request.strTranCode.equals("PIXOTPSH"))
            return StandInServer.reply(request, "9999", new byte[0]);
        String reply;
        switch (cols[0]) {
            case "R":
                if (cols.length < 7)
                    return StandInServer.reply(request, "9001", new byte[0]);
                main.register(cols[1], cols[2], cols[3], cols[6]);
                reply = "R\t" + cols[1];
                break;
            case "l":
                List<String> list = pendingFor(cols[1]);
                synchronized (this) {
                    reply = "l" + (list.isEmpty() ? "" : "\t" + String.join("\t", list));
                }
                break;
            case "Q":
                if (cols.length < 5)
                    return StandInServer.reply(request, "9001", new byte[0]);
                String key = cols[3].equals("KEYCODE") ? cols[4] : cols[3];
                String push = messages.get(key);
                reply = "Q\t" + cols[1] + "\t" + cols[2] + "\t" + cols[3];
                if (push != null) {
                    reply += "\t" + push;
                    synchronized (this) {
                        pendingFor(cols[1]).remove(key);
                    }
                }
                break;
            case "C":
                reply = "C";
                break;
            default:
                return StandInServer.reply(request, "9001", new byte[0]);
        }
        return ok(request, reply.getBytes(StandInServer.MS949));
    }
}

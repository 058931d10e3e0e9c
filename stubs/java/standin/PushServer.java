/*
 * Part of the stand-in for the maker's servers (see StandInServer): the AnyTime push server,
 * TR "PIXOTPSH". Requests and replies are tab-separated text named by column 0:
 *   R user device token A media recv app -> registers the device's push token   -> "R\tuser"
 *   l user device                        -> the user's first undelivered message -> "l\tkey" or "l"
 *   Q user device qKey qTime             -> the message (qKey "KEYCODE" takes qTime as its key)
 *                                           -> "Q\tuser\tdevice\tqKey\tpush_str", and marks it delivered
 *   C user qKey qTime                    -> "C"
 * Messages come from stubs/data/pushes.txt, one a line: key, 3-char code, then fields as
 * width:text (width in MS949 bytes, 0 for the rest), tab-separated.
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
        }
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
                    reply = list.isEmpty() ? "l" : "l\t" + list.get(0);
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

/*
 * Part of the stand-in for the maker's servers (see StandInServer): each user's price-alarm
 * conditions, kept while it runs. PIPOPQRY lists a user's alarms; PIPOPSET reads one stock's
 * settings (Q), saves them and turns the alarm on (W), turns it on (R) or off (S), or deletes it
 * (D). A stock's settings are the 55-character record the app sends and reads (flags "1"/"0",
 * prices and volumes 9 wide, rates 2 wide).
 */
package standin;

import static standin.StandInServer.fields;
import static standin.StandInServer.text;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Alarms {
    /** A stock's settings when none are saved: every flag off, no values. */
    static final String NONE = new String(fields("0", 1, "00000", 5, "0", 1, "0", 1, "", 9, "0", 1, "", 9, "0", 1, "", 9,
            "0", 1, "", 9, "0", 1, "0", 1, "0", 1, "", 2, "0", 1, "", 2), StandInServer.MS949);
    private final MainServer main;
    /** Each user's alarms by stock code: the on flag ("1" on) and the settings. */
    private final Map<String, Map<String, String[]>> users = new HashMap<String, Map<String, String[]>>();

    Alarms(MainServer main) {
        this.main = main;
    }

    private Map<String, String[]> of(String user) {
        Map<String, String[]> alarms = users.get(user);
        if (alarms == null)
            users.put(user, alarms = new LinkedHashMap<String, String[]>());
        return alarms;
    }

    /**
     * PIPOPQRY: the user id (62); answers a message (80), the count (4) and per alarm its on flag
     * (1), "A" and the code (12), the name (40), the count of its conditions (2) and three
     * condition lines (140 each).
     */
    synchronized byte[] list(String user) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String[]> alarms = of(user);
        out.write(fields("", 80, String.format("%04d", alarms.size()), 4), 0, 84);
        for (Map.Entry<String, String[]> alarm : alarms.entrySet()) {
            MainServer.Quote quote = main.quotes.get(alarm.getKey());
            List<List<String>> lines = conditions(alarm.getValue()[1]);
            int count = lines.get(0).size() + lines.get(1).size() + lines.get(2).size();
            byte[] head = fields(alarm.getValue()[0], 1, "A" + alarm.getKey(), 12, quote == null ? alarm.getKey() : quote.name, 40,
                    String.format("%02d", count), 2);
            out.write(head, 0, head.length);
            // a line's padding before its line break, so that the three lines show one under another
            for (List<String> line : lines)
                out.write(fields(String.join(", ", line), 139, "\n", 1), 0, 140);
        }
        return out.toByteArray();
    }

    /**
     * PIPOPSET: the kind (1), the user id (62), the code (12) and for W the settings (55); answers "0", a message (80) and the stock's settings (55).
     */
    synchronized byte[] set(byte[] body) {
        String kind = text(body, 0, 1), user = text(body, 1, 62), code = text(body, 63, 12);
        Map<String, String[]> alarms = of(user);
        String[] alarm = alarms.get(code);
        if (kind.equals("W"))
            alarms.put(code, alarm = new String[] { "1", new String(body, 75, Math.min(55, Math.max(0, body.length - 75)), StandInServer.MS949) });
        else if (kind.equals("D"))
            alarms.remove(code);
        else if (alarm != null && (kind.equals("R") || kind.equals("S")))
            alarm[0] = kind.equals("R") ? "1" : "0";
        return fields("0", 1, "", 80, alarm == null || kind.equals("D") ? NONE : alarm[1], 55);
    }

    /** The conditions the settings hold, in three lines: signals and hours, prices, highs, lows and rates. */
    static List<List<String>> conditions(String settings) {
        String s = String.format("%-55s", settings);
        List<List<String>> lines = new ArrayList<List<String>>();
        for (int i = 0; i < 3; i++)
            lines.add(new ArrayList<String>());
        if (s.charAt(0) == '1')
            lines.get(0).add("진입 알림");
        if (s.charAt(6) == '1')
            lines.get(0).add("청산 알림");
        for (int hour = 0; hour < 5; hour++)
            if (s.charAt(1 + hour) == '1')
                lines.get(0).add((10 + hour) + "시 시세");
        int[][] prices = { { 7, 17 }, { 27, 37 } };
        for (int[] price : prices) {
            String above = price[0] == 7 ? "이상" : "이하";
            if (s.charAt(price[0]) != '1')
                continue;
            String text = amount(s.substring(price[0] + 1, price[0] + 10)) + "원 " + above;
            if (s.charAt(price[1]) == '1')
                text += " (거래량 " + amount(s.substring(price[1] + 1, price[1] + 10)) + "주 " + above + ")";
            lines.get(1).add(text);
        }
        if (s.charAt(47) == '1')
            lines.get(2).add("고점 돌파");
        if (s.charAt(48) == '1')
            lines.get(2).add("저점 이탈");
        if (s.charAt(49) == '1')
            lines.get(2).add("등락률 +" + s.substring(50, 52).trim() + "% 이상");
        if (s.charAt(52) == '1')
            lines.get(2).add("등락률 -" + s.substring(53, 55).trim() + "% 이하");
        return lines;
    }

    /** A number with thousands separators (as sent when it is not one). */
    private static String amount(String value) {
        try {
            return new DecimalFormat("#,##0").format(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return value.trim();
        }
    }
}

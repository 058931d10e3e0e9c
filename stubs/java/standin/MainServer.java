/*
 * Part of the stand-in for the maker's servers (see StandInServer): the main TR server. It
 * answers the start-up exchange (PIBOMVER version record, PIBOMPOP notice, pibouuid device keys,
 * TMLOGON sign-on, PIXORGID push registration, PIVLVIP2 purchases) from stubs/data/server.properties
 * and from the devices it issues keys to, which it keeps while it runs; quotes (PIBOS200, pibonoop,
 * PIBOCURR) and a stock's order book (PIBOHOGA, after hours PIBOOVER) from the prices it keeps (stubs/data/quotes.txt),
 * whose moves it pushes as PIRTPUSH records; the intraday chart (PIBOCHRT) from each 5 minutes'
 * prices it keeps (stubs/data/intraday.txt and the moves since); the daily candles (PIBOCHRD) from
 * the days it keeps (stubs/data/daily.txt) and today's quote;
 * video list pages (PITOJBEX, PITOSTAD) from stubs/data/videos.txt, with URLs of its HTTP part;
 * the signed-on member's class (PIBOMEM2); news titles and articles (PITOTITL, PITOJNWS, PITOGNWS)
 * from stubs/data/news.txt and notices (PIBOGLST, PIBOGTXT) from stubs/data/notices.txt; each
 * user's watch-list groups (PIBO1001, PIBO1002), starting from stubs/data/interest.txt; the
 * shop's products and their details (PIWOPLST, PIBOSJPG) from stubs/data/products.txt, its orders
 * (PIVLGUNO, PIBOJUNO with the payment gateway pages of its HTTP part) and account transfers
 * (PIBOACCN); users' withdrawals and recoveries (PIWOLEAV, PIWORSTR); each user's price alarms
 * (PIPOPQRY, PIPOPSET: Alarms) and received alarms (PIXO2002-2004: the push server's messages).
 */
package standin;

import static standin.StandInServer.fields;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

import axis.anytime.socket.DataHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class MainServer implements StandInServer.Service {

    /** A device the server issued a key to. */
    static class Device {
        String uuid;
        String phone;
        String nickname;
        String userId;
        boolean paid = false;
        String lastLogin = "";
        /** The day the user withdrew (PIWOLEAV), "" while a member. */
        String withdrawn = "";
        /** The products bought (PIVLVIP2). */
        final java.util.List<String> bought = new java.util.ArrayList<String>();
    }

    /** A stock or index the server quotes. */
    static class Quote {
        String code;
        String name;
        BigDecimal previous;
        BigDecimal price;
        String volume;
        String score;

        /** The real-time key: "U" and the code for an index (3-digit code), else "A" and the code. */
        String realtimeKey() {
            return (code.length() == 3 ? "U" : "A") + code;
        }

        /** The change from the previous close after its sign code: 2 up, 3 flat, 5 down. */
        String diff() {
            return "532".charAt(price.compareTo(previous) + 1) + price.subtract(previous).abs().toPlainString();
        }

        /**
         * The order book around the price, ten levels a side (level 0 nearest): sell prices from
         * the price up, buy prices from a step below it down, by the exchange's price steps, signed
         * against the previous close; the volumes waiting at a level grow with its distance, a
         * thousandth of the day's volume a level; a level's count of orders is a hundredth of its
         * volume. Rows: sell and buy prices, sell and buy volumes, sell and buy counts.
         */
        String[][] book() {
            String[][] book = new String[6][10];
            BigDecimal sell = price, buy = price;
            long unit = Math.max(1, Long.parseLong(volume.trim()) / 1000);
            for (int level = 0; level < 10; level++) {
                buy = buy.subtract(step(buy.subtract(BigDecimal.ONE)));
                book[0][level] = signed(sell);
                book[1][level] = signed(buy);
                book[2][level] = String.valueOf(unit * (level + 1));
                book[3][level] = String.valueOf(unit * (level + 2));
                book[4][level] = String.valueOf(Math.max(1, unit * (level + 1) / 100));
                book[5][level] = String.valueOf(Math.max(1, unit * (level + 2) / 100));
                sell = sell.add(step(sell));
            }
            return book;
        }

        /** A price with '+' above the previous close or '-' below it. */
        String signed(BigDecimal at) {
            return (at.compareTo(previous) > 0 ? "+" : at.compareTo(previous) < 0 ? "-" : "") + at.toPlainString();
        }

        /** The price step at a price: 1, 5, 10, 50, 100, 500 or 1000 won by the price's band. */
        static BigDecimal step(BigDecimal at) {
            long[] bands = { 2000, 5000, 20000, 50000, 200000, 500000 };
            long[] steps = { 1, 5, 10, 50, 100, 500 };
            for (int i = 0; i < bands.length; i++)
                if (at.compareTo(BigDecimal.valueOf(bands[i])) < 0)
                    return BigDecimal.valueOf(steps[i]);
            return BigDecimal.valueOf(1000);
        }

        String rate() {
            BigDecimal rate = price.subtract(previous).multiply(BigDecimal.valueOf(100)).divide(previous, 2, RoundingMode.HALF_UP);
            return (rate.signum() > 0 ? "+" : "") + rate.toPlainString();
        }
    }

    private final Properties data = new Properties();
    final Map<String, Quote> quotes = new LinkedHashMap<String, Quote>();
    /** Each code's intraday prices by their 5 minutes' time (HHmmss). */
    private final Map<String, java.util.TreeMap<String, String>> intraday = new HashMap<String, java.util.TreeMap<String, String>>();
    /** Each stock's days before today (date, open, high, low, close, volume), oldest first. */
    private final Map<String, java.util.List<String[]>> daily = new HashMap<String, java.util.List<String[]>>();
    /** The themes (code, name, its stocks' codes) and each stock's supply strength by date. */
    private final java.util.List<String[]> themes;
    private final Map<String, java.util.TreeMap<String, String>> supply = new HashMap<String, java.util.TreeMap<String, String>>();
    StandInServer pusher = null;
    /** The push server, whose messages are the users' received alarms. */
    PushServer pushes = null;
    HttpFiles http = null;
    /** Video list lines by TR: date, title, thumbnail, video (the first, dated "live", heads the list). */
    private final Map<String, java.util.List<String[]>> videos = new HashMap<String, java.util.List<String[]>>();
    static final int VIDEO_PAGE = 3;
    /** News lines (key, kind, code, date, time, title, body) and notice lines (important, date, time, title, body). */
    private final java.util.List<String[]> news = new java.util.ArrayList<String[]>(), notices = new java.util.ArrayList<String[]>();
    static final int NEWS_PAGE = 5;
    /** The groups a user starts with (code, name, codes) and each user's groups by user id. */
    private final java.util.List<String[]> startGroups;
    private final Map<String, Map<String, String[]>> groups = new HashMap<String, Map<String, String[]>>();
    /** What follows an article's body; the app drops it. */
    static final String ARTICLE_END = "-- stand-in news desk --";
    final Map<String, Device> devices = new HashMap<String, Device>();
    /** Push registrations by user: device id, push token, push-receive flag. */
    private final Map<String, String[]> registrations = new HashMap<String, String[]>();
    private int issued = 0;
    /** The shop's products (code, name, price, payment price, discount rate, start, end) and the orders taken. */
    private final java.util.List<String[]> products;
    private int orders = 0;
    private final File pictures;
    /** The device signed on over the connection that this thread serves (one thread a connection). */
    private final ThreadLocal<Device> signedOn = new ThreadLocal<Device>();
    final Alarms alarms = new Alarms(this);

    MainServer(File dataDir) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(dataDir, "server.properties")), "UTF-8")) {
            data.load(in);
        }
        for (String line : Files.readAllLines(new File(dataDir, "quotes.txt").toPath(), StandInServer.UTF8)) {
            String[] field = line.split("\t");
            if (line.startsWith("#") || field.length < 6)
                continue;
            Quote quote = new Quote();
            quote.code = field[0];
            quote.name = field[1];
            quote.previous = new BigDecimal(field[2]);
            quote.price = new BigDecimal(field[3]);
            quote.volume = field[4];
            quote.score = field[5];
            quotes.put(quote.code, quote);
        }
        for (String line : Files.readAllLines(new File(dataDir, "intraday.txt").toPath(), StandInServer.UTF8))
            if (!line.startsWith("#"))
                intradayOf(line.split("\t")[0]).put(line.split("\t")[1], line.split("\t")[2]);
        for (String line : Files.readAllLines(new File(dataDir, "daily.txt").toPath(), StandInServer.UTF8))
            if (!line.startsWith("#"))
                daily.computeIfAbsent(line.split("\t")[0], code -> new java.util.ArrayList<String[]>()).add(java.util.Arrays.copyOfRange(line.split("\t"), 1, 7));
        for (String line : Files.readAllLines(new File(dataDir, "videos.txt").toPath(), StandInServer.UTF8)) {
            String[] field = line.split("\t");
            if (line.startsWith("#") || field.length < 5)
                continue;
            videos.computeIfAbsent(field[0], k -> new java.util.ArrayList<String[]>()).add(field);
        }
        themes = lines(new File(dataDir, "themes.txt"), 3);
        for (String[] field : lines(new File(dataDir, "supply.txt"), 3))
            supply.computeIfAbsent(field[0], code -> new java.util.TreeMap<String, String>()).put(field[1], field[2]);
        news.addAll(lines(new File(dataDir, "news.txt"), 7));
        notices.addAll(lines(new File(dataDir, "notices.txt"), 5));
        startGroups = lines(new File(dataDir, "interest.txt"), 3);
        products = lines(new File(dataDir, "products.txt"), 9);
        pictures = new File(dataDir, "http");
    }

    private Map<String, String[]> groupsOf(String userId) {
        Map<String, String[]> mine = groups.get(userId);
        if (mine == null) {
            groups.put(userId, mine = new java.util.TreeMap<String, String[]>());
            for (String[] group : startGroups)
                mine.put(group[0], new String[] { group[1], group[2] });
        }
        return mine;
    }

    /**
     * PIBO1001: user id (40), "L" or "U", group code (2), group name (20), count (4), then per code
     * 12 and 18 blanks. "L" answers "1", the count and per group its code (2), order (2), name (20)
     * and 4 blanks; "U" sets the group's codes (a new code makes a new group) and answers "1", or
     * null for a code without a quote (refused); "D" deletes the group and answers "1".
     */
    private byte[] groupEdit(byte[] body) {
        Map<String, String[]> mine = groupsOf(text(body, 0, 40));
        if (text(body, 40, 1).equals("D")) {
            mine.remove(text(body, 41, 2));
            return fields("1", 1);
        }
        if (text(body, 40, 1).equals("U")) {
            java.util.List<String> codes = new java.util.ArrayList<String>();
            int count = Integer.parseInt(text(body, 63, 4));
            for (int i = 0; i < count; i++) {
                String code = text(body, 67 + i * 30, 12);
                if (!code.isEmpty() && !quotes.containsKey(code))
                    return null;
                if (!code.isEmpty() && !codes.contains(code))
                    codes.add(code);
            }
            String[] old = mine.get(text(body, 41, 2));
            String name = text(body, 43, 20);
            mine.put(text(body, 41, 2), new String[] { name.isEmpty() && old != null ? old[0] : name, String.join(",", codes) });
            return fields("1", 1);
        }
        StringBuilder out = new StringBuilder("1").append(String.format("%04d", mine.size()));
        int order = 0;
        for (Map.Entry<String, String[]> group : mine.entrySet())
            out.append(new String(fields(group.getKey(), 2, String.format("%02d", ++order), 2, group.getValue()[0], 20, "", 4), StandInServer.MS949));
        return out.toString().getBytes(StandInServer.MS949);
    }

    /**
     * PIBO1002: user id (40), group code (2); answers the count (4), then per code its real-time
     * key (12), code (12), 1 blank, name (40), 18 blanks, price, change, rate (9 each), volume (12),
     * open, high, low and score (9 each).
     */
    private byte[] groupCodes(byte[] body) {
        String[] group = groupsOf(text(body, 0, 40)).get(text(body, 40, 2));
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (String code : group == null || group[1].isEmpty() ? new String[0] : group[1].split(",")) {
            Quote quote = quotes.get(code);
            if (quote == null)
                continue;
            count++;
            String price = quote.price.toPlainString();
            out.append(new String(fields(quote.realtimeKey(), 12, code, 12, "", 1, quote.name, 40, "", 18, price, 9, quote.diff(), 9,
                    quote.rate(), 9, quote.volume, 12, price, 9, price, 9, price, 9, quote.score, 9), StandInServer.MS949));
        }
        return (String.format("%04d", count) + out).getBytes(StandInServer.MS949);
    }

    private static java.util.List<String[]> lines(File file, int fields) throws IOException {
        java.util.List<String[]> out = new java.util.ArrayList<String[]>();
        for (String line : Files.readAllLines(file.toPath(), StandInServer.UTF8)) {
            String[] field = line.split("\t", -1);
            if (!line.startsWith("#") && field.length >= fields)
                out.add(field);
        }
        return out;
    }

    /**
     * PITOTITL: a page (4) and codes (500, ';' between), news of those codes (news of no code, the
     * market's, when an index is among them); answers 'Y' or 'N' (more pages or not),
     * the page, the count, then per title its key (9), kind (1), code (12), title (150), date (8)
     * and time (6).
     */
    private byte[] newsTitles(String page, String codes) {
        java.util.List<String> asked = java.util.Arrays.asList(codes.split(";"));
        java.util.List<String[]> found = new java.util.ArrayList<String[]>();
        boolean market = asked.stream().anyMatch(code -> code.length() == 3); // an index asks for the market's news
        for (String[] item : news)
            if (item[2].isEmpty() ? market : asked.contains(item[2]))
                found.add(item);
        int number = Math.max(1, Integer.parseInt(page.isEmpty() ? "1" : page));
        int from = (number - 1) * NEWS_PAGE, to = Math.min(found.size(), from + NEWS_PAGE);
        StringBuilder out = new StringBuilder(to < found.size() ? "Y" : "N").append(String.format("%04d%04d", number, Math.max(0, to - from)));
        for (int i = from; i < to; i++) {
            String[] item = found.get(i);
            out.append(new String(fields(item[0], 9, item[1], 1, item[2], 12, item[5], 150, item[3], 8, item[4], 6), StandInServer.MS949));
        }
        return out.toString().getBytes(StandInServer.MS949);
    }

    /** PITOJNWS (key) and PITOGNWS (key, code, date): the article's title, date (and time), body. */
    private byte[] article(String key, boolean withTime) {
        for (String[] item : news)
            if (item[0].equals(key))
                return (new String(withTime ? fields(item[5], 150, item[3], 8, item[4], 6) : fields(item[5], 150, item[3], 8), StandInServer.MS949)
                        + item[6] + ARTICLE_END).getBytes(StandInServer.MS949);
        return fields("", 1);
    }

    /**
     * PIBOGLST: "0" and a grid header (visible 2, rows 4, type, dir, sort, symbol 16, key, page 4,
     * save 80); answers the grid reply header (mode, sort, symbol 16, stat 0x40 on the last page,
     * the next page 4, save 80), the count (4), then per notice important (1), date (8), time (6),
     * title (80), important ones first.
     */
    private byte[] noticeList(byte[] body) {
        int rows = Integer.parseInt(text(body, 2, 4));
        String page = text(body, 26, 4);
        int number = Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page));
        java.util.List<String[]> sorted = new java.util.ArrayList<String[]>(notices);
        sorted.sort((a, b) -> b[0].compareTo(a[0]));
        int from = (number - 1) * rows, to = Math.min(sorted.size(), from + rows);
        byte[] head = fields("1", 1, "0", 1, "", 16);
        StringBuilder out = new StringBuilder(new String(head, StandInServer.MS949));
        out.append((char) (to < sorted.size() ? 0x02 : 0x40)).append(String.format("%04d", number + 1))
                .append(new String(fields("", 80), StandInServer.MS949)).append(String.format("%04d", Math.max(0, to - from)));
        for (int i = from; i < to; i++)
            out.append(new String(fields(sorted.get(i)[0], 1, sorted.get(i)[1], 8, sorted.get(i)[2], 6, sorted.get(i)[3], 80), StandInServer.MS949));
        return out.toString().getBytes(StandInServer.MS949);
    }

    /** PIBOGTXT: a notice key (date and time, 14); answers its title (80), date and time (14), body. */
    private byte[] noticeText(String key) {
        for (String[] item : notices)
            if ((item[1] + item[2]).equals(key))
                return (new String(fields(item[3], 80, item[1] + item[2], 14), StandInServer.MS949) + item[4]).getBytes(StandInServer.MS949);
        return fields("", 1);
    }

    private String url(String path) {
        return path.equals("-") || http == null ? "" : http.base() + path;
    }

    /**
     * PITOJBEX / PITOSTAD: a page number (4); answers the paid-button flag (1), the live poster's
     * URL (200), 'Y' when more pages follow (1), the page (4), the count (4), then per record the
     * thumbnail URL (200), title (150), video URL (200) and date (8).
     */
    private byte[] videoPage(String trCode, String page) {
        java.util.List<String[]> list = videos.get(trCode);
        int number = Math.max(1, Integer.parseInt(page.isEmpty() ? "1" : page));
        int from = 1 + (number - 1) * VIDEO_PAGE, to = Math.min(list.size(), from + VIDEO_PAGE);
        StringBuilder out = new StringBuilder(new String(fields(list.get(0)[2], 1, url(list.get(0)[3]), 200,
                to < list.size() ? "Y" : "N", 1, String.format("%04d", number), 4, String.format("%04d", Math.max(0, to - from)), 4),
                StandInServer.MS949));
        for (int i = from; i < to; i++) {
            String[] record = list.get(i);
            out.append(new String(fields(url(record[3]), 200, record[2], 150, url(record[4]), 200, record[1], 8), StandInServer.MS949));
        }
        return out.toString().getBytes(StandInServer.MS949);
    }

    /**
     * Moves a price (the start command's price action): the quote keeps it and every client of the
     * main server gets its PIRTPUSH record, key then fields 23 price, 24 change, 33 rate, 34 time, and for a
     * stock its order book (40-100) and its after-hours book (723 price, 741-795 five levels).
     */
    public synchronized void move(String code, String price) {
        Quote quote = quotes.get(code);
        if (quote == null)
            throw new IllegalArgumentException("no quote for " + code);
        quote.price = new BigDecimal(price);
        DataHeader push = new DataHeader();
        push.strTranCode = "PIRTPUSH";
        push.strErrorCode = axis.anytime.socket.MiddleHeader.RET_OK;
        // the time of the move (34) and its 5 minutes' point of the intraday chart
        int time = Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date()));
        intradayOf(code).put(String.format("%06d", (time + 499) / 500 * 500), price);
        StringBuilder record = new StringBuilder(quote.realtimeKey() + "\t23=" + quote.price.toPlainString() + "\t24=" + quote.diff()
                + "\t33=" + quote.rate() + "\t34=" + String.format("%06d", time));
        if (quote.code.length() > 3) {
            // a stock's order book: 40 its time, then ten fields each of sell volumes, sell
            // prices, buy volumes, buy prices, sell counts and buy counts
            String[][] book = quote.book();
            record.append("\t40=").append(new SimpleDateFormat("HHmmss").format(new Date()));
            int[] rows = { 2, 0, 3, 1, 4, 5 };
            for (int block = 0; block < rows.length; block++)
                for (int level = 0; level < 10; level++)
                    record.append('\t').append(41 + block * 10 + level).append('=').append(book[rows[block]][level]);
            // the after-hours book from 700 on: 723 price, then the same blocks, five levels each
            record.append("\t723=").append(quote.price.toPlainString());
            for (int block = 0; block < rows.length; block++)
                for (int level = 0; level < 5; level++)
                    record.append('\t').append(741 + block * 10 + level).append('=').append(book[rows[block]][level]);
        }
        push.byteData = (record + "\n").getBytes(StandInServer.MS949);
        if (pusher != null)
            pusher.pushToMain(push);
    }

    /**
     * A notice to every client of the main server, as the server's operator sends one (the start
     * command's notice action): TR PIRTNOTI, its body "TYPE\tTEXT".
     */
    public synchronized void notice(String type, String text) {
        DataHeader notice = new DataHeader();
        notice.strTranCode = "PIRTNOTI";
        notice.strErrorCode = axis.anytime.socket.MiddleHeader.RET_OK;
        notice.byteData = (type + "\t" + text).getBytes(StandInServer.MS949);
        if (pusher != null)
            pusher.pushToMain(notice);
    }

    /**
     * PIBOS200: a count (4) and codes (12 each); answers the count of known codes and for each the
     * real-time key, code, name, price, change, rate, volume and score.
     */
    private byte[] tickerQuotes(byte[] body) {
        StringBuilder out = new StringBuilder();
        int count = 0;
        int asked = Integer.parseInt(text(body, 0, 4));
        for (int i = 0; i < asked; i++) {
            Quote quote = quotes.get(text(body, 4 + i * 12, 12));
            if (quote == null)
                continue;
            count++;
            out.append(new String(fields(quote.realtimeKey(), 12, quote.code, 12, quote.name, 40, quote.price.toPlainString(), 9,
                    quote.diff(), 9, quote.rate(), 9, quote.volume, 9, quote.score, 4), StandInServer.MS949));
        }
        return (String.format("%04d", count) + out).getBytes(StandInServer.MS949);
    }

    /**
     * pibonoop: "1301", 0x7f, the code, 0x13, the fields asked; answers score, code, name, price,
     * change and rate, each followed by 0x13, or return code 9999 for an unknown code.
     */
    private DataHeader tileQuote(DataHeader request) {
        String ask = new String(request.byteData, StandInServer.MS949);
        int start = ask.indexOf((char) 0x7f) + 1;
        int end = ask.indexOf((char) 0x13, start);
        Quote quote = quotes.get(end < 0 ? "" : ask.substring(start, end).trim());
        if (quote == null)
            return StandInServer.reply(request, "9999", fields("unknown code", 80));
        String sep = String.valueOf((char) 0x13);
        return ok(request, (String.join(sep, quote.score, quote.code, quote.name, quote.price.toPlainString(), quote.diff(),
                quote.rate()) + sep).getBytes(StandInServer.MS949));
    }

    /**
     * PIBOHOGA: the stock's code (12); answers code, time, its order book's six rows of ten (9
     * each), then the total sell volume, sell count, total buy volume, buy count, the price and the
     * previous close (9 each), or return code 9999 for an unknown stock. PIBOOVER, the after-hours
     * book: its levels nearest the price, five a row, and a blank field (9) between the price and
     * the previous close.
     */
    private synchronized DataHeader orderBook(DataHeader request, String code, boolean afterHours) {
        Quote quote = quotes.get(code);
        if (quote == null || code.length() <= 3)
            return StandInServer.reply(request, "9999", fields("unknown code", 80));
        String[][] book = quote.book();
        for (int row = 0; afterHours && row < book.length; row++)
            book[row] = java.util.Arrays.copyOf(book[row], 5);
        StringBuilder out = new StringBuilder(new String(fields(code, 12, new SimpleDateFormat("HHmmss").format(new Date()), 6), StandInServer.MS949));
        for (String[] row : book)
            for (String level : row)
                out.append(new String(fields(level, 9), StandInServer.MS949));
        // the totals, as the client reads them: sell volume, sell count, buy volume, buy count
        for (int row : new int[] { 2, 4, 3, 5 }) {
            long sum = 0;
            for (String level : book[row])
                sum += Long.parseLong(level);
            out.append(new String(fields(String.valueOf(sum), 9), StandInServer.MS949));
        }
        out.append(new String(fields(quote.price.toPlainString(), 9, "", afterHours ? 9 : 0, quote.previous.toPlainString(), 9), StandInServer.MS949));
        return ok(request, out.toString().getBytes(StandInServer.MS949));
    }

    /**
     * PIBOCURR: a code (12) and "0"; answers the real-time key (12), a blank, the name (40), the
     * price and the change after its sign code (9 each), or return code 9999 for an unknown code.
     */
    private synchronized DataHeader currentPrice(DataHeader request, String code) {
        Quote quote = quotes.get(code);
        if (quote == null)
            return StandInServer.reply(request, "9999", fields("unknown code", 80));
        return ok(request, fields(quote.realtimeKey(), 12, "", 1, quote.name, 40, quote.price.toPlainString(), 9, quote.diff(), 9));
    }

    private java.util.TreeMap<String, String> intradayOf(String code) {
        if (!intraday.containsKey(code))
            intraday.put(code, new java.util.TreeMap<String, String>());
        return intraday.get(code);
    }

    /**
     * PIBOCHRT: fields separated by 0x13, the first "code" 0x7F and the code, the last but one the
     * grid's name, 0x7F and its 136-byte record; answers the real-time key, yesterday's close, the
     * record followed by today's rows (date, time, price; an index's price in hundredths, one a
     * line) and the count of rows.
     */
    private synchronized DataHeader dayChart(DataHeader request, String body) {
        String[] field = body.split("\u0013");
        Quote quote = quotes.get(field[0].substring(field[0].indexOf('\u007f') + 1).trim());
        if (quote == null)
            return StandInServer.reply(request, "9999", fields("unknown code", 80));
        String grid = field[field.length - 1];
        StringBuilder out = new StringBuilder(quote.realtimeKey() + "\u0013" + quote.previous.toPlainString() + "\u0013");
        out.append(grid, grid.indexOf('\u007f') + 1, grid.indexOf('\u007f') + 1 + 136);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (Map.Entry<String, String> point : intradayOf(quote.code).entrySet()) {
            BigDecimal price = new BigDecimal(point.getValue());
            out.append(today).append('\t').append(point.getKey()).append('\t')
                    .append((quote.code.length() == 3 ? price.movePointRight(2).setScale(0, RoundingMode.HALF_UP) : price).toPlainString()).append('\n');
        }
        out.append('\u0013').append(intradayOf(quote.code).size());
        return ok(request, out.toString().getBytes(StandInServer.MS949));
    }

    /** Today's candle of a quote: date, open, high, low, close and volume, from its 5 minutes' points. */
    private String[] today(Quote quote) {
        BigDecimal open = quote.previous, high = quote.price.max(quote.previous), low = quote.price.min(quote.previous);
        for (String price : intradayOf(quote.code).values()) {
            open = open == quote.previous ? new BigDecimal(price) : open;
            high = high.max(new BigDecimal(price));
            low = low.min(new BigDecimal(price));
        }
        return new String[] { new SimpleDateFormat("yyyyMMdd").format(new Date()), open.toPlainString(), high.toPlainString(), low.toPlainString(), quote.price.toPlainString(), quote.volume.trim() };
    }

    /**
     * PIBOCHRD: as PIBOCHRT asks; answers the name, today's open, high, low, close and volume,
     * yesterday's close and the real-time key, then the record (no further page: its last tick
     * 0000 and position END) followed by the rows of the last days the record's count asks for
     * (date, time, open, high, low, close, volume; today's candle last, from the quote and its
     * 5 minutes' points).
     */
    private synchronized DataHeader candleChart(DataHeader request, String body) {
        String[] field = body.split("\u0013");
        Quote quote = quotes.get(field[0].substring(field[0].indexOf('\u007f') + 1).trim());
        if (quote == null || !daily.containsKey(quote.code))
            return StandInServer.reply(request, "9999", fields("unknown code", 80));
        String grid = field[field.length - 1];
        StringBuilder record = new StringBuilder(grid.substring(grid.indexOf('\u007f') + 1, grid.indexOf('\u007f') + 1 + 136));
        record.replace(28, 32, "0000").setCharAt(51, '@');
        String[] today = today(quote);
        java.util.List<String[]> rows = new java.util.ArrayList<String[]>(daily.get(quote.code));
        rows.add(today);
        StringBuilder out = new StringBuilder(String.join("\u0013", quote.name, today[1], today[2], today[3], today[4], today[5], quote.previous.toPlainString(), quote.realtimeKey()));
        out.append('\u0013').append(record);
        for (String[] row : rows.subList(Math.max(0, rows.size() - Integer.parseInt(record.substring(0, 6).trim())), rows.size()))
            out.append(row[0]).append("\t000000\t").append(String.join("\t", java.util.Arrays.copyOfRange(row, 1, 6))).append('\n');
        return ok(request, out.toString().getBytes(StandInServer.MS949));
    }

    /** PIBOTHEM: the themes, each its code (4) and name, a backtick between. */
    private byte[] themeList() {
        java.util.List<String> items = new java.util.ArrayList<String>();
        for (String[] theme : themes)
            items.add(theme[0] + theme[1]);
        return String.join("`", items).getBytes(StandInServer.MS949);
    }

    /** A theme's strength by date, newest first: its stocks' mean. */
    private java.util.TreeMap<String, Double> strength(String[] theme) {
        java.util.TreeMap<String, Double> strength = new java.util.TreeMap<String, Double>(java.util.Collections.reverseOrder());
        String[] codes = theme[2].split(" ");
        for (String stock : codes)
            for (Map.Entry<String, String> day : supply.getOrDefault(stock, new java.util.TreeMap<String, String>()).entrySet())
                strength.merge(day.getKey(), Double.parseDouble(day.getValue()) / codes.length, Double::sum);
        return strength;
    }

    private String[] theme(String code) {
        for (String[] theme : themes)
            if (theme[0].equals(code))
                return theme;
        return null;
    }

    /**
     * PIBOTHST: a theme's code (4); answers its strength by date, newest first (date, a tab and the
     * strength; a ';' between), then a line per stock: code, name, price, rate and today's open,
     * high, low, close and the previous close, tab-separated; or null for a theme it doesn't keep.
     */
    private synchronized byte[] themeStocks(String code) {
        String[] theme = theme(code);
        if (theme == null)
            return null;
        java.util.List<String> days = new java.util.ArrayList<String>();
        for (Map.Entry<String, Double> day : strength(theme).entrySet())
            days.add(day.getKey() + "\t" + String.format("%.2f", day.getValue()));
        StringBuilder out = new StringBuilder(String.join(";", days));
        for (String stock : theme[2].split(" ")) {
            Quote quote = quotes.get(stock);
            String[] today = today(quote);
            out.append('\n').append(String.join("\t", quote.code, quote.name, quote.price.toPlainString(), quote.rate(),
                    today[1], today[2], today[3], today[4], quote.previous.toPlainString()));
        }
        return out.toString().getBytes(StandInServer.MS949);
    }

    /**
     * PIBOSUPP: a stock's code (12) and its theme's (4); answers the stock's supply strength and the
     * theme's by date, newest first (date, stock's, theme's, tab-separated; a ';' between), or null
     * for a stock or theme it keeps none of.
     */
    private synchronized byte[] supplyStrength(String code, String themeCode) {
        String[] theme = theme(themeCode);
        if (!supply.containsKey(code) || theme == null)
            return null;
        java.util.TreeMap<String, Double> themeStrength = strength(theme);
        java.util.List<String> days = new java.util.ArrayList<String>();
        for (Map.Entry<String, String> day : supply.get(code).descendingMap().entrySet())
            days.add(day.getKey() + "\t" + day.getValue() + "\t" + String.format("%.2f", themeStrength.get(day.getKey())));
        return String.join(";", days).getBytes(StandInServer.MS949);
    }

    synchronized Device findUser(String userId) {
        for (Device device : devices.values())
            if (device.userId.equals(userId))
                return device;
        return null;
    }

    synchronized void register(String userId, String deviceId, String token, String receive) {
        registrations.put(userId, new String[] { deviceId, token, receive });
    }

    public synchronized String[] registration(String userId) {
        return registrations.get(userId);
    }

    /** The products the user bought (PIVLVIP2). */
    public synchronized java.util.List<String> bought(String userId) {
        return findUser(userId) == null ? java.util.Collections.<String>emptyList() : findUser(userId).bought;
    }

    @Override
    public synchronized DataHeader answer(DataHeader request) {
        byte[] body = request.byteData;
        System.out.println("main: " + request.strTranCode + " " + body.length + " bytes");
        switch (request.strTranCode) {
            case "PIBOMVER":
                return ok(request, fields("1", 1, data.getProperty("version"), 15,
                        data.getProperty("update.url"), 128, data.getProperty("library.url"), 128));
            case "PIBOMPOP":
                if (data.getProperty("notice.text", "").isEmpty())
                    return ok(request, new byte[0]);
                return ok(request, fields(data.getProperty("notice.text"), 120, data.getProperty("notice.key1"), 8,
                        data.getProperty("notice.key2"), 6, data.getProperty("notice.link"), 1,
                        url(data.getProperty("notice.page", "-")), 120));
            case "pibouuid":
                return ok(request, checkKey(text(body, 8, 36), text(body, 44, 12)));
            case "TMLOGON":
                return ok(request, signOn(text(body, 0, 64)));
            case "PIXORGID":
                return ok(request, pushRegistration(text(body, 0, 1), text(body, 1, 62), body));
            case "PIVLVIP2":
                return ok(request, purchases(body));
            case "PIWOPLST":
                return ok(request, productList());
            case "PIVLGUNO":
                return ok(request, order(text(body, 0, 16)));
            case "PIBOJUNO":
                return ok(request, payOrder(text(body, 0, 8), text(body, 9, 1)));
            case "PIBOACCN":
                return ok(request, fields("0", 1));
            case "PIWOLEAV":
                return ok(request, withdraw(text(body, 0, 16)));
            case "PIWORSTR":
                return ok(request, recover(text(body, 3, 36)));
            case "PIBOSJPG":
                return ok(request, productInfo(text(body, 0, 12)));
            case "PIBOS200":
                return ok(request, tickerQuotes(body));
            case "pibonoop":
                return tileQuote(request);
            case "PIBOHOGA":
                return orderBook(request, text(body, 0, 12), false);
            case "PIBOOVER":
                return orderBook(request, text(body, 0, 12), true);
            case "PIBOCURR":
                return currentPrice(request, text(body, 0, 12));
            case "PIBOCHRT":
                return dayChart(request, new String(body, StandInServer.MS949));
            case "PIBOCHRD":
                return candleChart(request, new String(body, StandInServer.MS949));
            case "PIBOTHEM":
                return ok(request, themeList());
            case "PIBOTHST":
            case "PIBOSUPP":
                byte[] reply = request.strTranCode.equals("PIBOTHST") ? themeStocks(text(body, 0, 4)) : supplyStrength(text(body, 0, 12), text(body, 12, 4));
                return reply == null ? StandInServer.reply(request, "9999", fields("unknown code", 80)) : ok(request, reply);
            case "PIBOMEM2":
                if (signedOn.get() == null)
                    return StandInServer.reply(request, "9999", fields("not signed on", 80));
                // member class: '2' paid (VIP), '1' not; days left of the paid term
                return ok(request, fields(signedOn.get().paid ? "2" : "1", 1, "0", 4));
            case "PIBO1001":
                byte[] edited = groupEdit(body);
                return edited == null ? StandInServer.reply(request, "9999", fields("unknown code", 80)) : ok(request, edited);
            case "PIBO1002":
                return ok(request, groupCodes(body));
            case "PITOTITL":
                return ok(request, newsTitles(text(body, 0, 4), text(body, 4, 500)));
            case "PITOJNWS":
                return ok(request, article(text(body, 0, 9), true));
            case "PITOGNWS":
                return ok(request, article(text(body, 0, 9), false));
            case "PIBOGLST":
                return ok(request, noticeList(java.util.Arrays.copyOfRange(body, 1, body.length)));
            case "PIBOGTXT":
                return ok(request, noticeText(text(body, 0, 14)));
            case "PIPOPQRY":
                return ok(request, alarms.list(text(body, 0, 62)));
            case "PIPOPSET":
                return ok(request, alarms.set(body));
            case "PIXO2002":
                return ok(request, pushes.receivedPage(text(body, 0, 62), body));
            case "PIXO2003":
                return ok(request, pushes.receivedMessage(body));
            case "PIXO2004":
                return ok(request, pushes.deleteReceived(body));
            case "PITOJBEX":
            case "PITOSTAD":
                return ok(request, videoPage(request.strTranCode, text(body, 0, 4)));
            default:
                return StandInServer.reply(request, "9999", fields("unknown TR " + request.strTranCode, 80));
        }
    }

    /**
     * A blank key is a new device: it gets a new key (status '0', save it). A key the server
     * issued is known (status '1'), or withdrawn (status 'B' and the day at 59); any other key is
     * taken on (status '3', save it).
     */
    private byte[] checkKey(String uuid, String phone) {
        String status = "1";
        Device device = devices.get(uuid);
        if (device == null) {
            status = uuid.isEmpty() ? "0" : "3";
            device = new Device();
            device.uuid = uuid.isEmpty() ? UUID.randomUUID().toString() : uuid;
            issued++;
            device.nickname = "user" + issued;
            device.userId = String.format("U%06d", issued);
            devices.put(device.uuid, device);
        }
        if (!phone.isEmpty())
            device.phone = phone;
        if (!device.withdrawn.isEmpty())
            status = "B";
        return fields(device.uuid, 36, device.nickname, 20, status, 1, " ", 1, device.paid ? "1" : "0", 1, device.withdrawn, 8);
    }

    /**
     * The sign-on reply (AxisStream.axSign): user, terminal, name, then the tab-separated fields
     * commKind, media, dept, deptName, svrNo, method, idNo, grade, date, today, lmedia, ldate, ltime,
     * check, popup (the events of tab/event.pup it enables), member, beforedate, uuid. An unknown key
     * gets an empty date: sign-on failed.
     */
    private byte[] signOn(String uuid) {
        Device device = devices.get(uuid);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String today = now.substring(0, 8);
        String[] infox;
        String user = "", name = "";
        if (device == null) {
            infox = new String[] { "", "", "", "", "", "", "", "", "", today, "", "", "", "", "", "", "", uuid };
        } else {
            String before = device.lastLogin;
            user = device.userId;
            name = device.nickname;
            signedOn.set(device);
            infox = new String[] { "1", "M", "0000", "", "1", "A", device.userId, device.paid ? "1" : "0", today, today,
                    "M", before.length() >= 8 ? before.substring(0, 8) : "", before.length() >= 14 ? before.substring(8, 14) : "",
                    "0", data.getProperty("popup", ""), "N", before.length() >= 8 ? before.substring(0, 8) : "", uuid };
            device.lastLogin = now;
        }
        byte[] head = fields(user, 62, "tma", 16, name, 40);
        byte[] tail = String.join("\t", infox).getBytes(StandInServer.MS949);
        byte[] out = new byte[head.length + tail.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(tail, 0, out, head.length, tail.length);
        return out;
    }

    /**
     * "Q" asks for the user's push registration, "U" stores one; both answer 'Y', the user, the
     * registration id and the push-receive flag at 307, or 'N' for an unknown user.
     */
    private byte[] pushRegistration(String cindex, String userId, byte[] body) {
        if (findUser(userId) == null)
            return fields("N", 1);
        if (cindex.equals("U"))
            register(userId, text(body, 63, 48), text(body, 111, 256), text(body, 369, 1).isEmpty() ? "Y" : text(body, 369, 1));
        String[] registered = registration(userId);
        return fields("Y", 1, userId, 48, registered == null ? "" : registered[1], 256, "", 2,
                registered == null ? "N" : registered[2], 1);
    }

    /**
     * Takes the purchases the app holds and answers each as recorded (gubun "2"), so that the app
     * consumes them.
     */
    private byte[] purchases(byte[] body) {
        int count;
        try {
            count = Integer.parseInt(text(body, 0, 4));
        } catch (NumberFormatException e) {
            return fields("1", 1, "bad purchase list", 80, "0000", 4);
        }
        StringBuilder records = new StringBuilder();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (int i = 0; i < count; i++) {
            String productId = text(body, 4 + i * 75 + 10, 16);
            if (signedOn.get() != null && !productId.isEmpty())
                signedOn.get().bought.add(productId);
            records.append(new String(fields("2", 1, today, 9, productId, 16), StandInServer.MS949));
        }
        return (new String(fields("0", 1, "", 80, String.format("%04d", count), 4), StandInServer.MS949) + records)
                .getBytes(StandInServer.MS949);
    }

    /**
     * PIWOPLST: the count (4) and per product its code (11), name (50), price, payment price,
     * discount rate (9 each), start and end date (8 each).
     */
    private byte[] productList() {
        StringBuilder out = new StringBuilder();
        for (String[] product : products)
            out.append(new String(fields(product[0], 11, product[1], 50, product[2], 9, product[3], 9, product[4], 9,
                    product[5], 8, product[6], 8), StandInServer.MS949));
        return (String.format("%04d", products.size()) + out).getBytes(StandInServer.MS949);
    }

    /**
     * PIVLGUNO: the product code (16), "2", the plan (1) and the device key (36); answers "0" and a
     * new order number (9), or "1" and why (80) for a product the shop does not sell.
     */
    private synchronized byte[] order(String productCode) {
        for (String[] product : products)
            if (product[0].equals(productCode))
                return fields("0", 1, String.format("%09d", ++orders), 9, "", 80);
        return fields("1", 1, "", 9, "판매하지 않는 상품입니다.", 80);
    }

    /**
     * PIBOJUNO: the service id (8), "1" and the payment type (1: card, 2: phone, 3: account); answers
     * the web payment's order, tab-separated: the payment page (its base), key id, KMS host,
     * encryption key, key version, user, client id, -, amount, return URL, service name, -, order
     * number, order name, product name, extra parameter, show e-mail, e-mail, notify, notify URL.
     * A service the shop does not sell gets nothing.
     */
    private synchronized byte[] payOrder(String serviceId, String type) {
        Device device = signedOn.get();
        String user = device == null ? "" : device.userId, base = http == null ? "" : http.base();
        for (String[] product : products)
            if (product[0].equals(serviceId)) {
                String order = String.format("%09d", ++orders);
                return String.join("\t", base + "pay/request?", "", "", "", "", user, user, "", product[3],
                        base + "pay/result/" + type + "/" + order + "/" + product[3], product[1], "", order, product[1],
                        product[1], "", "N", "", "N", "").getBytes(StandInServer.MS949);
            }
        return new byte[0];
    }

    /**
     * PIBOSJPG: a product code (12); answers "Y", the product's details (128) and its picture (PNG),
     * or "N" for a product the shop does not sell.
     */
    private byte[] productInfo(String code) {
        for (String[] product : products)
            if (product[0].equals(code)) {
                byte[] head = fields("Y", 1, product[7], 128), picture;
                try {
                    picture = Files.readAllBytes(new File(pictures, product[8]).toPath());
                } catch (IOException e) {
                    return fields("N", 1);
                }
                byte[] out = java.util.Arrays.copyOf(head, head.length + picture.length);
                System.arraycopy(picture, 0, out, head.length, picture.length);
                return out;
            }
        return fields("N", 1);
    }

    /** PIWOLEAV: the user (16) withdraws today; answers "0", or "1" for a user it does not know. */
    private synchronized byte[] withdraw(String userId) {
        Device device = findUser(userId);
        if (device == null)
            return fields("1", 1);
        device.withdrawn = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return fields("0", 1);
    }

    /** PIWORSTR: the version (3) and a withdrawn device's key (36) are a member again: "0", else "1". */
    private synchronized byte[] recover(String uuid) {
        Device device = devices.get(uuid);
        if (device == null || device.withdrawn.isEmpty())
            return fields("1", 1);
        device.withdrawn = "";
        return fields("0", 1);
    }
}

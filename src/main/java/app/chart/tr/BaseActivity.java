package app.chart.tr;

import java.util.HashMap;

/**
 * The chart TRs' define tables: for the input ("IN"), output ("OUT") and grid output ("GRIDOUT")
 * fields, each column tag's index, by which ChartTrProcessor knows what the field holds.
 */
public class BaseActivity {
    private static final BaseActivity instance = new BaseActivity();
    private final HashMap<String, HashMap<String, Integer>> defineValueTable = new HashMap<String, HashMap<String, Integer>>();

    private BaseActivity() {
        defineValueTable.put("IN", table("code", 0));
        defineValueTable.put("OUT", table("name", 0, "open", 1, "high", 2, "low", 3, "close", 4, "volume", 5, "standard", 9, "rtscode", 15));
        defineValueTable.put("GRIDOUT", table("date", 0, "time", 1, "open", 2, "high", 3, "low", 4, "close", 5, "volume", 6));
    }

    private static HashMap<String, Integer> table(Object... tagsAndIndexes) {
        HashMap<String, Integer> table = new HashMap<String, Integer>();
        for (int i = 0; i < tagsAndIndexes.length; i += 2)
            table.put((String) tagsAndIndexes[i], (Integer) tagsAndIndexes[i + 1]);
        return table;
    }

    public static BaseActivity getInstance() {
        return instance;
    }

    public HashMap getDefineValueTable() {
        return defineValueTable;
    }
}

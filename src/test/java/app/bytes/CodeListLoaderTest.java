/*
 * Writes code files as MS949 text under ThreeTempo/tab in external storage, builds a
 * CodeListLoader on a context and checks the lists it gives back. The first test mixes good rows
 * with short or odd ones and checks which rows stay and what their initials, image flags and index
 * lists become. The second hides the asset manager so that only the files written here exist.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import app.config.SymbolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The code files as the device keeps them under ThreeTempo/tab, before the app's own copies. */
@RunWith(RobolectricTestRunner.class)
public class CodeListLoaderTest {

    private static void codeFile(String name, String text) throws Exception {
        // Each test writes only the files it needs, so files it leaves out are simply absent.
        File file = new File(Environment.getExternalStorageDirectory(), "ThreeTempo/tab/" + name);
        // Files.write does not create missing directories, so the tab directory is made first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("MS949"));
    }

    /**
     * Keeps the list's order, so comparing with List.of checks order as well as membership.
     */
    private static List<String> codes(List<SymbolInfo> items) {
        List<String> codes = new ArrayList<String>();
        for (SymbolInfo item : items)
            codes.add(item.strCode);
        return codes;
    }

    @Test
    public void stockRowsWithMissingColumnsOrAnOddMarketOrNameLeaveTheRestLoaded() throws Exception {
        // Of these five rows, only A444444, whose market is not a number, is expected to be
        // dropped.
        codeFile("stkcode.cod", "A111111\t가나전자\t1\t11\t1\r\n"
                + "A222222\t셋칸\t2\r\n"            // no flag and no image column
                + "A333333\t넷칸\t1\t1\t\r\n"        // a one-character flag, the empty image column dropped
                + "A444444\t시장없음\tX\t11\t1\r\n"   // a market that is no number
                + "A555555\tＡＢ전자\t2\t01\t0\r\n"); // full-width letters, above the Hangul syllables
        CodeListLoader loader = new CodeListLoader(RuntimeEnvironment.getApplication());

        // Stocks are keyed by the code without its leading A.
        HashMap<String, SymbolInfo> stocks = loader.getCodeList().get(1);
        assertEquals(4, stocks.size());
        assertFalse(stocks.containsKey("444444"));
        // Each Hangul syllable yields its initial consonant: 가나전자 becomes ㄱㄴㅈㅈ.
        assertEquals("ㄱㄴㅈㅈ", stocks.get("111111").strInitial);
        // Full-width letters are kept as they are rather than mapped to initials.
        assertEquals("ＡＢㅈㅈ", stocks.get("555555").strInitial);
        assertTrue(stocks.get("111111").bImage);
        assertFalse(stocks.get("333333").bImage);
        HashMap<Integer, ArrayList<SymbolInfo>> lists = loader.getCodeListForStockIndex();
        // Rows 111111 and 333333 land in list 90, in file order.
        assertEquals(List.of("111111", "333333"), codes(lists.get(90)));
        assertEquals(List.of("111111", "555555"), codes(lists.get(91)));
        assertEquals(2, lists.get(93).size());
    }

    @Test
    public void withoutTheStockAndIndexFilesTheUsCodesAndVoiceNamesStillLoad() throws Exception {
        codeFile("uscode.cod", "DJI@DJI\t다우존스\t9\r\n");
        codeFile("stkcode_voice.cod", "005930\t삼성전자\t삼성전자\r\nDJI@DJI\t다우\t다우존스 지수\r\n");
        // a device whose app copies can't be read: only the files above are there
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        };
        // Building the loader succeeds with the stock and index files absent.
        CodeListLoader loader = new CodeListLoader(noAssets);

        SymbolInfo dow = loader.getCodeList().get(7).get("DJI@DJI");
        // The test expects the voice file's second column (다우) to replace the uscode name (다우존스)
        // and its third column to supply the voice name.
        assertEquals("다우", dow.strCodeName);
        assertEquals("다우존스 지수", dow.strCodeNameVocie);
    }
}

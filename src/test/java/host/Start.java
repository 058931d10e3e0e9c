package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see the README): starts the stand-in servers and the app, runs it to its
 * first screen, then does the actions of -Dactions (separated by ';'): tap:ID, text:TEXT (tap what
 * shows it), scroll:TEXT (scroll until it shows), link:URL (a link in the page shown), touch:X,Y (window pixels), swipe:X1,Y1,X2,Y2 (a quick swipe), drag:TEXT=TARGET (long-press and drag, TARGET a text or "off"), type:ID=TEXT, back,
 * menu:INDEX, price:CODE=PRICE (the stand-in moves a price), notice:TYPE=TEXT (the stand-in sends a notice), pay (the web payment page's part: the
 * payer pays), view:URI (another app opens URI), speak:WORDS (the speech recognizer hears them), rotate:DEGREES (the device turned),
 * allow (the user allows in the system's dialog the app opened), push:KEY (the push server sends its
 * message KEY, which Google's messaging delivers), notification (the newest notification tapped),
 * restart (the app ended and started again), later:MINUTES (time passes on the device: due jobs and
 * alarms run), hour:H (the device's clock set to show hour H now, by its time zone), reboot,
 * wait:SECONDS. After each it prints the
 * screen's texts; at the end it writes the window to -Dpng (default target/screen.png).
 * -DnoServers=true starts the app with no server to reach; -Ddevice=DIR keeps the device's storage
 * in DIR from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = Boolean.getBoolean("noServers") ? AppHost.withoutServers() : AppHost.withServers();
        try {
            host.launch(Double.parseDouble(System.getProperty("startSeconds", "8")));
            print("start", host);
            String actions = System.getProperty("actions", "");
            for (String action : actions.split(";")) {
                action = action.trim();
                if (action.isEmpty())
                    continue;
                String[] parts = action.split(":", 2);
                switch (parts[0]) {
                    case "tap": host.tap(parts[1]); break;
                    case "text": host.tapText(parts[1]); break;
                    case "link": host.tapLink(parts[1]); break;
                    case "scroll": host.scrollTo(parts[1]); break;
                    case "swipe": { String[] at = parts[1].split(","); host.swipe(Float.parseFloat(at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3])); break; }
                    case "touch": host.touchAt(Float.parseFloat(parts[1].split(",")[0]), Float.parseFloat(parts[1].split(",")[1])); break;
                    case "drag": host.drag(parts[1].substring(0, parts[1].indexOf('=')), parts[1].substring(parts[1].indexOf('=') + 1)); break;
                    case "price": host.server.main.move(parts[1].substring(0, parts[1].indexOf('=')), parts[1].substring(parts[1].indexOf('=') + 1)); break;
                    case "notice": host.server.main.notice(parts[1].substring(0, parts[1].indexOf('=')), parts[1].substring(parts[1].indexOf('=') + 1)); break;
                    case "type": host.type(parts[1].substring(0, parts[1].indexOf('=')), parts[1].substring(parts[1].indexOf('=') + 1)); break;
                    case "back": host.back(); break;
                    case "allow": host.allow(); break;
                    case "rotate": host.rotate(Integer.parseInt(parts[1])); break;
                    case "menu": host.menu(parts[1]); break;
                    case "pay": host.payOnPage(null); break;
                    case "view": host.view(parts[1]); break;
                    case "speak": host.speak(parts[1]); break;
                    case "push": host.push(parts[1]); break;
                    case "notification": host.tapNotification(); break;
                    case "restart": host.finishActivity(); host.launch(Double.parseDouble(System.getProperty("startSeconds", "8"))); break;
                    case "later": host.later(Double.parseDouble(parts[1])); break;
                    case "hour": host.hour(Integer.parseInt(parts[1])); break;
                    case "reboot": host.reboot(); break;
                    case "wait": break;
                    default: throw new IllegalArgumentException("unknown action " + action);
                }
                host.run(parts[0].equals("wait") ? Double.parseDouble(parts[1]) : 1);
                print(action, host);
            }
            File png = new File(System.getProperty("png", "target/screen.png"));
            host.png(png);
            System.out.println("screen written to " + png);
        } finally {
            host.stop();
        }
    }

    private static void print(String step, AppHost host) {
        System.out.println("== after " + step + " ==");
        for (String text : host.texts())
            System.out.println("  " + text);
    }
}

/*
 * Plain record for one menu entry; ConfigManager looks entries up by index or by form name.
 */
package app.config;

import app.landscape.ScreenManager.ViewSlot;

public class MenuInfo {
    public String index = null;
    public String name = null;
    public String shortName = null;
    public String formName = null;
    public String landFormName = null;
    public String formNick = null;
    public ViewSlot viewIndex;
    public int loginLevel = 0;
    public boolean custom = false;
    public boolean test = false;
    public boolean popup = false;
}

/*
 * Builds the app's menu model from two JSON files, reading a copy from app storage through axFile
 * first and falling back to the bundled asset under the tab folder. getMenus first turns each row
 * of the menus array in menuInfo.json into a MenuInfo and fills the caller's index map, form-name
 * map and root node. It then reads menuList.json and turns each top-level group into a MenuNode
 * tree, looking up its menu codes in that index map. The second file therefore depends on the
 * first being loaded, and the caller owns every output collection.
 */
package app.bytes;

import android.content.Context;
import android.content.res.AssetManager;

import axis.common.util.axFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.MenuInfo;
import app.landscape.ScreenManager;

public class MenuLoader {
    /**
     * Positions of each field inside one row array of menuInfo.json; a row needs at least eleven
     * elements, since the highest index read is 10.
     */
    public static int MENU_INDEX = 0;
    public static int MENU_NAME = 1;
    public static int MENU_SHORTNAME = 2;
    public static int MENU_FORMNAME = 3;
    public static int MENU_FORMNICK = 4;
    public static int MENU_LOGINLEVEL = 5;
    public static int MENU_CUSTOM = 6;
    public static int MENU_POPUP = 7;
    public static int MENU_LAND = 8;
    public static int MENU_TEST = 9;
    public static int MENU_VIEWINDEX = 10;

    public static String menuGubnStr = "\t";
    public static String menuLineGubnStr = ";";

    private String menuInfoFile = "menuInfo.json";
    private String menuListFile = "menuList.json";
    private String charsetName = "UTF-8";
    private String assetFolder = "tab";
    private Context context = null;

    public MenuLoader(Context ctx) {
        this.context = ctx;
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks until read() returns -1; the caller
     * closes the stream.
     */
    private byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Turns one group object into a MenuNode and recurses into its nested groups array; an empty
     * map yields null, and the casts require "menus" to be a list of strings and "groups" a list
     * of maps.
     */
    private MenuNode parseGroup(HashMap<String, Object> groupHash, HashMap<String, MenuInfo> menuHash) {
        if (groupHash.size() < 1)
            return null;

        int i;
        MenuNode node = new MenuNode();

        node.m_strMenuDescription = (String)groupHash.get("description");
        node.m_strTitle = (String)groupHash.get("title");

        ArrayList<String> menuCodes = (ArrayList<String>)groupHash.get("menus");
        if (menuCodes != null && menuCodes.size() > 0) {
            ArrayList<MenuInfo> menuList = new ArrayList<MenuInfo>();
            node.m_arrMenus = new ArrayList<MenuInfo>();

            for (String s: menuCodes) {
                // A code missing from menuHash adds a null entry, so the list keeps the same
                // length and order as the codes in the file.
                MenuInfo info = menuHash.get(s);
                menuList.add(info);
            }

            node.m_arrMenus = menuList;
        }

        ArrayList<HashMap<String, Object>> groups = (ArrayList<HashMap<String, Object>>)groupHash.get("groups");
        if (groups != null && groups.size() > 0) {
            ArrayList<MenuNode> menuNodes = new ArrayList<MenuNode>();
            node.m_arrSubLists = new ArrayList<MenuNode>();

            for (i = 0; i < groups.size(); i++) {
                HashMap<String, Object> hash = groups.get(i);
                // An empty nested group returns null and is still added, which keeps positions
                // aligned with the file.
                MenuNode subnode = parseGroup(hash, menuHash);
                menuNodes.add(subnode);
            }

            node.m_arrSubLists = menuNodes;
        }

        return node;
    }

    /**
     * Any exception from reading, decoding or parsing is printed and ends the method early,
     * leaving the output maps and the root menu holding whatever was added before the failure.
     */
    public void getMenus(HashMap<String, MenuInfo> menuInfos, HashMap<String, MenuInfo> formMenus, MenuNode rootMenu, HashMap<String, MenuNode> groupMenus) {
        try {
            String strFile;
            byte[] fileData;
            JSONObject jsonObject;

            fileData = axFile.readFile(this.context, "ThreeTempo", "ThreeTempo", menuInfoFile);
            if(fileData == null)
            {
                AssetManager am = this.context.getAssets();
                InputStream is = am.open(assetFolder + "/" + menuInfoFile);
                if(is == null)
                    return;

                fileData = readStream(is);
                is.close();
            }

            strFile = new String(fileData, charsetName);
            jsonObject = new JSONObject(strFile);

            HashMap<String, Object> itemHash = TextUtils2.convertJSONtoHash(jsonObject);
            ArrayList<ArrayList<Object>> menuList = (ArrayList<ArrayList<Object>>)itemHash.get("menus");

            for (int i = 0; i < menuList.size(); i++) {
                MenuInfo item = new MenuInfo();
                ArrayList<Object> objArray = menuList.get(i);

                item.index = (String)objArray.get(MENU_INDEX);
                item.name = (String)objArray.get(MENU_NAME);
                item.shortName = (String)objArray.get(MENU_SHORTNAME);
                item.formName = (String)objArray.get(MENU_FORMNAME);
                item.formNick = (String)objArray.get(MENU_FORMNICK);
                item.loginLevel = (Integer)objArray.get(MENU_LOGINLEVEL);
                item.landFormName = (String)objArray.get(MENU_LAND);

                // Flag columns are Integers where 0 means false and any other value means true;
                // for example, a row with 0 at index 6 and 1 at index 7 yields custom false and
                // popup true.
                if((Integer)objArray.get(MENU_CUSTOM) == 0)
                    item.custom = false;
                else
                    item.custom = true;

                if((Integer)objArray.get(MENU_POPUP) == 0)
                    item.popup = false;
                else
                    item.popup = true;

                if((Integer)objArray.get(MENU_TEST) == 0)
                    item.test = false;
                else
                    item.test = true;

                strFile = (String)objArray.get(MENU_VIEWINDEX);

                // Maps the view-slot name to a ScreenManager slot; a missing value or any
                // unrecognized name, such as "ViewSide", falls back to ViewMain.
                if(strFile != null)
                {
                    if(strFile.equals("ViewNone"))
                        item.viewIndex = ScreenManager.ViewSlot.ViewNone;
                    else if(strFile.equals("ViewMain"))
                        item.viewIndex = ScreenManager.ViewSlot.ViewMain;
                    else if(strFile.equals("ViewMainSearch"))
                        item.viewIndex = ScreenManager.ViewSlot.ViewMainSearch;
                    else if(strFile.equals("ViewMainSearchTicker"))
                        item.viewIndex = ScreenManager.ViewSlot.ViewMainSearchTicker;
                    else if(strFile.equals("ViewAll"))
                        item.viewIndex = ScreenManager.ViewSlot.ViewAll;
                    else
                        item.viewIndex = ScreenManager.ViewSlot.ViewMain;
                }
                else
                    item.viewIndex = ScreenManager.ViewSlot.ViewMain;

                // Only form names longer than one character are indexed by form, so an empty or
                // single-character name leaves the row out of formMenus.
                if (item.formName.length() > 1) {
                    formMenus.put(item.formName, item);
                }

                // A repeated index replaces the earlier entry in menuInfos, while rootMenu keeps
                // both rows; rootMenu.m_arrMenus must already exist before this call.
                menuInfos.put(item.index, item);
                rootMenu.m_arrMenus.add(item);
            }

            fileData = axFile.readFile(this.context, "ThreeTempo", "ThreeTempo", menuListFile);
            if(fileData == null)
            {
                AssetManager am = this.context.getAssets();
                InputStream is = am.open(assetFolder + "/" + menuListFile);
                if(is == null)
                    return;

                fileData = readStream(is);
                is.close();
            }

            strFile = new String(fileData, charsetName);
            jsonObject = new JSONObject(strFile);
            HashMap<String, Object> groupHash = TextUtils2.convertJSONtoHash(jsonObject);

            Set<Entry<String, Object>> hashSet = groupHash.entrySet();
            Iterator<Entry<String, Object>> iter = hashSet.iterator();

            // Each top-level key of menuList.json is a group name whose value must be a group
            // object; the iteration order follows the HashMap, not the file.
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                String groupStr = (String)entry.getKey();
                HashMap<String, Object> tmpHash = (HashMap<String, Object>)entry.getValue();
                MenuNode node = parseGroup(tmpHash, menuInfos);
                groupMenus.put(groupStr, node);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

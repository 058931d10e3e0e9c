/*
 * Tree node with a title, a description, child nodes and menu entries; both lists start empty so
 * callers can add to them without null checks.
 */
package app.bytes;

import java.util.ArrayList;

import app.config.MenuInfo;

public class MenuNode {
	public String m_strMenuDescription;
	public String m_strTitle;
	public ArrayList<MenuNode> m_arrSubLists = null;
	public ArrayList<MenuInfo> m_arrMenus = null;

	public MenuNode() {
		m_arrSubLists = new ArrayList<MenuNode>();
		m_arrMenus = new ArrayList<MenuInfo>();
	}

}

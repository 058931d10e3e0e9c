/*
 * Hosts several sub-screens, each a sized LinearLayout, inside a scroll view. Their shared body
 * runs vertically, or horizontally when the properties data holds Orientation=Horizontal. Callers
 * register screens with lu_addView and name real-time controls with lu_setRtsCtrl, then call
 * lu_createView, which posts to a handler. On that message, each screen whose name contains HH
 * gets a view, a key and an attached map. Named controls are then gathered from every screen, and
 * visible screens are sent a subRefresh trigger. Pushed real-time data goes to the gathered
 * controls, while most generic form methods do nothing.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import app.bytes.TextUtils2;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class axScrollView extends AxisForm 
{
	private final static int HANDLER_KEY_CREATE_VIEW = 1;

	private Context m_pContext = null;
	private Rect m_pRect = null;

	private ScrollView m_pScrollView = null;
	private LinearLayout m_pBodyView = null;

	private int m_nOrientation = LinearLayout.VERTICAL;
	/**
	 * Screens in lu_addView order, which is the order their views join the body and the order they
	 * are refreshed and closed.
	 */
	private ArrayList<MapInfo> m_arrFormInfo = new ArrayList<MapInfo>();
	/**
	 * Control names from lu_setRtsCtrl, searched for in every screen when views are created.
	 */
	private ArrayList<String> m_arrRtsCtrlName = new ArrayList<String>();
	/**
	 * Controls found by findRtsCtrl that receive pushed data. Only lu_clearView empties it, so
	 * each further lu_createView appends what it finds again.
	 */
	private ArrayList<AxisForm> m_arrRtsCtrl = new ArrayList<AxisForm>();
	
	private Handler m_pHandler = null;
		
	/**
	 * One registered screen: its name, its pixel size, its visibility, the key returned when its
	 * view is created (-1 before that) and that view.
	 */
	private class MapInfo
	{
		private String 			m_strMapName 	= "";
		private Rect			m_pRect			= null;
		private int				m_nKey			= -1;
		private boolean 		m_bVisible 		= false;
		private ViewGroup 		m_pView 		= null;

		public MapInfo(String mapName, int width, int height, boolean visible)
		{
			m_strMapName	= mapName;
			m_pRect 		= new Rect(0, 0, width, height);
			m_bVisible 		= visible;
		}

		public int getKey()
		{
			return m_nKey;
		}

		public String getMapName()
		{
			return m_strMapName;
		}

		public Rect getRect()
		{
			return m_pRect;
		}

		public boolean getVisible()
		{
			return m_bVisible;
		}

		public void setKey(int key)
		{
			m_nKey = key;
		}

		public void setRect(int width, int height)
		{
			m_pRect = new Rect(0, 0, width, height);

			// the view exists only after createView()
			if(m_pView == null)
				return;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m_pRect.width(), m_pRect.height());
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins(0, 0, 0, 0);

			m_pView.setLayoutParams(params);
			m_pView.requestLayout();
		}

		/**
		 * Applies the stored visibility to the new view, so lu_setViewVisible calls made before
		 * creation still take effect.
		 */
		public void setView(ViewGroup view)
		{
			m_pView = view;
			m_pView.setVisibility(m_bVisible ? View.VISIBLE : View.GONE);
		}

		public void setVisible(boolean visible)
		{
			m_bVisible = visible;

			// Before the view exists only the flag changes. GONE rather than INVISIBLE means a
			// hidden screen takes no space in the body.
			if(m_pView != null)
				m_pView.setVisibility(m_bVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Changes only the first screen with that name. Visibility also decides which screens
	 * lu_onSubRefresh triggers.
	 */
	public void lu_setViewVisible(String mapName, boolean visible)
	{
		for(MapInfo info : m_arrFormInfo)
		{
			if(info.getMapName().equals(mapName))
			{
				info.setVisible(visible);
				break;
			}
		}
	}

	/**
	 * Creation runs later on the handler's looper thread, not within this call, so the views do
	 * not exist yet when it returns.
	 */
	public void lu_createView()
	{
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}
	
	public axScrollView(Context context, foLayoutProperties properties, Rect rect) 
	{
		super(context, properties, rect);
		
		m_pContext = context;
		m_pRect = rect;
		
		m_pHandler = new Handler()
		{
			 @Override
			 public void handleMessage(Message msg)
			 {				 
				 switch(msg.what)
				 {
				 	case HANDLER_KEY_CREATE_VIEW:
				 		createChildView();
				 		break;
				 }
			 }
		};
		
		MainActivity.sharedActivity().getManagementScreen().startCustomObjectFormTrack(this);

		// 1. properties의 data 추출( orientation )
		this.setProperties(properties);
		// 2. scrollView에 view를 담는 본문 View 생성.
		createScrollView();
	}

	private void createChildView()
	{
		if(m_pBodyView == null)
			return;

		for(int index = 0; index < m_arrFormInfo.size(); index++)
		{
			MapInfo info = m_arrFormInfo.get(index);
			if(info != null)
			{
				// Only screens whose name contains HH get a view and a key. Others keep key -1,
				// which findRtsCtrl on the next line still uses for its lookup.
				if(info.getMapName().contains("HH"))
					createView(info);

				findRtsCtrl(info);
			}
		}

		// Runs after all views are added, so newly created visible screens get their first
		// subRefresh.
		lu_onSubRefresh();
	}
	
	private void createScrollView()
	{
		m_pBodyView = new LinearLayout(m_pContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		m_pBodyView.setLayoutParams(params);
		
		m_pBodyView.setBackgroundColor(Color.TRANSPARENT);
		m_pBodyView.setBackgroundColor(Color.WHITE);
		
		// m_nOrientation is applied only here, so setProperties must run before createScrollView;
		// a later change does not reorient the body.
		m_pBodyView.setOrientation(m_nOrientation);
		
		m_pScrollView = new ScrollView(m_pContext);
		// The scroll view takes the object's full rect and is returned by getView as the object's
		// root. The body inside it wraps its content, so when vertical its height is the sum of
		// the visible screens' heights.
		FrameLayout.LayoutParams scrParams = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.TOP | Gravity.LEFT);
		scrParams.setMargins(0, 0, 0, 0);
		m_pScrollView.setLayoutParams(scrParams);
		
		m_pScrollView.setBackgroundColor(Color.TRANSPARENT);
		m_pScrollView.setBackgroundColor(Color.WHITE);

		// Scroll Bar
		m_pScrollView.setHorizontalScrollBarEnabled(false);
		m_pScrollView.setVerticalScrollBarEnabled(false);

		// Fading Edge
		m_pScrollView.setFadingEdgeLength(0);

		m_pScrollView.addView(m_pBodyView);
	}
	
	private void findRtsCtrl(MapInfo info)
	{
		if(info == null)
			return;
		
		for(int index = 0; index < m_arrRtsCtrlName.size(); index++)
		{
			String strName = m_arrRtsCtrlName.get(index);

			// Looks up the named control in the form attached under the screen's key. Names not
			// found are skipped, and a name found in several screens is added once per screen.
			AxisForm obForm = TextUtils2.getObjectForm(this, info.getKey(), strName);
			if(obForm != null)
			{
				m_arrRtsCtrl.add(obForm);
			}
		}
	}
	
	private void setProperties(foLayoutProperties properties)
	{
		m_nOrientation = LinearLayout.VERTICAL;
		m_arrFormInfo.clear();

		String strOri = "";
		String strData = properties.m_data;
		final String PARA = ":";
		final String COLON = "=";

		if(strData != null && strData.length() > 0)
		{
			try
			{
				// Example: Orientation=Horizontal:Other=1 splits into Orientation=Horizontal and
				// Other=1. Only the Orientation pair is read, with its value trimmed, and if it
				// appears more than once the last one wins.
				String[] arr = properties.m_data.split(PARA);
				for(int index = 0; index < arr.length; index++)
				{
					String[] arrResult = arr[index].split(COLON);
					if(arrResult[0].equals("Orientation"))
					{
						if(arrResult.length > 1 && arrResult[1] != null)
							strOri = arrResult[1].trim();
					}
				}
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		// Any value other than exactly Horizontal, or no data at all, leaves the body vertical.
		if(strOri != null && strOri.equals("Horizontal"))
			m_nOrientation = LinearLayout.HORIZONTAL;
		else
			m_nOrientation = LinearLayout.VERTICAL;
	}

	/**
	 * Views go into the body layout, not the scroll view itself, which can hold only one child.
	 * Null views, and calls made before the body exists, are ignored.
	 */
	public void addView(View view)
	{
		if(view == null)
			return;
		
		if(m_pBodyView != null)
			m_pBodyView.addView(view);
	}
	
	public void removeView(View view)
	{
		if(view == null)
			return;

		if(m_pBodyView != null)
			m_pBodyView.removeView(view);
	}
	
	public void removeAllViews()
	{
		if(m_pBodyView != null)
			m_pBodyView.removeAllViews();
	}

	/**
	 * Replaces the name list. Parts are not trimmed after the comma split, so the text A, B yields
	 * A and B with a leading space; null or blank input leaves the list empty.
	 */
	public void lu_setRtsCtrl(String rtsCtrl)
	{
		m_arrRtsCtrlName.clear();

		if(rtsCtrl == null || rtsCtrl.trim().length() < 1)
			return;

		String strObjName = rtsCtrl.trim();
		String[] strArr = strObjName.split(",");
		if(strArr != null)
		{
			for(int index = 0; index < strArr.length; index++)
				m_arrRtsCtrlName.add(strArr[index]);
		}
	}

	/**
	 * Closes each screen's view under its key first, then drops the gathered controls, the body's
	 * children and the registrations. Rebuilding needs lu_addView and lu_createView again.
	 */
	public void lu_clearView()
	{
		for(MapInfo info : m_arrFormInfo)
			closeView(info.m_nKey, info.m_pView);
		m_arrRtsCtrl.clear();
		removeAllViews();
		m_arrFormInfo.clear();
	}

	public void lu_addView(String mapName, int width, int height, boolean visible)
	{
		// Width and height pass through the shared layout's conversion before storing, the same
		// conversion lu_setRectView uses. Nothing is created until lu_createView.
		int mapWidth = (int)AxisLayout.sharedLayout().convertToWidth(width);
		int mapHeight = (int)AxisLayout.sharedLayout().convertToHeight(height);
		m_arrFormInfo.add(new MapInfo(mapName, mapWidth, mapHeight, visible));
	}
	
	/**
	 * Resizes the first screen with that name. Its view is updated at once if it exists; otherwise
	 * the new size is used when the view is created.
	 */
	public void lu_setRectView(String mapName, int rectW, int rectH)
	{
		for(int index = 0; index < m_arrFormInfo.size(); index++)
		{
			MapInfo info = m_arrFormInfo.get(index);
			if(info == null)
				continue;

			if(info.getMapName().equals(mapName))
			{
				int width = (int) AxisLayout.sharedLayout().convertToWidth(rectW);
				int height = (int) AxisLayout.sharedLayout().convertToHeight(rectH);
				info.setRect(width, height);
				m_pScrollView.requestLayout();
				break;
			}
		}
	}
	
	/**
	 * Returns the new key, or -1 for null. Visibility is applied before the key is set, and the
	 * map is attached to the key before the layout joins the body.
	 */
	public int createView(MapInfo info)
	{
		if(info == null)
			return -1;
		
		Rect rect = info.getRect();
		LinearLayout layout = new LinearLayout(m_pContext);
		layout.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.width(), rect.height());
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.setMargins(0, 0, 0, 0);
		
		layout.setLayoutParams(params);
		
		info.setView(layout);
		// The key returned by the inherited createView(Rect, ViewGroup) identifies this screen for
		// attachForm, sendKeyTrigger and closeView.
		info.setKey(createView(rect, layout));
		
		attachForm(info.getKey(), info.getMapName());
		
		addView(layout);
		
		return info.getKey();
	}

	@Override
	public View getView()
	{
		return m_pScrollView;
	}

	/**
	 * The generic form methods from here on are empty or return null, 0 or false. Data reaches the
	 * screens only through the push methods and subRefresh triggers.
	 */
	@Override
	public void timeout(int key) 
	{		
	}

	@Override
	public void setData(byte data[], int index, int key) 
	{
	}

	@Override
	public void setFocus() 
	{
	}	
	
	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public void setData(String data, boolean more) 
	{
	}

	@Override
	public void setAllData(String data)
	{
	}
	
	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}
	
	@Override
	public String getItemData(int r, int c) {
		return (String) null;
	}

	@Override
	public void insert(int position, String str) {
	}

	@Override
	public void remove(int position) {
	}

	@Override
	public void setItemData(String data, int r, int c, boolean refresh) {
	}

	// Layout 속성관리
	@Override
	public void setRect(Rect r) {
	}

	@Override
	public Rect getRect(boolean actual) {
		return (Rect) null;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setVisible(boolean bVisible) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void refresh() {
	}
	
	@Override
	public void setTextColor(long color) {
		
	}

	@Override
	public void setBackColor(long color) {
		
	}
	
	@Override
	public long getTextColor() {

		return 0;
	}

	@Override
	public long getBackColor() {
		
		return 0;
	}

	// Form 속성 관리
	@Override
	public void setDomino() {
	}

	@Override
	public void reload() {
	}

	/**
	 * Scrolls back to the top, then sends subRefresh with empty data to each visible screen in
	 * registration order.
	 */
	public void lu_onSubRefresh()
	{
		if(m_pScrollView != null)
			m_pScrollView.scrollTo(0, 0);

		for(MapInfo info : m_arrFormInfo)
		{
			if(info.getVisible())
			{
				sendKeyTrigger(info.getKey(), "subRefresh", "");
				// After the screen named HH230110, the calling thread sleeps 100 ms before the
				// next trigger. When reached from lu_createView that is the handler's looper
				// thread, which stays blocked meanwhile.
				if(info.getMapName().equals("HH230110"))
				{
					try
					{
						Thread.sleep(100);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Packs the key, event name and data into a three-element argument array and passes it with
	 * message code 135 to this form's OnObjectEvent.
	 */
	public void sendKeyTrigger(int key, String evtName, String data)
	{
		Message msg = new Message();
		msg.what = 135;

		AxisEvents.evArgs  args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = key;
		args.m_obj[1] = evtName;
		args.m_obj[2] = data;

		msg.obj = args;

		OnObjectEvent(msg, this);
	}

	@Override
	public void pushData(String strData)
	{
		// Each push goes unchanged to every gathered control. Before lu_createView, or after
		// lu_clearView, the list is empty and pushes are dropped.
		for(int index = 0; index < m_arrRtsCtrl.size(); index++)
			m_arrRtsCtrl.get(index).pushData(strData);
	}

	@Override
	public void pushItemData(String strData, int r, int c)
	{
		for(int index = 0; index < m_arrRtsCtrl.size(); index++)
			m_arrRtsCtrl.get(index).pushItemData(strData, r, c);
	}

	@Override
	public void pushObject(String key, ArrayList<AxisPush> fields, AxisPush push)
	{
		for(int index = 0; index < m_arrRtsCtrl.size(); index++)
			m_arrRtsCtrl.get(index).pushObject(key, fields, push);
	}

	@Override
	public void setLayout(Rect rect, boolean redraw)
	{
	}

	@Override
	public String getGridHeader() {
		
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		
		return 0;
	}

	@Override
	public void setGridHeader(String header) {
		
	}

	@Override
	public void clear() 
	{
	}
	
	@Override
	public void free()
	{
		// Closes every registered screen's view but leaves the lists and the body's children as
		// they are.
		for(MapInfo info : m_arrFormInfo)
			closeView(info.m_nKey, info.m_pView);
	}
}

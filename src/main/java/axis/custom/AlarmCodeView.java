/*
 * Lists the logged-in user's alarm conditions and lets each one be switched on or off, edited or
 * deleted. The constructor builds a host FrameLayout and posts a message so that form HH330000 is
 * attached later and its back button, list and add button get wired up. Server replies arrive in
 * onStream and are re-posted to the handler with a 100 ms delay. A query reply is parsed into the
 * shared QuoteCache, which the adapter and row views read. An edit reply triggers a reload unless
 * the last request was a switch on or off, which m_strEditGubn records.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.custom.define.AxisCustom;
import axis.form.customs.axListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.bytes.TextUtils2;
import app.bytes.QuoteCache;
import app.bytes.HistoryManager;
import app.config.AlarmCondition;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class AlarmCodeView extends AxisCustom {
    
    // 핸들러 메시지 구분자
    private static final int HANDLER_KEY_CREATE_VIEW 	= 1;
    private static final int HANDLER_KEY_ALARM_SEARCH 	= 2;
    private static final int HANDLER_KEY_ALARM_EDIT 	= 3;
    
    // TR 응답 구분자
    private static final byte TRKEY_ALARM_SEARCH = 0x10;
    private static final byte TRKEY_ALARM_EDIT   = 0x11;
    
    ///////알람 조회 INBLOCK ///////
	private static final String TR_ALARM_PIPOPQRY			= "PIPOPQRY";
    
	///////알람 편집 INBLOCK ///////
	private static final String TR_ALARM_PIPOPSET			= "PIPOPSET";
    
    /**
     * Pixel sizes scaled once per instance by AxisLayout, so every row built later shares the same
     * values.
     */
    private final int NAME_LAYOUT_HEIGHT	= (int) AxisLayout.sharedLayout().convertToHeight(70);
    private final int NAME_LAYOUT_LEFT		= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int NAME_LAYOUT_RIGHT		= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int NAME_LINE_HEIGHT		= (int) AxisLayout.sharedLayout().convertToHeight(2);
    private final int CODITION_LAYOUT_HEIGHT= (int) AxisLayout.sharedLayout().convertToHeight(160);
    private final int CODITION_LAYOUT_LEFT  = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int CODITION_LAYOUT_TOP	= (int) AxisLayout.sharedLayout().convertToHeight(15);
    private final int CODITION_LAYOUT_RIGHT	= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int CODITION_LAYOUT_BOTTOM= (int) AxisLayout.sharedLayout().convertToHeight(10);
    private final int CODITION_LINE_HEIGHT	= (int) AxisLayout.sharedLayout().convertToHeight(2);
    private final int ADD_LAYOUT_HEIGHT	    = (int) AxisLayout.sharedLayout().convertToHeight(77);
    private final int GUBN_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth(130);
    private final int GUBN_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(47);
    private final int NAME_LEFT	            = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int NAME_RIGHT			= (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int EDIT_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth(68);
    private final int EDIT_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(47);
    private final int CODITION_TOP	        = (int) AxisLayout.sharedLayout().convertToHeight(15);
    private final int CODITION_RIGHT		= (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int CODITION_BOTTOM		= (int) AxisLayout.sharedLayout().convertToHeight(15);
    private final int DELETE_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth(40);
    private final int DELETE_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(40);
    private final int ADD_WIDTH	            = (int) AxisLayout.sharedLayout().convertToWidth(180);
    private final int ADD_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(47);
    
    /**
     * Name of the form attached to the host view in getObjects. The three names below must match
     * objects inside that form, or getObject returns null and that control is simply left unwired.
     */
    private static final String FORM_NAME	= "HH330000";
	private static final String m_strBefore	= "btBefore";
	private static final String m_strListView = "ojListView";
	private static final String m_strAdd	= "btAdd";
    
    /**
     * Index returned by createView. It is needed by every later form call: closeView in free, and
     * triggerToForm in onAdd and onEdit.
     */
    private int			m_nFormIndex	= -1;
	private Context		m_pContext		= null;
	private Rect		m_Rect			= null;
	
	private axButton		 m_pBefore	= null;
	private axListView		 m_pList	= null;
	/**
	 * Adapter bound to the form's list. It keeps no rows of its own and reads QuoteCache on every
	 * call.
	 */
	private axAlarmCodeAdapter m_pAdapter = null;
	private axButton		 m_pAdd	= null;
	
	/**
	 * Root view returned by getView. It is created in subViewSetting and must exist before
	 * getObjects runs, since getObjects returns early when it is null.
	 */
	private FrameLayout m_SubView = null;
    
    /**
     * Raw font size for the property block of axButton and axCheck. The two sizes below are
     * converted from points to pixels and applied with COMPLEX_UNIT_PX instead.
     */
    private static final int FONT_SIZE              = 25;
    
    private static final String FONT_NAME =	"나눔바른고딕";
    
    private final int FONT_SIZE_HEAD	    = AxisFont.getInstance().getFontSizePixelsFromPoints(30);
    private final int FONT_SIZE_NAME	    = AxisFont.getInstance().getFontSizePixelsFromPoints(26);
    private Typeface  m_pTypeFace			= null;
    
    /**
     * Created in initialize, before the first sendEmptyMessage in the constructor, which would
     * fail on a null handler. A no-argument Handler binds to the looper of the thread that creates
     * it.
     */
    private Handler m_pHandler	= null;
    
    /**
     * One-letter code of the last edit request, set in lu_requestTR_edit before sending.
     * dispatch_edit reads it to decide whether to reload, then resets it to empty.
     */
    private String	m_strEditGubn = "";
    
    /**
     * The order matters: initialize creates the handler and subViewSetting creates m_SubView. Only
     * then is the create message posted, so getObjects runs on a later loop pass with both in
     * place. The instance is registered with the screen manager here and unregistered in free.
     */
    public AlarmCodeView(Context context, Rect rect) {
        super(context, rect);
        
        initialize();
        subViewSetting(context, rect);
        m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
        MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
    }
    
    /**
     * Handles an edit reply. A null or empty reply is ignored and leaves m_strEditGubn unchanged.
     * Otherwise any code other than R or S (for example D from a delete) reloads the whole list. R
     * and S are skipped because onOn and onOff already updated the row's data and buttons locally.
     */
    private void dispatch_edit(byte[] results)
	{
		if(results == null) return;
		
		try
		{
			if(results.length < 1) return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(m_strEditGubn != null && !m_strEditGubn.trim().equals("R") && !m_strEditGubn.trim().equals("S"))
		{
			lu_requestTR_refresh();
		}
		
		// The code is cleared after every non-empty reply, so a later reply cannot reuse it.
		m_strEditGubn = "";
	}
    
    /**
     * Parses a query reply into QuoteCache. Bytes 80 to 83 hold a text record count, and records
     * start at byte 84 and are 475 bytes apart. For a count of 3, records are read at offsets 84,
     * 559 and 1034.
     */
    private void dispatch_refresh(byte[] results)
    {
        try
		{
			// The cache is cleared before any check. A null, short, blank-count or zero-count
			// reply therefore leaves an empty list rather than stale rows.
			QuoteCache.getInstance().clear();
			if(results == null || results.length < 1) return;
            
			String strCount = TextUtils2.getSubByteToString(results, 80, 4).trim();
            
			// A blank count field means no records, and the method returns with the cache empty.
			if(strCount == null || strCount.trim().length() < 1) return;
            
			// A count that is not numeric throws NumberFormatException, which the catch below
			// absorbs. The cache stays cleared.
			int nCount = Integer.parseInt(strCount);
            
            if(nCount < 1) return;
			// Start of the first record, right after the 80 leading bytes and the 4-byte count.
			int nOffset = 84;
            
			for(int nIndex = 0; nIndex < nCount; nIndex++)
			{
                // QuoteCache reads one record from the reply at nOffset. A reply shorter than
                // count records would throw, which the catch absorbs, keeping the records added so
                // far.
                QuoteCache.getInstance().add(results, nOffset);
				nOffset += 475;
			}
            
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Looks up a named object inside the attached form by sending message code 133 with the name
     * in obj and the form index in arg1. The result is returned only if the receiver replaced obj
     * with an AxisForm. If obj is left as the name string, the result is null.
     */
    private AxisForm getObject(int nFormIndex, String strName)
    {
        AxisForm pForm = null;
        Message message = new Message();
        message.what = 133;
        message.obj = strName;
        message.arg1 = nFormIndex;
        m_custom.OnMessage(message);
        if (message.obj instanceof AxisForm) {
            pForm = (AxisForm) message.obj;
        }
        
        return pForm;
    }
    
    /**
     * Creates the form view inside m_SubView, attaches HH330000 and wires its controls. If
     * attaching fails, nothing is wired and every control field stays null.
     */
    private void getObjects() {
        if(m_SubView== null) return;

        m_nFormIndex = m_custom.createView(m_Rect, m_SubView);

        if (!m_custom.attachForm(m_nFormIndex, FORM_NAME)) {
            return;
        }

        m_pBefore = (axButton) getObject(m_nFormIndex, m_strBefore);
        if (m_pBefore != null)
        {
            // Only OnObject does anything. Event code 101 from the back button goes to the
            // activity's back handling. The other interface methods return neutral defaults.
            m_pBefore.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
                public boolean getWait() {
                    return false;
                }
                
                public boolean attachForm(int nFormIndex, String strFormName) {
                    return false;
                }
                
                public void closeView(int nFormIndex, ViewGroup pGroup) {
                }
                
                public int createView(Rect rect, ViewGroup pGroup) {
                    return 0;
                }
                
                public Object getObject(String name) {
                    return null;
                }
                
                public Message OnObject(Message message, Object object) {
                    int what = message.what;
                    switch(what) {
                        case 101:
                            MainActivity.sharedActivity().onBackPressed();
                            break;
                    }
                    return null;
                }
            });
        }
        

        m_pList = (axListView) getObject(m_nFormIndex, m_strListView);
        if (m_pList != null)
        {
            // The adapter is created only when the list object exists. lu_clear and lu_refresh
            // check for null, so a missing list makes them no-ops.
            m_pAdapter = new axAlarmCodeAdapter();
            m_pList.setAdapter(m_pAdapter);
        }
        
        m_pAdd = (axButton) getObject(m_nFormIndex, m_strAdd);
        if (m_pAdd != null)
        {
            // Event code 101 from the add button calls onAdd, which asks the form to show its code
            // view.
            m_pAdd.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
                public boolean getWait() {
                    return false;
                }
                
                public boolean attachForm(int nFormIndex, String strFormName) {
                    return false;
                }
                
                public void closeView(int nFormIndex, ViewGroup pGroup) {
                }
                
                public int createView(Rect rect, ViewGroup pGroup) {
                    return 0;
                }
                
                public Object getObject(String name) {
                    return null;
                }
                
                public Message OnObject(Message message, Object object) {
                    int what = message.what;
                    switch(what) {
                        case 101:
                            onAdd();
                            break;
                    }
                    return null;
                }
            });
        }
    }
    
    /**
     * Loads the named font and creates its style-0 (normal) variant, then builds the handler that
     * runs view creation and reply parsing on the handler's thread.
     */
    private void initialize()
    {
        this.m_pTypeFace			= AxisFont.getInstance().getFont(FONT_NAME, 0, 0);
        // Typeface.create with style 0 gives the normal style of the loaded family. If the family
        // is null, the platform default is used.
        this.m_pTypeFace            = Typeface.create(m_pTypeFace,0);
        
        m_pHandler = new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                switch(msg.what)
                {
                    case HANDLER_KEY_CREATE_VIEW:
                    {	// 서브화면 생성
                        getObjects();
                    }
                        break;
                        
                    // Parses first, then notifies the adapter. The list redraws even when parsing
                    // returned early with an emptied cache.
                    case HANDLER_KEY_ALARM_SEARCH:
                    {
                        byte[] lpBaseByte = (byte[])msg.obj;
                        dispatch_refresh(lpBaseByte);
                        lu_refresh();
                    }
                        break;
                        
                    case HANDLER_KEY_ALARM_EDIT:
                    {
                        byte[] lpBaseByte = (byte[])msg.obj;
                        dispatch_edit(lpBaseByte);
                    }
                        break;
                }
            }
        };
        
    }
    
    /**
     * Closes the form view and drops the control references. After this, lu_clear and lu_refresh
     * do nothing except clear QuoteCache, because they null-check the list and adapter. The screen
     * manager stops tracking this instance.
     */
    public void free()
    {
        m_custom.closeView(m_nFormIndex, m_SubView);
        m_pBefore 	= null;
        m_pList 	= null;
        m_pAdapter 	= null;
        m_pAdd		= null;
        m_SubView = null;
        MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
    }
    
    public View getView()
    {
        return this.m_SubView;
    }
    
    /**
     * Empties the list object and the shared cache, then notifies the adapter so no row keeps
     * pointing at a removed cache entry.
     */
    public void lu_clear() {
        if (m_pList != null) m_pList.clear();
        QuoteCache.getInstance().clear();
        if (m_pAdapter != null) m_pAdapter.notifyDataSetChanged();
    }
    
    public void lu_refresh() {
        if (m_pAdapter != null) m_pAdapter.notifyDataSetChanged();
    }
    
    /**
     * Deletes a condition by sending the edit request with code D. dispatch_edit reloads the list
     * after its reply.
     */
    public void lu_requestTR_delete(String strCode) {
        lu_requestTR_edit("D", strCode);
    }
    
    /**
     * Sends the edit request. Null or empty arguments send nothing and leave m_strEditGubn
     * unchanged. The code is stored before sending so the reply handler can see it.
     */
    public void lu_requestTR_edit(String strGubn, String strCode) {
        if (strGubn == null || strGubn.length() < 1) return;
        if (strCode == null || strCode.length() < 1) return;
        
        StringBuffer buffer = new StringBuffer();
        
        if (strGubn != null && strGubn.trim().length() > 0) {
            buffer.append(ObjectUtils.convertStringToNString(strGubn.trim(), 1, true));
            m_strEditGubn = strGubn.trim();
        } else {
            buffer.append(ObjectUtils.convertStringToNString("", 1, true));
            m_strEditGubn = "";
        }
        
        // The user id field is 62 wide, the same as in the query request. A missing or blank user
        // id is sent as an empty field of that width.
        String m_strUserID = axLogin.sharedService().m_user;
        
        // Fixed-width fields in order: code 1, user 62, condition code 12, then fifteen further
        // fields of widths 1, 5, 1, 1, 9, 1, 9, 1, 9, 1, 9, 1, 1, 1, 1. The widths add up to 126,
        // and the order must not change.
        buffer		.append(m_strUserID != null && m_strUserID.trim().length() > 0 ? ObjectUtils.convertStringToNString(m_strUserID.trim(), 62, true) : ObjectUtils.convertStringToNString("", 62, true) )
        .append(strCode != null && strCode.trim().length() > 0 ? ObjectUtils.convertStringToNString(strCode.trim(), 12, true) : ObjectUtils.convertStringToNString("", 12, true) )
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("00000", 5, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("", 9, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("", 9, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("", 9, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("", 9, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        .append(ObjectUtils.convertStringToNString("0", 1, true))
        ;
        // The bytes come from String.getBytes with the platform default charset.
        TextUtils2.requestTR(m_custom,TRKEY_ALARM_EDIT, TR_ALARM_PIPOPSET, buffer.toString().getBytes(), 0);
    }
    
    /**
     * Switches a condition off by sending the edit request with code S. Its reply does not reload
     * the list.
     */
    public void lu_requestTR_off(String strCode) {
        lu_requestTR_edit("S", strCode);
    }
    
    /**
     * Switches a condition on by sending the edit request with code R. Its reply does not reload
     * the list.
     */
    public void lu_requestTR_on(String strCode) {
        lu_requestTR_edit("R", strCode);
    }
    
    /**
     * Clears the list first so old rows are gone while the request is pending. It then sends the
     * query with the user id as its only field, 62 wide, and the reply goes to dispatch_refresh.
     */
    public void lu_requestTR_refresh() {
        lu_clear();
        
        StringBuffer buffer = new StringBuffer();
        
        String m_strUserID = axLogin.sharedService().m_user;
        buffer	.append(ObjectUtils.convertStringToNString(m_strUserID != null && m_strUserID.trim().length() > 0 ? m_strUserID.trim() : "", 62, true))
        ;
        TextUtils2.requestTR(m_custom,TRKEY_ALARM_SEARCH, TR_ALARM_PIPOPQRY, buffer.toString().getBytes(), 0);
    }
    
    /**
     * Asks the attached form to show its code view. It does nothing here if the form index is
     * still -1.
     */
    public void onAdd() {
        TextUtils2.triggerToForm(m_custom, m_nFormIndex, "showCodeView", "");
    }
    
    public void onAlert(String strMessage) {
    }
    
    public void onNotice(String strNotice) {
    }
    
    public void onPush(String strKey, ArrayList<AxisPush> pushList, AxisPush push) {
    }
    
    /**
     * Hands reply bytes to the handler with a 100 ms delay instead of parsing here, so parsing and
     * list updates run on the handler's thread.
     */
    public void onStream(AxisStream stream, byte[] data, int nLength)
    {
        Message message       = null;
        
		switch (stream.unit) {
			case TRKEY_ALARM_SEARCH:
			{
                message = new Message();
                message.what = HANDLER_KEY_ALARM_SEARCH;
                message.obj = data;
                m_pHandler.sendMessageDelayed(message, 100);
			}
                break;
                
			case TRKEY_ALARM_EDIT:
			{
				message = new Message();
                message.what = HANDLER_KEY_ALARM_EDIT;
                message.obj = data;
                m_pHandler.sendMessageDelayed(message, 100);
			}
                break;
		}
    }
    
    public void onTrigger(String command, String arg, int nIndex) {
    }
    
    /**
     * Creates the root FrameLayout sized to rect and placed by top and left margins, so the rect's
     * origin becomes the view's offset in a parent FrameLayout.
     */
    public void subViewSetting(Context context, Rect rect)
    {
        this.m_pContext = context;
        this.m_Rect		= rect;
        
        m_SubView 		= new FrameLayout(m_pContext);
        
        FrameLayout.LayoutParams	params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), (Gravity.TOP|Gravity.LEFT));
        params.topMargin = m_Rect.top;
        params.leftMargin = m_Rect.left;
        
        m_SubView.setLayoutParams(params);
        m_SubView.setBackgroundColor((int) AxisColor.getColor(0x0));
    }
    
    public void timeout(int nKey) {
    }
    
    /**
     * Any command whose text ends in "refresh" reloads the list. Other commands are ignored.
     */
    public void trigger(String command, String arg) {
        if(command.endsWith("refresh")) {
            lu_requestTR_refresh();
        }
    }

    /**
     * Adapter over the shared QuoteCache. Count and items are read live, so it must be notified
     * after every cache change, as lu_clear and the search handler do.
     */
    public class axAlarmCodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return QuoteCache.getInstance().size();
        }

        @Override
        public Object getItem(int position) {
            return QuoteCache.getInstance().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is built and tagged only when no recycled view is given. A recycled view is
         * re-bound with setData, which also replaces its tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            if (convertView == null) {
                AlarmCondition data = QuoteCache.getInstance().get(position);

                if (data != null) {
                    view = new axAlarmItemView(m_pContext, position);
                    view.setTag(data);
                }
            }
            else {
                view = convertView;
                axAlarmItemView itemView = (axAlarmItemView) view;
                itemView.setData(position);
            }

            return view;
        }
    }

    /**
     * One list row: a white name strip (on/off check, name text, edit button), a divider, a white
     * condition strip (condition text, delete button), and a second divider. The row's
     * AlarmCondition is kept in the view tag, and every action reads it from there.
     */
    public class axAlarmItemView extends LinearLayout {
        public LinearLayout m_pNameLayout = null;
        public LinearLayout m_pNameLineLayout = null;
        public LinearLayout m_pCoditionLayout = null;
        public LinearLayout m_pCoditionLineLayout = null;

        private axCheck  m_ckGubn = null;
        private TextView m_tvName = null;
        private axButton m_btEdit = null;
        private TextView m_tvCodition = null;
        private axButton m_btDelete= null;

        /**
         * The four strips are created before the widgets, because each make method adds its widget
         * into m_pNameLayout or m_pCoditionLayout. setData runs last, once every widget exists.
         */
        public axAlarmItemView(Context context, int index) {
            super(context);

            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            setBackgroundColor(0);
            setOrientation(VERTICAL);
            makeNameLayout(context);
            makeNameLineLayout(context);
            makeCoditionLayout(context);
            makeCoditionLineLayout(context);

            makeGubn(context);
            makeName(context);
            makeEdit(context);
            makeCodition(context);
            makeDelete(context);

            setData(index);
        }

        /**
         * Builds an axButton from a property block. The rect starts at left, top and is width
         * wide. The name, background image and data string are passed through to the button.
         */
        private axButton makeButton(int left, int top, int width, int height, String strBackImage, String strText, String strName, String strData) {
            axButton pForm = null;
            fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

            Rect m_rt = new Rect(left, top, left + width, height);

            properties.m_alpha = 100;
            properties.m_sdHome = AxisEnvironments.sdHomePath;
            properties.m_properties = 0x0803L;
            properties.m_rect = m_rt;
            properties.m_backImage = strBackImage;
            properties.m_name = strName;
            properties.m_fontSize = FONT_SIZE;
            properties.m_textColor = (int) AxisColor.getColor(0xc0);
            properties.m_data = strData;
            properties.m_Margin = "0,0,0,0";

            pForm = new axButton(m_pContext, properties, m_rt);
            return pForm;
        }

        /**
         * Same property block as makeButton, for a check control with a different text colour.
         */
        private axCheck makeCheck(int left, int top, int width, int height, String strBackImage, String strText, String strName, String strData) {

            axCheck pForm = null;
            fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

            Rect m_rt = new Rect(left, top, left + width, height);

            properties.m_alpha = 100;
            properties.m_sdHome = AxisEnvironments.sdHomePath;
            properties.m_properties = 0x0803L;
            properties.m_rect = m_rt;
            properties.m_backImage = strBackImage;
            properties.m_name = strName;
            properties.m_fontSize = FONT_SIZE;
            properties.m_textColor = (int) AxisColor.getColor(0x3);
            properties.m_data = strData;
            properties.m_Margin = "0,0,0,0";

            pForm = new axCheck(m_pContext, properties, m_rt);
            return pForm;
        }

        /**
         * Condition text, left and top aligned, with margins on top, right and bottom. It fills
         * the strip's width, so the delete button added after it sits at the end of that strip.
         */
        private void makeCodition(Context context) {
            m_tvCodition = new TextView(context);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);

            params.setMargins(0, CODITION_TOP, CODITION_RIGHT, CODITION_BOTTOM);

            m_tvCodition.setLayoutParams(params);
            m_tvCodition.setGravity(Gravity.LEFT | Gravity.TOP);
            m_tvCodition.setBackgroundColor(0);
            m_tvCodition.setTypeface(m_pTypeFace);
            m_tvCodition.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
            m_tvCodition.setTextColor((int) AxisColor.getColor(0x3));

            m_pCoditionLayout.addView(m_tvCodition);
        }

        /**
         * Padded container for the condition row, placed below the name row's divider by the
         * vertical parent.
         */
        private void makeCoditionLayout(Context context) {
            m_pCoditionLayout = new LinearLayout(context);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            params.setMargins(0, 0, 0, 0);

            m_pCoditionLayout.setLayoutParams(params);
            m_pCoditionLayout.setPadding(CODITION_LAYOUT_LEFT, CODITION_LAYOUT_TOP, CODITION_LAYOUT_RIGHT, CODITION_LAYOUT_BOTTOM);
            m_pCoditionLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            m_pCoditionLayout.setBackgroundColor(-1);
            addView(m_pCoditionLayout);
        }

        private void makeCoditionLineLayout(Context context) {
            m_pCoditionLineLayout = new LinearLayout(context);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CODITION_LINE_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            params.setMargins(0, 0, 0, 0);

            m_pCoditionLineLayout.setLayoutParams(params);
            m_pCoditionLineLayout.setBackgroundColor((int) AxisColor.getColor(0x66));

            addView(m_pCoditionLineLayout);
        }

        /**
         * Delete sends nothing directly. Event code 101 opens a confirmation dialog, and only its
         * confirm button calls onDelete. Cancel just dismisses.
         */
        private void makeDelete(Context context) {
            m_btDelete = makeButton(0, 0, DELETE_WIDTH, DELETE_HEIGHT, "btn_close.png", "", "", "");
            
            m_btDelete.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
                public boolean getWait() {
                    return false;
                }
                
                public boolean attachForm(int nFormIndex, String strFormName) {
                    return false;
                }
                
                public void closeView(int nFormIndex, ViewGroup pGroup) {
                }
                
                public int createView(Rect rect, ViewGroup pGroup) {
                    return 0;
                }
                
                public Object getObject(String name) {
                    return null;
                }
                
                public Message OnObject(Message message, Object object) {
                    int what = message.what;
                    switch(what) {
                        case 101:
                        {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.sharedActivity());
                            builder.setTitle("알림");
                            builder.setMessage("삭제하시겠습니까?");
                            builder.setNeutralButton("삭제", new DialogInterface.OnClickListener() {
                                public void onClick(android.content.DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    onDelete();
                                }
                            });
                            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                public void onClick(android.content.DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                            break;
                    }
                    return null;
                }
            });

            // Added after the condition text, so it follows that text in the strip.
            m_pCoditionLayout.addView(m_btDelete.getView());
        }

        /**
         * Event code 101 from the edit button calls onEdit.
         */
        private void makeEdit(Context context) {
            m_btEdit = makeButton(0, 0, EDIT_WIDTH, EDIT_HEIGHT, "btn_01.9.png", "", "", "\ubcc0\uacbd");
            
            m_btEdit.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
                public boolean getWait() {
                    return false;
                }
                
                public boolean attachForm(int nFormIndex, String strFormName) {
                    return false;
                }
                
                public void closeView(int nFormIndex, ViewGroup pGroup) {
                }
                
                public int createView(Rect rect, ViewGroup pGroup) {
                    return 0;
                }
                
                public Object getObject(String name) {
                    return null;
                }
                
                public Message OnObject(Message message, Object object) {
                    int what = message.what;
                    switch(what) {
                        case 101:
                            onEdit();
                            break;
                    }
                    return null;
                }
            });

            m_pNameLayout.addView(m_btEdit.getView());
        }

        /**
         * On event code 101, the check's state is read after the user's toggle. Checked calls
         * onOn, unchecked calls onOff.
         */
        private void makeGubn(Context context) {
            m_ckGubn = makeCheck(0, 0, GUBN_WIDTH, GUBN_HEIGHT, "btn_offon.png", "", "", "");
            
            m_ckGubn.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
                public boolean getWait() {
                    return false;
                }
                
                public boolean attachForm(int nFormIndex, String strFormName) {
                    return false;
                }
                
                public void closeView(int nFormIndex, ViewGroup pGroup) {
                }
                
                public int createView(Rect rect, ViewGroup pGroup) {
                    return 0;
                }
                
                public Object getObject(String name) {
                    return null;
                }
                
                public Message OnObject(Message message, Object object) {
                    int what = message.what;
                    switch(what) {
                        case 101:
                            if(m_ckGubn.lu_getchecked() == true) onOn();
                            else onOff();
                            break;
                    }
                    return null;
                }
            });

            m_pNameLayout.addView(m_ckGubn.getView());
        }

        /**
         * Name text fills the name strip between the check and the edit button, vertically
         * centred, using the larger head font size.
         */
        private void makeName(Context context) {
            m_tvName = new TextView(context);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            params.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);

            m_tvName.setLayoutParams(params);
            m_tvName.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            m_tvName.setBackgroundColor(0);
            m_tvName.setTypeface(m_pTypeFace);
            m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_HEAD);
            m_tvName.setTextColor((int) AxisColor.getColor(0x3));

            m_pNameLayout.addView(m_tvName);
        }

        /**
         * Fixed-height container for the name row. Its children are centred.
         */
        private void makeNameLayout(Context context) {
            m_pNameLayout = new LinearLayout(context);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, NAME_LAYOUT_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT);

            m_pNameLayout.setLayoutParams(params);
            m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
            m_pNameLayout.setGravity(Gravity.CENTER);
            m_pNameLayout.setBackgroundColor(0);
            m_pNameLayout.setBackgroundColor(-1);
            addView(m_pNameLayout);
        }

        /**
         * Thin divider between the name row and the condition row. It has the same colour as the
         * divider after the condition row.
         */
        private void makeNameLineLayout(Context context) {
            m_pNameLineLayout = new LinearLayout(context);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, NAME_LINE_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            params.setMargins(0, 0, 0, 0);

            m_pNameLineLayout.setLayoutParams(params);
            m_pNameLineLayout.setBackgroundColor((int) AxisColor.getColor(0x66));

            addView(m_pNameLineLayout);
        }

        public void onAdd() {
            TextUtils2.triggerToForm(m_custom,m_nFormIndex, "showCodeView", "");
        }

        /**
         * Sends a delete for the tagged condition. An untagged row sends nothing.
         */
        public void onDelete() {
            AlarmCondition data = (AlarmCondition) getTag();
            if (data == null) return;

            lu_requestTR_delete(data.getCode());
        }

        /**
         * Adds the condition's code to HistoryManager before asking the form to show the alarm
         * setting view, so the code is recorded by the time that view is shown.
         */
        public void onEdit() {
            AlarmCondition data = (AlarmCondition) getTag();
            if (data == null) return;

            HistoryManager.getInstance().addHistory(data.getCode());

            TextUtils2.triggerToForm(m_custom,m_nFormIndex, "showAlarmSettingView", "");
        }

        /**
         * Sends an on or off request matching the check state, without changing the local data or
         * button states.
         */
        public void onGubn(boolean bSend) {
            AlarmCondition data = (AlarmCondition) getTag();
            if (data == null) return;

            if (m_ckGubn.lu_getchecked() == true) {
                lu_requestTR_on(data.getCode());
            }
            else {
                lu_requestTR_off(data.getCode());
            }
        }

        /**
         * Marks the data off locally and sends an off request. The edit and delete buttons become
         * enabled again, since only switched-off conditions may be changed or removed.
         */
        public void onOff() {
            AlarmCondition data = (AlarmCondition) getTag();
            if (data == null) return;

            data.setGubn("0");
            lu_requestTR_off(data.getCode());

            m_btEdit.lu_setenable(true);
            m_btDelete.lu_setenable(true);
        }

        /**
         * Switching on needs at least one alarm condition. When there is one, the data is marked
         * on, an on request is sent, and edit and delete are locked. When there is none, a notice
         * is shown, the check is reset, and no request is sent.
         */
        public void onOn() {
            AlarmCondition data = (AlarmCondition) getTag();
            if (data == null) return;

            if (data.getAlarmCount() > 0) {
                data.setGubn("1");
                lu_requestTR_on(data.getCode());

                m_btEdit.lu_setenable(false);
                m_btDelete.lu_setenable(false);
            }
            else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(m_pContext);
                builder.setTitle("알림");
                builder.setMessage("감시할 조건이 없습니다. 변경 버튼을 눌러 설정 내용을 변경하세요.");
                builder.setNeutralButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builder.show();
                m_ckGubn.lu_setchecked(false);
            }
        }

        /**
         * Binds the row to cache entry index. If the entry is missing, the row keeps whatever it
         * showed before. The check state drives the buttons: on locks edit and delete, off enables
         * them. For example, an entry whose getGubn is true shows checked with both buttons
         * disabled.
         */
        public void setData(int index) {
            AlarmCondition data = QuoteCache.getInstance().get(index);
            if (data == null) return;

            m_pNameLayout.setVisibility(View.VISIBLE);
            m_pNameLineLayout.setVisibility(View.VISIBLE);
            m_pCoditionLayout.setVisibility(View.VISIBLE);
            m_pCoditionLineLayout.setVisibility(View.VISIBLE);

            if (data.getGubn() == true) {
                m_ckGubn.lu_setchecked(true);
                m_btEdit.lu_setenable(false);
                m_btDelete.lu_setenable(false);
            }
            else {
                m_ckGubn.lu_setchecked(false);
                m_btEdit.lu_setenable(true);
                m_btDelete.lu_setenable(true);
            }
            m_tvName.setText(data.getName());


            m_ckGubn.lu_setvisible(true);
            m_btEdit.lu_setvisible(true);
            m_tvCodition.setText(data.getCondition());

            m_btDelete.lu_setvisible(true);
            // The tag is the AlarmCondition that onDelete, onEdit, onOn, onOff and onGubn read
            // back.
            setTag(data);
        }
    }
}

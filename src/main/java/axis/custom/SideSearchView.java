/*
 * Builds the side search panel: a form-backed header with a search field and buttons, and a list
 * of stock-code rows grouped under titles. Typing or pressing search calls showSearchList, which
 * clears m_arrData and refills it through addGroup, SearchCode and the make* helpers as title,
 * item and gap records. axSearchAdapter turns those records into axSearchItemView rows. Tapping an
 * item row records it in history and switches or refreshes the main view through m_pHandler.
 * getObjects must run, via the message posted from createScreen, before the listeners, list and
 * images exist; until then every handler that checks for null does nothing.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.define.AxisCustom;
import axis.form.customs.axListView;
import axis.form.define.AxisForm;
import axis.form.objects.axBox;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axImageView;

import app.bytes.TextUtils2;
import app.bytes.CodeTable;
import app.bytes.HistoryManager;
import app.config.SymbolInfo;
import app.config.CodeItem;
import app.landscape.ScreenManager;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.R;

/**
 * Side sub-view whose height switches between the search-slot height (collapsed) and the space
 * above the menu (expanded), with m_arrData as the single row store shared by the adapter and
 * every row view.
 */
public class SideSearchView extends SideSubView
{
	/**
	 * One list row record; m_nType picks which parts of axSearchItemView are shown, and title and
	 * gap rows carry empty codes.
	 */
	public class axSearchInfo
	{
		public int m_nType;
		public String m_strCode;
		public String m_strName;
		public String m_strIconImageName;
		public axSearchInfo(int nType, String strCode, String strName, String strIconImageName)
		{
			m_nType = SEARCH_ITEM_TYPE_NONE;
			m_strCode = "";
			m_strName = "";
			m_strIconImageName = "";
			
			m_nType = nType;
			m_strCode = strCode;
			m_strName = strName;
			m_strIconImageName = strIconImageName;
		}
	}
	
	/**
	 * One row view that holds the widgets for all three row types at once and hides the ones the
	 * current type does not use, so a single view class can be recycled for any row.
	 */
	public class axSearchItemView extends LinearLayout 
	{
		public LinearLayout m_pTitleLayout;
		public LinearLayout m_pTitleLineLayout;
		public LinearLayout m_pCodeLayout;
		public LinearLayout m_pCodeLineLayout;
		public LinearLayout m_pGapLayout;
		public FrameLayout m_pIconLayout;
		
		public ImageView m_ivIcon;
		public TextView m_tvTitle;
		public TextView m_tvCode;
		public TextView m_tvName;
		
		public axSearchItemView(Context context, int nIndex)
		{
			super(context);
			m_pTitleLayout = null;
			m_pTitleLineLayout = null;
			m_pCodeLayout = null;
			m_pCodeLineLayout = null;
			m_pGapLayout = null;
			m_pIconLayout = null;
			
			m_ivIcon = null;
			m_tvTitle = null;
			m_tvCode = null;
			m_tvName = null;
			
			// AbsListView.LayoutParams is used because this view is handed to a list as an item
			// view.
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT|Gravity.TOP));
			setBackgroundColor(Color.TRANSPARENT);
			setBackgroundColor(Color.WHITE);
			setOrientation(LinearLayout.VERTICAL);
			
			makeTitleLayout(context);
			makeTitleLineLayout(context);
			
			makeCodeLayout(context);
			makeCodeLineLayout(context);
			
			makeGapLayout(context);
			
			makeIconLayout(context);
			makeIcon(context);
			
			makeTitle(context);
			makeCode(context);
			makeName(context);
			
			// Binds the row at nIndex right away, so a newly built view already shows its data and
			// carries its tag.
			setData(nIndex);
		}
		
		private void makeTitleLayout(Context context)
		{
			m_pTitleLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TEXT_HEIGHT, 19.0f);
			
			m_pTitleLayout.setLayoutParams(pParams);
			m_pTitleLayout.setBackgroundColor(Color.WHITE);
			m_pTitleLayout.setPadding(15, 0, 15, 0);
			
			addView(m_pTitleLayout);
		}
		
		private void makeTitleLineLayout(Context context)
		{
			m_pTitleLineLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TITLE_LINE_HEIGHT, 51.0f);
			
			m_pTitleLineLayout.setLayoutParams(pParams);
			m_pTitleLineLayout.setBackgroundColor((int)AxisColor.getColor(0x0000006D));
			
			addView(m_pTitleLineLayout);
		}

		private void makeCodeLayout(Context context)
		{
			m_pCodeLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TEXT_HEIGHT, 19.0f);
			
			m_pCodeLayout.setLayoutParams(pParams);
			m_pCodeLayout.setBackgroundColor(Color.WHITE);
			m_pCodeLayout.setPadding(0, 0, 0, 0);
			
			addView(m_pCodeLayout);
		}
		
		private void makeCodeLineLayout(Context context)
		{
			m_pCodeLineLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)CODE_LINE_HEIGHT, 51.0f);
			
			m_pCodeLineLayout.setLayoutParams(pParams);
			m_pCodeLineLayout.setBackgroundColor(0xFFE4E4E4);
			
			addView(m_pCodeLineLayout);
		}

		private void makeGapLayout(Context context)
		{
			m_pGapLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)GAP_HEIGHT, 51.0f);
			
			m_pGapLayout.setLayoutParams(pParams);
			m_pGapLayout.setBackgroundColor((int)AxisColor.getColor(0x00000077));
			
			addView(m_pGapLayout);
		}
		
		/**
		 * The icon frame goes into the title row before the title text is added, so the icon sits
		 * to the left of the title.
		 */
		private void makeIconLayout(Context context)
		{
			m_pIconLayout = new FrameLayout(context);
			
			FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			m_pIconLayout.setLayoutParams(pParams);
			m_pIconLayout.setPadding(0, 0, 10, 0);
			m_pIconLayout.setBackgroundColor(Color.WHITE);
			
			m_pTitleLayout.addView(m_pIconLayout);
		}
		
		private void makeIcon(Context context)
		{
			m_ivIcon = new ImageView(context);
			
			FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams((int)ICON_WIDTH, (int)ICON_HEIGHT, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			m_ivIcon.setLayoutParams(pParams);
			m_ivIcon.setBackgroundColor(Color.TRANSPARENT);
			m_ivIcon.setPadding(0, 0, 0, 0);
			
			m_pIconLayout.addView(m_ivIcon);
		}
		
		private void makeTitle(Context context)
		{
			m_tvTitle = new TextView(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 19.0f);
			pParams.setMargins(0, 0, 0, 0);
			
			m_tvTitle.setLayoutParams(pParams);
			m_tvTitle.setTypeface(m_pTypeFace);
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONTSIZE);
			m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
			m_tvTitle.setPadding(0, 0, 0, 0);
			m_tvTitle.setBackgroundColor(Color.WHITE);
			m_tvTitle.setTextColor((int)AxisColor.getColor(0x00000003));
			
			m_pTitleLayout.addView(m_tvTitle);
		}
		
		private void makeCode(Context context)
		{
			m_tvCode = new TextView(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(CODE_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT, 19.0f);
			pParams.setMargins(0, 0, 0, 0);
			
			m_tvCode.setLayoutParams(pParams);
			m_tvCode.setTypeface(m_pTypeFace);
			m_tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONTSIZE);
			m_tvCode.setGravity(Gravity.CENTER_VERTICAL);
			m_tvCode.setPadding(20, 0, 0, 0);
			m_tvCode.setBackgroundColor(Color.WHITE);
			m_tvCode.setTextColor((int)AxisColor.getColor(0x00000003));
			
			m_pCodeLayout.addView(m_tvCode);
		}
		
		private void makeName(Context context)
		{
			m_tvName = new TextView(context);
			
			LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 19.0f);
			pParams.setMargins(0, 0, 0, 0);
			
			m_tvName.setLayoutParams(pParams);
			m_tvName.setTypeface(m_pTypeFace);
			m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONTSIZE);
			m_tvName.setGravity(Gravity.CENTER_VERTICAL);
			m_tvName.setPadding(15, 0, 15, 0);
			// Only the name cell has the selector background and a click listener, so the code
			// cell and title rows do not react to taps.
			m_tvName.setBackgroundResource(R.drawable.item_selector);
			m_tvName.setTextColor((int)AxisColor.getColor(0x00000003));
			m_tvName.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onItemClick();
				}
			});
			
			m_pCodeLayout.addView(m_tvName);
		}
		
		/**
		 * Shows the parts for the record's type, fills its text or icon, and stores the record as
		 * the view tag for onItemClick.
		 */
		public void setData(int nIndex)
		{
			// ArrayList.get throws for an index outside the list, so the null check only catches a
			// null element.
			axSearchInfo pData = m_arrData.get(nIndex);
			if(pData == null)
			{
				return;
			}
			
			// Every branch sets the visibility of every part, because a recycled view may last
			// have shown a different row type.
			switch (pData.m_nType)
			{
			case SEARCH_ITEM_TYPE_TITLE:
				m_pTitleLayout.setVisibility(View.VISIBLE);
				m_pTitleLineLayout.setVisibility(View.VISIBLE);

				m_pCodeLayout.setVisibility(View.GONE);
				m_pCodeLineLayout.setVisibility(View.GONE);

				m_pGapLayout.setVisibility(View.GONE);

				m_pIconLayout.setVisibility(View.VISIBLE);
				
				// The icon name comes from makeTitle, so it is one of the two icon files picked
				// there.
				Drawable pDrawable = axImageManager.getImage(m_pContext, "images/", pData.m_strIconImageName);
				m_ivIcon.setImageDrawable(pDrawable);
				m_ivIcon.setVisibility(View.VISIBLE);

				m_tvTitle.setVisibility(View.VISIBLE);
				m_tvTitle.setText(pData.m_strName);
				m_tvCode.setVisibility(View.GONE);
				m_tvName.setVisibility(View.GONE);
				break;
				
			case SEARCH_ITEM_TYPE_ITEM:
				m_pTitleLayout.setVisibility(View.GONE);
				m_pTitleLineLayout.setVisibility(View.GONE);

				m_pCodeLayout.setVisibility(View.VISIBLE);
				m_pCodeLineLayout.setVisibility(View.VISIBLE);

				m_pGapLayout.setVisibility(View.GONE);

				m_pIconLayout.setVisibility(View.GONE);
				m_ivIcon.setVisibility(View.GONE);

				m_tvTitle.setVisibility(View.GONE);
				m_tvCode.setVisibility(View.VISIBLE);
				m_tvCode.setText(pData.m_strCode);
				m_tvName.setVisibility(View.VISIBLE);
				m_tvName.setText(pData.m_strName);
				break;

			case SEARCH_ITEM_TYPE_NONE:
				m_pTitleLayout.setVisibility(View.GONE);
				m_pTitleLineLayout.setVisibility(View.GONE);

				m_pCodeLayout.setVisibility(View.GONE);
				m_pCodeLineLayout.setVisibility(View.GONE);

				m_pGapLayout.setVisibility(View.VISIBLE);

				m_pIconLayout.setVisibility(View.GONE);
				m_ivIcon.setVisibility(View.GONE);

				m_tvTitle.setVisibility(View.GONE);
				m_tvCode.setVisibility(View.GONE);
				m_tvName.setVisibility(View.GONE);
				break;
			}
			
			setTag(pData);
		}
		
		/**
		 * Acts only on item rows whose trimmed code is longer than one character. It adds the code
		 * to history, then either refreshes the current main screen "2100" or switches the main
		 * slot to it.
		 */
		public void onItemClick()
		{
			axSearchInfo pData = (axSearchInfo)getTag();
			if(pData == null)
			{
				return;
			}
			switch (pData.m_nType)
			{
				case SEARCH_ITEM_TYPE_ITEM:
				{
					if (pData.m_strCode == null)
						return;
					if (pData.m_strCode.trim().length() > 1)
					{
						HistoryManager.getInstance().addHistory(pData.m_strCode.trim());

						// When the main screen is already "2100", it is not re-created; the search
						// is cleared and the delayed hide message later fires the "codeChange"
						// trigger instead.
						String strIndex = MainActivity.sharedActivity().getManagementScreen().getCurrentIndex();
						if (strIndex.equals("2100"))
						{
							if (m_etSearch != null)
							{
								m_etSearch.setData("", true);
								m_etSearch.hideKeypad();
							}
							// 동일한 화면인 경우
							m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_HIDE_VIEW, 100);
						}
						else
							MainActivity.sharedActivity().getManagementScreen().changeMainView("2100", ScreenManager.ViewSlot.ViewMain);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Exposes m_arrData to the list; the position serves as the item id, and no view types are
	 * declared, so any row view may be recycled for any row.
	 */
	public class axSearchAdapter extends BaseAdapter 
	{
		
		@Override
		public int getCount() 
		{
			return m_arrData.size();
		}
		
		
		@Override
		public Object getItem(int nPosition) 
		{
			return m_arrData.get(nPosition);
		}
		
		
		@Override
		public long getItemId(int nPosition) 
		{
			return nPosition;
		}
		
		
		/**
		 * A new row view binds itself in its constructor; a recycled one is rebound with setData.
		 */
		@Override
		public View getView(int nPosition, View pConvertView, ViewGroup pParent) 
		{
			View pView = pConvertView;
			
			if(pView == null) 
			{
				axSearchInfo pData = m_arrData.get(nPosition);
				// A null record leaves pView null, and that null is what the list receives.
				if(pData != null)
				{
					pView = new axSearchItemView(m_pContext, nPosition);
					pView.setTag(pData);
				}
			}
			else
			{
				// Views handed back by the list were made by this adapter, and all of them are
				// axSearchItemView.
				axSearchItemView pItem = (axSearchItemView)pConvertView;
				pItem.setData(nPosition);
			}
			
			return pView;
		}
	}
	
	
	/**
	 * Row sizes are converted from layout design units by AxisLayout when each instance is
	 * created, before the constructor body runs.
	 */
	private final int TEXT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(60.0f);
	private final int TITLE_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(5.0f);
	private final int CODE_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(2.0f);
	private final int GAP_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30.0f);
	private final int ICON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(30.0f);
	private final int ICON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(36.0f);
	private final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(300.0f);
	private final int FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(26);
	
	/**
	 * Row types stored in axSearchInfo.m_nType; NONE marks the gap row placed after a group.
	 */
	private final static int SEARCH_ITEM_TYPE_NONE = 0;
	private final static int SEARCH_ITEM_TYPE_TITLE = 1;
	private final static int SEARCH_ITEM_TYPE_ITEM = 2;
	
	private static final String FONT_NAME 			= "나눔바른고딕";
	
	/**
	 * Message keys for m_pHandler: build the objects, hide the side view, then refresh the main
	 * form.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_HIDE_VIEW = 2;
	private static final int HANDLER_KEY_REFRESH = 3;
	

	private axImageView m_ivListBg 		= null;
	private axImageView m_ivTopBg 		= null;
	private axImageView m_ivSearchBg	= null;

	private axEdit m_etSearch 			= null;
	private axButton m_btPrev 			= null;
	private axButton m_btAlram 			= null;

	private axBox m_bxLine01 			= null;

	private axButton m_btSearch 		= null;

	private axBox m_bxLine02 			= null;
	private axBox m_bxLine03 			= null;
	
	private axListView m_pList 			= null;
	private axSearchAdapter m_pAdapter 	= null;

	private axImageView m_ivMenuWastebasketBg = null;
	private axImageView m_ivMenuWastebasket = null;
	
	/**
	 * Rows currently listed, in display order; cleared and rebuilt on every search.
	 */
	private ArrayList<axSearchInfo> m_arrData = new ArrayList<axSearchInfo>();
	
	/**
	 * m_nSearchHeight is the collapsed height; m_nMenuHeight is subtracted from the main height in
	 * showView.
	 */
	private int m_nSearchHeight = -1;	// 검색화면 높이
	private int m_nMenuHeight = -1; 	// 메뉴화면 높이
	private Typeface m_pTypeFace = null;
	private Handler m_pHandler = null;

	public SideSearchView(Context context, AxisCustom.piAxisCustom pCustom)
	{
		super(context, pCustom);
		
		m_nSearchHeight = ((MainActivity)MainActivity.sharedActivity()).getManagementScreen().getRect(ScreenManager.ViewSlot.ViewSearch).height();
		// The menu gradation is removed from the menu slot height, so the expanded panel reaches
		// that much lower.
		m_nMenuHeight = ((MainActivity)MainActivity.sharedActivity()).getManagementScreen().getRect(ScreenManager.ViewSlot.ViewMenu).height() - ((MainActivity)MainActivity.sharedActivity()).getManagementScreen().getMenuGradation();
		
		m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);
		// Typeface.create derives a bold version of the loaded font, and every row text view uses
		// it.
		m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.BOLD);
		// The no-argument Handler is bound to the looper of the constructing thread, so messages
		// run there in order.
		m_pHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HANDLER_KEY_CREATE_VIEW)
				{
					getObjects();
				}
				// HIDE_VIEW and REFRESH are chained: hiding side view 1 posts REFRESH 100 ms
				// later, which fires the "codeChange" trigger on the form in the main slot.
				if (msg.what == HANDLER_KEY_HIDE_VIEW)
				{
					MainActivity.sharedActivity().hideSideView(1, true);
					m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_REFRESH, 100);
				}
				else if (msg.what == HANDLER_KEY_REFRESH)
				{
					TextUtils2.triggerToForm(MainActivity.sharedActivity().getSideViewInstance().m_custom, ((MainActivity)MainActivity.sharedActivity()).getManagementScreen().getViewKey(ScreenManager.ViewSlot.ViewMain), "codeChange", "");

				}

			}
		};
	}

	/**
	 * Starts collapsed at the search-slot height, creates the form view and attaches the named
	 * form.
	 */
	@Override
	public void createScreen(Rect m_MainRect, Rect formRect, String strFormName) 
	{
		m_pParams = new FrameLayout.LayoutParams(m_MainRect.width(), m_nSearchHeight, Gravity.LEFT|Gravity.TOP);
		m_pParams.setMargins(0, 0, 0, 0); 
		setLayoutParams(m_pParams);
		setBackgroundColor(Color.TRANSPARENT);
		
		m_nViewKey = m_pCustom.createView(formRect, this);
		m_pCustom.attachForm(m_nViewKey, strFormName);
		
		// Posted instead of calling getObjects directly, so the object lookup runs on a later loop
		// pass, after super.createScreen has returned.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);

		super.createScreen(m_MainRect, formRect, strFormName);
	}
	
	/**
	 * Looks up each form object by name and wires its listener; any name not found leaves its
	 * field null, and later code skips null fields.
	 */
	@Override
	public void getObjects() 
	{
		super.getObjects();

		if (m_pCustom == null)
			return;
		
		m_ivListBg = (axImageView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ivListBg");
		m_ivTopBg = (axImageView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ivTopBg");
		m_ivSearchBg = (axImageView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ivSearchBg");
		m_etSearch = (axEdit)TextUtils2.getObject(m_pCustom, m_nViewKey, "etSearch");
		if(m_etSearch != null)
		{
			// Focus is cleared so the keypad does not come up as soon as the panel is built.
			m_etSearch.lu_clearFocus();
			m_etSearch.setOnObjectEventListener(new AxisForm.OnObjectEventListener()
			{
				@Override
				public Message OnObject(Message message, Object object)
				{
					switch(message.what)
					{
					// On 101 the search field opens side view 1 if it is not in use and then
					// rebuilds the list; 104 only rebuilds it.
					case 101:
						if(!((MainActivity)MainActivity.sharedActivity()).isSideViewScreenUse(1)) 
						{
							((MainActivity)MainActivity.sharedActivity()).showSideView(1, "");
						}
						showSearchList();
						break;
						
					case 104:
						showSearchList();
						break;
						
					// 103 only hides the keypad and leaves the list as it is.
					case 103:
						m_etSearch.hideKeypad();
						break;
					}
					return null;
				}
				
				// The remaining listener methods are required by the interface and do nothing
				// here.
				@Override
				public void closeView(int nViewKey, ViewGroup pGroup) 
				{
				}

				@Override
				public int createView(Rect rcFormWindow, ViewGroup pTempGroup)
				{
					return 0;
				}

				@Override
				public boolean attachForm(int nViewKey, String strFormName) 
				{
					return false;
				}
				
				@Override
				public Object getObject(String formName)
				{
					return null;
				}
				
				@Override
				public boolean getWait()
				{
					return false;
				}
			});
		}
		
		m_btPrev = (axButton)TextUtils2.getObject(m_pCustom, m_nViewKey, "btPrev");
		if(m_btPrev != null)
		{
			m_btPrev.setOnObjectEventListener(new AxisForm.OnObjectEventListener() 
			{
				@Override
				public Message OnObject(Message message, Object object) 
				{
					switch(message.what) 
					{
					case 101:
						((MainActivity)MainActivity.sharedActivity()).onBackPressed();
						break;
					}
					
					return null;
				}
				
				@Override
				public void closeView(int nViewKey, ViewGroup pGroup) 
				{
				}

				@Override
				public int createView(Rect rcFormWindow, ViewGroup pTempGroup)
				{
					return 0;
				}

				@Override
				public boolean attachForm(int nViewKey, String strFormName) 
				{
					return false;
				}
				
				@Override
				public Object getObject(String formName)
				{
					return null;
				}
				
				@Override
				public boolean getWait()
				{
					return false;
				}
			});
		}
		
		m_btAlram =  (axButton)TextUtils2.getObject(m_pCustom, m_nViewKey, "btnAlram");
		if(m_btAlram != null)
		{
			m_btAlram.setOnObjectEventListener(new AxisForm.OnObjectEventListener() 
			{
				@Override
				public Message OnObject(Message message, Object object) 
				{
					switch(message.what) 
					{
					case 101:
						((MainActivity)MainActivity.sharedActivity()).getManagementScreen().changeMainView("3400",ScreenManager.ViewSlot.ViewMain);
						break;
					}
					
					return null;
				}
				
				@Override
				public void closeView(int nViewKey, ViewGroup pGroup) 
				{
				}

				@Override
				public int createView(Rect rcFormWindow, ViewGroup pTempGroup)
				{
					return 0;
				}

				@Override
				public boolean attachForm(int nViewKey, String strFormName) 
				{
					return false;
				}
				
				@Override
				public Object getObject(String formName)
				{
					return null;
				}
				
				@Override
				public boolean getWait()
				{
					return false;
				}
			});
		}

		m_bxLine01 = (axBox)TextUtils2.getObject(m_pCustom, m_nViewKey, "bxLine01");
		
		m_btSearch = (axButton)TextUtils2.getObject(m_pCustom, m_nViewKey, "btSearch");
		if(m_btSearch != null)
		{
			m_btSearch.setOnObjectEventListener(new AxisForm.OnObjectEventListener() 
			{
				@Override
				public Message OnObject(Message message, Object object) 
				{
					switch(message.what) 
					{
					case 101:
						// Same path as the search field's 101 event: open side view 1 if needed,
						// then rebuild the list.
						if(!((MainActivity)MainActivity.sharedActivity()).isSideViewScreenUse(1)) 
						{
							((MainActivity)MainActivity.sharedActivity()).showSideView(1, "");
						}
						
						showSearchList();	
						break;
					}
					
					return null;
				}
				
				@Override
				public void closeView(int nViewKey, ViewGroup pGroup) 
				{
				}

				@Override
				public int createView(Rect rcFormWindow, ViewGroup pTempGroup)
				{
					return 0;
				}

				@Override
				public boolean attachForm(int nViewKey, String strFormName) 
				{
					return false;
				}
				
				@Override
				public Object getObject(String formName)
				{
					return null;
				}
				
				@Override
				public boolean getWait()
				{
					return false;
				}
			});
		}
		
		m_bxLine02 = (axBox)TextUtils2.getObject(m_pCustom, m_nViewKey, "bxLine02");
		m_bxLine03 = (axBox)TextUtils2.getObject(m_pCustom, m_nViewKey, "bxLine03");
		
		m_pList = (axListView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ojList");
		if(m_pList != null)
		{
			// A fresh adapter over the shared m_arrData; row changes show only after
			// notifyDataSetChanged.
			m_pAdapter = new axSearchAdapter();
			m_pList.setAdapter(m_pAdapter);
		}
		
		m_ivMenuWastebasketBg = (axImageView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ivMenuWastebasketBg");
		
		m_ivMenuWastebasketBg = (axImageView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ivMenuWastebasketBg");
		
		m_ivMenuWastebasket = (axImageView)TextUtils2.getObject(m_pCustom, m_nViewKey, "ivMenuWastebasket");
	}
	
	/**
	 * Hides only the two wastebasket images and leaves the list as it is.
	 */
	public void hideMenuWastebasket()
	{
		if(m_ivMenuWastebasketBg != null)
		{
			m_ivMenuWastebasketBg.lu_setvisible(false);
		}
		
		if(m_ivMenuWastebasket != null)
		{
			m_ivMenuWastebasket.lu_setvisible(false);
		}
	}
	
	/**
	 * Empties the search field and hides the keypad, then shrinks back to the collapsed search
	 * height before the base class hides the view.
	 */
	@Override
	public void hideView(Rect m_MainRect, boolean bAnimation) 
	{
		if(m_etSearch != null)
		{
			m_etSearch.setData("", true);
			m_etSearch.hideKeypad();
		}
		
		this.m_MainRect = m_MainRect;
		m_pParams = new FrameLayout.LayoutParams(this.m_MainRect.width(), m_nSearchHeight, Gravity.LEFT|Gravity.TOP);
		m_pParams.setMargins(0, 0, 0, 0); 
		setLayoutParams(m_pParams);
		
		// m_bUse is cleared before super.hideView, so the base class already sees the view as
		// unused.
		m_bUse = false;		
		super.hideView(m_MainRect, bAnimation);
	}
	
	/**
	 * True only for ASCII letters A-Z and a-z.
	 */
	public boolean isAlphabat(char cValue)
	{
		if('A' <= cValue && 'Z' >= cValue)
			return true;
		else if('a' <= cValue && 'z' >= cValue)
			return true;
		else
			return false;
	}
	
	/**
	 * True when every character is an ASCII digit; an empty string also gives true.
	 */
	public boolean isNumber(String strText)
	{
		boolean isNumber = true;
		int i = 0; 
		for (i = 0 ; i < strText.length() ; i++){
			if('0' <= strText.charAt(i) && '9' >= strText.charAt(i)){

			}else{
				isNumber = false;
				break;
			}
		}
		return isNumber;
	}
	
	/**
	 * Appends an item row; rows appear in the order they are added.
	 */
	public void makeItem(String strCode, String strName)
	{
		axSearchInfo pInfo = new axSearchInfo(SEARCH_ITEM_TYPE_ITEM, strCode, strName, "");
		m_arrData.add(pInfo);
	}
	
	public void makeNone()
	{
		axSearchInfo pInfo = new axSearchInfo(SEARCH_ITEM_TYPE_NONE, "", "", "");
		m_arrData.add(pInfo);
		
	}

	/**
	 * nType -1 is the history group and gets the first icon; every market group gets the other.
	 */
	public void makeTitle(String strTitle, int nType)
	{
		String strIconName = "";
		if(nType == -1)
		{
			strIconName = "icon_search_01.png";
		}
		else
		{
			strIconName = "icon_search_04.png";
		}
		axSearchInfo pInfo = new axSearchInfo(SEARCH_ITEM_TYPE_TITLE, "", strTitle, strIconName);
		m_arrData.add(pInfo);
		
	}
	
	/**
	 * Shows or hides all header and list objects together; the wastebasket images are hidden in
	 * both cases.
	 */
	@Override
	public void setVisible(boolean bUse) 
	{
		if(bUse) 
		{
			if(m_ivListBg != null)
			{
				m_ivListBg.lu_setvisible(true);
			}
			
			if(m_ivTopBg != null)
			{
				m_ivTopBg.lu_setvisible(true);
			}

			if(m_ivSearchBg != null)
			{
				m_ivSearchBg.lu_setvisible(true);
			}
			
			if(m_etSearch != null)
			{
				m_etSearch.lu_setvisible(true);
			}
			
			if(m_btPrev != null)
			{
				m_btPrev.lu_setvisible(true);
			}

			if(m_btAlram != null)
			{
				m_btAlram.lu_setvisible(true);
			}

			if(m_bxLine01 != null)
			{
				m_bxLine01.lu_setvisible(true);
			}
			
			if(m_btSearch != null)
			{
				m_btSearch.lu_setvisible(true);
			}
			
			if(m_bxLine02 != null)
			{
				m_bxLine02.lu_setvisible(true);
			}
			
			if(m_bxLine03 != null)
			{
				m_bxLine03.lu_setvisible(true);
			}
			
			if(m_pList != null)
			{
				m_pList.lu_setvisible(true);
			}
			
			// The wastebasket is shown only by showMenuWastebasket.
			if(m_ivMenuWastebasketBg != null)
			{
				m_ivMenuWastebasketBg.lu_setvisible(false);
			}
			
			if(m_ivMenuWastebasket == null)
				return;
			
			m_ivMenuWastebasket.lu_setvisible(false);
		} 
		else 
		{
			if(m_ivListBg != null)
			{
				m_ivListBg.lu_setvisible(false);
			}
			
			if(m_ivTopBg != null)
			{
				m_ivTopBg.lu_setvisible(false);
			}

			if(m_ivSearchBg != null)
			{
				m_ivSearchBg.lu_setvisible(false);
			}
			
			if(m_etSearch != null)
			{
				m_etSearch.lu_setvisible(false);
			}
			
			if(m_btPrev != null)
			{
				m_btPrev.lu_setvisible(false);
			}

			if(m_btAlram != null)
			{
				m_btAlram.lu_setvisible(false);
			}

			if(m_bxLine01 != null)
			{
				m_bxLine01.lu_setvisible(false);
			}
			
			if(m_btSearch != null)
			{
				m_btSearch.lu_setvisible(false);
			}
			
			if(m_bxLine02 != null)
			{
				m_bxLine02.lu_setvisible(false);
			}
			
			if(m_bxLine03 != null)
			{
				m_bxLine03.lu_setvisible(false);
			}
			
			if(m_pList != null)
			{
				m_pList.lu_setvisible(false);
			}
			
			if(m_ivMenuWastebasketBg != null)
			{
				m_ivMenuWastebasketBg.lu_setvisible(false);
			}
			
			if(m_ivMenuWastebasket == null)
				return;
			
			m_ivMenuWastebasket.lu_setvisible(false);
		}
	}

	/**
	 * Swaps the list for the wastebasket images: clears the rows, then hides the list and its
	 * background.
	 */
	public void showMenuWastebasket()
	{
		clearSearchList();
		
		if(m_pList != null)
		{
			m_pList.lu_setvisible(false);
		}
		
		if(m_pAdapter != null)
		{
			m_pAdapter.notifyDataSetChanged();
		}
		
		if(m_ivListBg != null)
		{
			m_ivListBg.lu_setvisible(false);
		}
		
		if(m_ivMenuWastebasketBg != null)
		{
			m_ivMenuWastebasketBg.lu_setvisible(true);
		}
		
		if(m_ivMenuWastebasket == null)
			return;
		
		m_ivMenuWastebasket.lu_setvisible(true);
	}
	
	/**
	 * Expands to the full main width and to the main height minus m_nMenuHeight, e.g. 1920 − 300 =
	 * 1620 pixels.
	 */
	@Override
	public void showView(Rect m_MainRect, String strFormName) 
	{
		this.m_MainRect = m_MainRect;
		m_pParams = new FrameLayout.LayoutParams(this.m_MainRect.width(), this.m_MainRect.height() - m_nMenuHeight, Gravity.LEFT|Gravity.TOP);
		m_pParams.setMargins(0, 0, 0, 0); 
		setLayoutParams(m_pParams);

		m_bUse = true;
		super.showView(m_MainRect, strFormName);
	}
	
	/**
	 * Appends the codes of market nType that match strKey as one group: a title before the first
	 * match, the item rows, and a gap row after the group only if something matched.
	 */
	private void SearchCode(String strTitle, int nType, String strKey, String strEtc)
	{
		int i = 0;
		boolean bHangle = true;
		boolean bNumber = false;
		boolean bEtc = false;
		// Spaces are removed and Latin letters upper-cased before matching, so "sam sung" is
		// matched as "SAMSUNG".
		String strSource = strKey.replace(" ", "").toUpperCase();
		bNumber = isNumber(strSource);
		
		bHangle = isInitial(strSource);
		
		if(strEtc != null)
		{
			if(strEtc.length() > 0)
			{
				bEtc = true;
			}
		}
		
		// The sorted list comes from the converted type, so markets 1 and 2 read the same list and
		// are separated by the nMarketGubn check below.
		ArrayList<SymbolInfo> arrCodeData = CodeTable.getInstance().getSortCodeData(convertHistoryTypeFromMarketType(nType));
		
		int nCount = 0;
		for(i=0;i<arrCodeData.size();i++)
		{
			SymbolInfo pItem = arrCodeData.get(i);
			boolean bAdd = false;
			
			boolean nTemp = pItem.strEtc.length() > 0;
			// An empty strEtc, as addGroup passes, lets every item through; otherwise items with
			// their own non-empty strEtc must match it exactly.
			if(!bEtc || !nTemp || pItem.strEtc.equals(strEtc))
			{
				// nType 0 accepts every market in the list.
				if(nType == 0 || nType == pItem.nMarketGubn)
				{
					if(strSource.length() > 0)
					{
						// Digit-only queries match a code prefix, e.g. query "0059" against code
						// "005930" compares "0059" and adds it; a code shorter than the query
						// never matches.
						if(bNumber)
						{
							String sTemp = pItem.strCode.substring(0, Math.min(pItem.strCode.length(), strSource.length()));
							
							if (sTemp.equalsIgnoreCase(strSource))
							{
								bAdd = true;
							}
						}
						else if(bHangle)
						{
							// Both branches test strInitial.contains(strSource) the same way,
							// whether or not the first character is a letter.
							char cTemp = strSource.charAt(0);
							if(isAlphabat(cTemp))
							{
								if(pItem.strInitial.contains(strSource))
								{
									bAdd = true;
								}
							}
							else
							{
								if(pItem.strInitial.contains(strSource))
								{
									bAdd = true;
								}
							}
						}
						else
						{
							// Only queries containing a composed syllable reach here, and they are
							// matched against the code name.
							if(pItem.strCodeName.contains(strSource))
							{
								bAdd = true;
							}
						}
					}
					else
					{
						bAdd = true;
					}
					
					if(bAdd)
					{
						// The title is added lazily, so groups with no matches leave no rows at
						// all.
						if(nCount == 0)
						{
							makeTitle(strTitle, nType);
						}
						
						makeItem(pItem.strCode, pItem.strCodeName);
						nCount++;
					}
				}
			}
		}
		
		if(nCount > 0)
		{
			makeNone();
		}
	}
	
	/**
	 * Maps a market type to the list type CodeTable expects; any unlisted value gives -1.
	 */
	private int convertHistoryTypeFromMarketType(int nMarketType)
	{
		int nRtn = -1;
		
		switch(nMarketType)
		{
		case 1:
		case 2:
		case 4:
		case 0:
			nRtn = 1;
			break;
			
		case 9:
			nRtn = 2;
			break;
			
		case 3:
			nRtn = 9;
			break;
			
		case 6:
			nRtn = 3;
			break;
			
		case 12:
		case 13:
			nRtn = 5;
			break;
			
		case 11:
			nRtn = 4;
			break;
			
		}
		
		return nRtn;
	}	
	
	/**
	 * Returns false as soon as a character at or above 0xAC00 is found and true otherwise, so an
	 * empty string or text made only of digits, Latin letters or compatibility jamo counts as
	 * initials.
	 */
	private boolean isInitial(String strText)
	{

		int nOne		= 0xFFFF & 0x3131;// 'ㄱ'
		int nTwo		= 0xFFFF & 0x3132;// 'ㄲ'
		int nThree		= 0xFFFF & 0x3134;// 'ㄴ'
		int nFour		= 0xFFFF & 0x3137;// 'ㄷ'
		int nFive		= 0xFFFF & 0x3138;// 'ㄸ'
		int nSix		= 0xFFFF & 0x3139;// 'ㄹ'
		int nSeven		= 0xFFFF & 0x3141;// 'ㅁ'
		int nEight		= 0xFFFF & 0x3142;// 'ㅂ'
		int nTan		= 0xFFFF & 0x3143;// 'ㅃ'
		int nNineten	= 0xFFFF & 0x3145;// 'ㅅ'
		int nTenten		= 0xFFFF & 0x3146;// 'ㅆ'
		int nJuly		= 0xFFFF & 0x3147;// 'ㅇ'

		int[] arrData = {
				nOne, nTwo, nThree, nFour, nFive, nSix, nSeven, nEight, nTan,
				nNineten, nTenten, nJuly, 
				0xFFFF & 0x3148,//ㅈ
				0xFFFF & 0x3149,//ㅉ
				0xFFFF & 0x314a,//ㅊ
				0xFFFF & 0x314b,//ㅋ
				0xFFFF & 0x314c,//ㅌ
				0xFFFF & 0x314d,//ㅍ
				0xFFFF & 0x314e //ㅎ
			};

		for(int i=0; i<strText.length(); i++) 
		{
			char cHangle = strText.charAt(i);
			
			// Standard Hangul syllable decomposition, e.g. 0xB098: base 1176, final 1176 % 28 = 0,
			// medial index 42, initial (42 − 0) / 21 = 2, which is the ㄴ entry. The syllable
			// itself is then compared with that jamo code point.
			if (cHangle >= 0xAC00){
				char cBase		= (char)(cHangle - 0xAC00);
				char cJongsung	= (char)(cBase % 28);
				char cJunsung	= (char)((cBase - cJongsung) / 28);
				char cChosung	= (char)((cJunsung - (cJunsung % 21)) / 21);

				// An index of 19 or more falls outside the 19-entry table, which happens for
				// characters past the syllable block.
				if (cChosung >= 19){
					return false;
				}else{
					if (cHangle != (char)arrData[cChosung]){
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Rebuilds the list from the search text and shows it in place of the wastebasket. It reads
	 * m_etSearch without a check, so getObjects must already have found it.
	 */
	private void showSearchList()
	{
		clearSearchList();

		String strSource = m_etSearch.getData().trim();

		int nType;
		String strTitle;

		// An empty query lists only the history group; any other query lists the KOSPI, KOSDAQ and
		// ETF groups, in that order.
		if (strSource.length() < 1){
			nType = -1;
			strTitle = "최근조회종목";

		}else{

			addGroup("KOSPI", 1);
			addGroup("KOSDAQ", 2);
			nType = 6;
			strTitle = "ETF";
		}
		addGroup(strTitle, nType);

		if(m_pList != null)
		{
			m_pList.lu_setvisible(true);
		}
			
		if(m_pAdapter != null)
		{
			m_pAdapter.notifyDataSetChanged();
		}
		
		if(m_ivListBg != null)
		{
			m_ivListBg.lu_setvisible(true);
		}
		
		if(m_ivMenuWastebasketBg != null)
		{
			m_ivMenuWastebasketBg.lu_setvisible(false);
		}
		
		if(m_ivMenuWastebasket != null)
		{
			m_ivMenuWastebasket.lu_setvisible(false);
		}
		
	}

	/**
	 * nType -1 lists the codes HistoryManager returns for argument 8 under one title, each with
	 * its name from CodeTable, and adds nothing when that list is null or empty. Other types
	 * search the current field text.
	 */
	private void addGroup(String strTitle, int nType)
	{
		if (nType == -1)
		{
			ArrayList<CodeItem> arrHistory = HistoryManager.getInstance().getHistroyList(8);
			if (arrHistory == null || arrHistory.size() < 1)
				return;

			makeTitle(strTitle, nType);

			for (int i = 0; i < arrHistory.size(); i++)
			{
				CodeItem pItem = arrHistory.get(i);
				makeItem(pItem.strCode, CodeTable.getInstance().getCodeName(pItem.strCode));
			}
		}
		else
		{
			String strSource = m_etSearch.getData().trim();
			SearchCode(strTitle, nType, strSource, "");
		}
	}

	/**
	 * Tells the adapter at once so the list never reads rows that were just removed.
	 */
	private void clearSearchList()
	{
		if(m_arrData != null)
		{
			m_arrData.clear();
		}
		
		if(m_pAdapter != null)
		{
			m_pAdapter.notifyDataSetChanged();
		}
	}
}

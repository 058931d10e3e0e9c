/*
 * Builds a bottom menu bar from two parts: a left side button that opens or closes side view 2,
 * and a scrolling row of toggle buttons, one per menu index in m_arrMenuBtnList, that switch the
 * main view when tapped. A long press on a row button copies its image into a floating window, and
 * SubView.dispatchTouchEvent moves that window with the finger. Lifting the finger above the bar
 * removes the menu; lifting it inside the bar moves the menu to the slot under the finger. Each
 * rebuild of the row saves the index list as one tab-separated string through TextUtils2.
 * loadMenuList reads that string back and falls back to the configured bottom menus. The bar stays
 * invisible and ignores input until setEventUse(true).
 */
package axis.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;
import axis.form.objects.axCheck;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseObject;
import axis.services.login.axLogin;

import app.bytes.TextUtils2;
import app.config.MenuInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class MenuBar extends AxisCustom {

	/**
	 * Storage key for the saved menu list, used with "SAVE_KEY" and "MENU" by saveMenuList,
	 * loadMenuList and setDefalutMenuList.
	 */
	private String 	MENU_LIST = "MENU_LIST";
	private final int FONT_SIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(20);			//폰트 사이즈
	private int FONT_COLOR = 2; //폰트 컬러

	private Rect 	m_pRect			= null;
	private Context m_pContext		= null;

	/**
	 * Scaled by the screen width ratio in initialize before any layout reads it; it is also the
	 * slot width in getDragIndex and the drag math.
	 */
	private int 	m_nMenuBtnWidth = 79;	//버튼 넓이
	private int		m_nMenuSideBtnWidth =66;	// 좌우 버튼 넓이

	private FrameLayout 	  	m_pMenuBarView				= null;

	private HorizontalScrollView m_pMenuScrollView			= null;
	private SubView 	 		 m_pMenuScrollLayout		= null;

	/**
	 * Set through setEventUse; while false, row taps, long presses and the side button all do
	 * nothing.
	 */
	private boolean	m_bEventUseState = false;

	private ToggleButton m_pDragBtn    = null;
	/**
	 * True from a long press until the next ACTION_UP; while it is set, moves drag the floating
	 * image and the lift either reorders or deletes the menu.
	 */
	private boolean	m_bDragMode = false;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used to center the drag image when a long
	 * press starts; both are -1 until the first touch.
	 */
	private int		m_nTouchX = -1;
	private int		m_nTouchY = -1;

	/**
	 * Ordered menu indices for the row; loadMenuList refills this same object and saveMenuList
	 * writes it out.
	 */
	private ArrayList<String> m_arrMenuBtnList=null;

	private axCheck tempLeftButton = null;

	/**
	 * Horizontal LinearLayout inside the scroll view that holds the row buttons and owns the
	 * floating drag image.
	 */
	public class SubView extends LinearLayout {

		private WindowManager m_WindowManager;

		private WindowManager.LayoutParams m_WindowParams;
		/**
		 * m_DragImageView is null whenever no drag image is attached to the window manager.
		 */
		private Bitmap 					   m_DragBitmap;
		private ImageView   		  	   m_DragImageView;

		private ArrayList<ToggleButton> m_arrMyMenuBtnList=null;

		public SubView(Context context) {
			super(context);
			 m_arrMyMenuBtnList = new ArrayList<ToggleButton>();
		}

		/**
		 * Moves the floating image to window coordinates x, y; does nothing when no drag image is
		 * attached.
		 */
		private void dragView(int x, int y) {
			if (m_DragImageView != null) {
				m_WindowParams.x = x;
				m_WindowParams.y = y;
				m_WindowManager.updateViewLayout(m_DragImageView, m_WindowParams);
			}
		}

		private void startDragging(View view, int x, int y) {
			// The drawing cache is copied with createBitmap before the cache is turned off,
			// because disabling the cache drops the bitmap it holds.
			view.setDrawingCacheEnabled(true);

			Bitmap pDragBitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);

			WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();

			m_WindowParams   = mWindowParams;

			// With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, which
			// matches the raw touch coordinates used to start the drag.
			mWindowParams.gravity 		 	= Gravity.TOP | Gravity.LEFT;
			mWindowParams.x      		 	= x;
			mWindowParams.y      		 	= y;

			mWindowParams.height 			= WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowParams.width  			= WindowManager.LayoutParams.WRAP_CONTENT;

			// The image takes neither touches nor focus, so the finger's events keep reaching the
			// bar while the image follows them.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

			mWindowParams.format 			= PixelFormat.TRANSLUCENT;
			mWindowParams.windowAnimations 	= 0;

			Context context 				 = getContext();
			ImageView pDragImageView 	 	 = new ImageView(context);
					  pDragImageView.setImageBitmap(pDragBitmap);

			m_DragBitmap     = pDragBitmap;
			m_WindowManager  = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

			m_WindowManager.addView(pDragImageView, mWindowParams);

			m_DragImageView  = pDragImageView;
		}

		/**
		 * Removes the floating image and recycles its bitmap; each part is checked for null, so it
		 * does nothing when no drag is active and can run before a new drag starts.
		 */
		private void stopDragging() {
            if (m_DragImageView != null) {
                m_WindowManager.removeView(m_DragImageView);
                // The image is cleared before the bitmap is recycled below, so the view no longer
                // refers to a recycled bitmap.
                m_DragImageView.setImageDrawable(null);

                m_DragImageView = null;
            }

            if (m_DragBitmap != null) {
                m_DragBitmap.recycle();
                m_DragBitmap = null;
            }
        }

		/**
		 * x is measured from the row's left edge; the rebuild that follows also saves the list.
		 */
		public void addMenuButton(float x, String name) {

			int nIndex = getDragIndex((int) x);

			if(nIndex<=-(m_nMenuBtnWidth/2)) {
				return;
			}
			insertMenuBtnList(nIndex,name);
			initializeMenuScrollButton(m_arrMenuBtnList);
		}

		/**
		 * Appends btn as the next child of the row and records it for setCurrentFormName.
		 */
		public void addMyMenuBtn(ToggleButton btn) {

			addView(btn);

			m_arrMyMenuBtnList.add(btn);
		}

		public ArrayList<ToggleButton> getMyMenuBtnList() {
			return m_arrMyMenuBtnList;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {

			// Multi-touch events skip all drag handling.
			if(event.getPointerCount()>1) {
				return super.dispatchTouchEvent(event);
			}

			Rect rectMain = MainActivity.sharedActivity().getMainRect();

			switch (event.getAction()) {
			    case MotionEvent.ACTION_MOVE:

			    	if(m_bDragMode) {

			    		// Keeps the HorizontalScrollView from taking the move as a scroll while
			    		// the image is dragged.
			    		requestDisallowInterceptTouchEvent(true);

			    		// X is converted from row content to bar coordinates. Example: with x =
			    		// 200, a width of 79, a side width of 66 and a scroll of 50, this gives
			    		// 200 - 39 + 66 - 50 = 177. Y is shifted by the height difference between
			    		// the main rect and the bar.
			    		dragView((int) ((event.getX() - m_nMenuBtnWidth / 2 + m_nMenuSideBtnWidth) - m_pMenuScrollView.getScrollX()), ((int) event.getY()) + (rectMain.height() - m_pRect.height()));
			    	}
					break;
			    case MotionEvent.ACTION_DOWN:

			    	// Recorded on every press, because the long-press listener gets no coordinates
			    	// and reads these fields to place the drag image.
			    	m_nTouchX = (int) event.getRawX();
			    	// Raw Y is already a screen coordinate, so the image starts where the
			    	// finger is.
			    	m_nTouchY = (int) event.getRawY();

			        break;
			    case MotionEvent.ACTION_UP:

			    	if(m_bDragMode) {

			    		// dropped above the bar: remove the menu
			    		if(event.getY()<-(m_nMenuBtnWidth/2)) {
			    			// Example with a button width of 79: a lift at y = -50 is below -39
			    			// and deletes the menu, while a lift at y = -20 goes to addMenuButton.
			    			deleteMenuBtnList((String)m_pDragBtn.getTag());
				    		initializeMenuScrollButton(m_arrMenuBtnList);
				    		// The side view is told about the removal as well.
				    		MainActivity.sharedActivity().getSideViewInstance().deleteMenuUpdate((String)m_pDragBtn.getTag());
			    		}
			    		else {
			    			addMenuButton(event.getX(), (String)m_pDragBtn.getTag());
			    		}

			    	}

			    	// These clean-up steps run on every ACTION_UP, dragging or not, so each lift
			    	// also closes side views 1, 2 and 3 through hideMenuWastebasket.
			    	stopDragging();

		    		requestDisallowInterceptTouchEvent(false);

			    	m_bDragMode = false;

			    	hideMenuWastebasket();
			    	break;
			    default:
			        break;
			}

			// The event still reaches the buttons, so clicks and long presses keep firing.
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * Order matters here. initialize scales the widths that initializeMenuBar lays out with, and
	 * the side button needs m_pMenuBarView to exist. Row buttons are not created here; they appear
	 * on a "reloadMenu" trigger or a direct initializeMenuScrollButton call.
	 */
	public MenuBar(Context pContext, Rect pRect) {
		super(pContext, pRect);

		m_pRect 	 = pRect;
		m_pContext   = pContext;

    	MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);

    	initialize();

    	initializeMenuBar();
    	initializeMenuSideButton();

    }

	@Override
	public void free() {

		m_pMenuBarView 				= null;
		m_pMenuScrollView			= null;
		m_pMenuScrollLayout			= null;

		// Pairs with the startCustomFormTrack call made in the constructor.
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}

    public boolean getEventUse() {
		return m_bEventUseState;
	}

	@Override
	public View   getView() {
		return m_pMenuBarView;
	}

	public void setVisible(boolean bVisible) {

		// INVISIBLE keeps the bar's space in its parent's layout.
		m_pMenuBarView.setVisibility(bVisible?View.VISIBLE:View.INVISIBLE);
	}

	public void setEventUse(boolean bEventUseState) {

		// Showing the bar and enabling its input always change together.
		setVisible(bEventUseState);

		m_bEventUseState = bEventUseState;
	}

	@Override
	public void onStream(AxisStream stream, byte[] data, int length) {

	}

	@Override
	public void onPush(String key, ArrayList<AxisPush> kind, AxisPush push) {

	}

	@Override
	public void timeout(int nTag) {

	}

	@Override
	public void onNotice(String text) {

	}

	@Override
	public void onAlert(String text) {

	}

	private void initialize() {

		m_arrMenuBtnList = new ArrayList<String>();

		// Example: with a ratio of 1.5, the button width 79 becomes 118 (118.5 truncated) and the
		// side width 66 becomes 99.
		m_nMenuBtnWidth  = (int)( m_nMenuBtnWidth  *  MainActivity.sharedActivity().getRatioWidth());
		m_nMenuSideBtnWidth  = (int)( m_nMenuSideBtnWidth  *  MainActivity.sharedActivity().getRatioWidth());
	}

	private void initializeMenuBar() {

		m_pMenuScrollLayout			 = new SubView		(m_pContext);

		// SubView is as tall as the bar and as wide as its buttons, which lets the scroll view
		// scroll it sideways.
		FrameLayout.LayoutParams pOrgMenuListParam 	 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, m_pRect.height(), Gravity.TOP | Gravity.LEFT);
					 pOrgMenuListParam.setMargins(0, 0, 0, 0);

					 m_pMenuScrollLayout.setLayoutParams(pOrgMenuListParam);
					 m_pMenuScrollLayout.setBackgroundColor(0x00000000);
					 m_pMenuScrollLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


		m_pMenuScrollView			 = new HorizontalScrollView(m_pContext);

		// The scroll area starts after the side button and fills the rest; for example, a 720-wide
		// bar with a side width of 66 gives a 654-wide area starting at x = 66.
		FrameLayout.LayoutParams pFilterMenuListParam 	 = new FrameLayout.LayoutParams(m_pRect.width()-m_nMenuSideBtnWidth, m_pRect.height(), Gravity.TOP | Gravity.LEFT);
		             pFilterMenuListParam.setMargins(m_nMenuSideBtnWidth, 0, 0, 0);

		 			 m_pMenuScrollView.setLayoutParams(pFilterMenuListParam);
		 			 m_pMenuScrollView.setBackgroundColor(0x00000000);
		 			 m_pMenuScrollView.setHorizontalScrollBarEnabled(false);

		m_pMenuBarView				= new FrameLayout	(m_pContext);

		FrameLayout.LayoutParams pMenuParam = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.TOP | Gravity.LEFT);
								 pMenuParam.setMargins(0, 0, 0, 0);

								 m_pMenuBarView.setLayoutParams(pMenuParam);
								 m_pMenuBarView.setBackgroundColor(0x00000000);

		// The full-bar background is added first, so it stays behind the scroll row and the side
		// button.
		axBaseObject pImageView = makeImageView();
		m_pMenuBarView.addView(pImageView.getView());

		m_pMenuScrollView.addView(m_pMenuScrollLayout);
		m_pMenuBarView.addView(m_pMenuScrollView);

		m_pMenuBarView.setVisibility(View.INVISIBLE);
	}

	private void initializeMenuSideButton() {

		// Sits at the bar's left edge, in the space the scroll view's left margin leaves free.
		tempLeftButton = makeMyMenuButton(0, 0, m_nMenuSideBtnWidth, m_pRect.height(),"btn_bottom_menu.png","","","");

		tempLeftButton.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {

			@Override
			public void closeView(int nManager, ViewGroup pLayout) {
			}

			@Override
			public int createView(Rect pRect, ViewGroup pLayout) {
				return 0;
			}

			@Override
			public Object getObject(String key) {
				return null;
			}

			@Override
			public Message OnObject(Message message, Object pObject) {

				// Message 101 toggles side view 2: if it is open it is closed; otherwise views 1
				// and 3 are closed first and then 2 is shown. Nothing happens while input is off
				// or a progress dialog is showing.
				switch (message.what) {
				case 101:

					if(!m_bEventUseState) {
						return null;
					}

					if(MainActivity.sharedActivity().isProgressDialog()) {
						return null;
					}

					if(MainActivity.sharedActivity().isSideViewScreenUse(2)) {
						MainActivity.sharedActivity().hideSideView(2, true);
					}
					else {
						if(MainActivity.sharedActivity().isSideViewScreenUse(1)) {
							MainActivity.sharedActivity().hideSideView(1, true);
						}
						if(MainActivity.sharedActivity().isSideViewScreenUse(3)) {
							MainActivity.sharedActivity().hideSideView(3, true);
						}

						MainActivity.sharedActivity().showSideView(2,"");
					}
					break;
				}
				return null;
			}

			@Override
			public boolean getWait() {
				return false;
			}

			@Override
			public boolean attachForm(int nManager, String cmd) {
				return false;
			}
		});

		 // Added after the scroll view, so it is drawn on top of it.
		 m_pMenuBarView.addView(tempLeftButton.getView());
	}

	@Override
	public void onTrigger(String key, String value, int sub) {

	}

	@Override
	public void trigger(String key, String value) {

		// Reloads the saved list, or the defaults, into m_arrMenuBtnList and rebuilds the row from
		// it.
		if(key.equals("reloadMenu")) {
			initializeMenuScrollButton(loadMenuList());
		}
		else if(key.equals("refresh")) {

		}
	}

	/**
	 * Clears the row and adds one button per usable index, then saves the whole list. It skips ""
	 * and "\t" entries, indices with no MenuInfo, "3600", and "3700" unless the login grade is
	 * "1". Skipped entries stay in the list and are saved with it.
	 */
	public void initializeMenuScrollButton(ArrayList<String> arrMenuBtnList) {


		if(m_pMenuScrollLayout!=null) {
			m_pMenuScrollLayout.removeAllViews();
		}

		int nBtnLeft = 0;

		for(int i=0; i<arrMenuBtnList.size(); i++) {

			if(arrMenuBtnList.get(i).equals("") || arrMenuBtnList.get(i).equals("\t")) {
				continue;
			}

			String szIndex = arrMenuBtnList.get(i);

			MenuInfo pMenuInfo = MainActivity.sharedActivity().getConfigure().getMenuInfowithIndex(szIndex);

			if(pMenuInfo==null) {
				continue;
			}

			if(pMenuInfo.index.equals("3600")) {
				continue;
			}

			if(!axLogin.sharedService().lu_getgrade().equals("1")) {
				if(pMenuInfo.index.equals("3700")) {
					continue;
				}
			}

			String title = pMenuInfo.name;
			String sinkKey  = szIndex;

			String szBackImage = "btn_bottom.9.png";
			// The button for the screen currently shown gets the pressed background.
			if(MainActivity.sharedActivity().getManagementScreen().getCurrentIndex().equals(szIndex)) {
				szBackImage = "btn_bottom_dn.9.png";
			}

			ToggleButton menuItemBtn = makeToggleButton(nBtnLeft, 0, m_nMenuBtnWidth, m_pRect.height(), szBackImage, "", (String)sinkKey, title);
			menuItemBtn.setTextColor(0xFF484848);

			menuItemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (!m_bEventUseState) {
						return;
					}

					if (MainActivity.sharedActivity().isProgressDialog()) {
						return;
					}

					ToggleButton pBtn = (ToggleButton) view;

					// ToggleButton flips its checked state before this listener runs, so only a
					// tap that checks the button can change the main view, and a tap on the menu
					// already shown does nothing.
					if(!m_bDragMode&&pBtn.isChecked()) {
						if(((String)pBtn.getTag()).equals(MainActivity.sharedActivity().getManagementScreen().getCurrMenuIndex())) {
							return;
						}
						MainActivity.sharedActivity().getManagementScreen().changeMainView((String)pBtn.getTag());
					}
				}
			});

			menuItemBtn.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View view) {

            	   if (!m_bEventUseState) {
            		   return false;
            		}

            	   if(MainActivity.sharedActivity().isProgressDialog()) {
            		   return false;
            	   }

            	   ToggleButton pBtn = (ToggleButton) view;

            	   // Menu "8400" cannot be dragged.
            	   if(((String)pBtn.getTag()).equals("8400")) return false;

            	   m_bDragMode = true;

            	   // Removes any image left from an earlier drag before a new one is made.
            	   m_pMenuScrollLayout.stopDragging();

            	   m_pDragBtn =  pBtn;

            	   Rect pRect = new Rect();
            	   		pBtn.getGlobalVisibleRect(pRect);

            	   // Centers the image on the press point; example: a touch at (300, 1200) on a 79
            	   // by 60 button starts the image at (261, 1170).
            	   int nBtnX = m_nTouchX-pRect.width()/2;
                   int nBtnY = m_nTouchY-pRect.height()/2;

                   m_pMenuScrollLayout.startDragging(pBtn, nBtnX, nBtnY);

                   showMenuWastebasket();

                   return false;
               }
            });

			m_pMenuScrollLayout.addMyMenuBtn(menuItemBtn);

			nBtnLeft+=m_nMenuBtnWidth;
		}

		// Saving after every rebuild makes reorders and deletions persist.
		saveMenuList();
	}

	/**
	 * Text is set for the plain, on and off states, so toggling never changes the label.
	 */
	private ToggleButton makeToggleButton(int left, int top, int width, int height, String imageName, String buttonType, String tag, String title) {

		ToggleButton pToggleButton = new ToggleButton(m_pContext);

		FrameLayout.LayoutParams pButtonParam = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);

	 	pButtonParam.setMargins(0, 0, 0, 0);

		pToggleButton.setLayoutParams(pButtonParam);

		// If the asset is missing, the stack trace is printed and the button keeps its default
		// background.
		try (InputStream pStream = m_pContext.getResources().getAssets().open("images/"+imageName)) {
			pToggleButton.setBackgroundDrawable(Drawable.createFromStream(pStream, null));
		} catch (IOException e) {
			e.printStackTrace();
		}

		pToggleButton.setTag (tag);

		pToggleButton.setText(title);
		pToggleButton.setTextOff(title);
		pToggleButton.setTextOn(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	// On Android O and later, text shrinks uniformly from FONT_SIZE down to half of it, in
        	// 1 px steps, to fit the button.
        	pToggleButton.setAutoSizeTextTypeUniformWithConfiguration((int)(FONT_SIZE/2), FONT_SIZE, 1, TypedValue.COMPLEX_UNIT_PX);
        }

		pToggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
		pToggleButton.setTextColor(AxisColor.getARGB(FONT_COLOR));

  	    return pToggleButton;
	}

	/**
	 * Background image covering the whole bar, from (0, 0) to the bar's width and height.
	 */
	private axImageView makeImageView() {

		Rect pRect = new Rect();

		pRect.left = 0;
		pRect.top = 0;
		pRect.right = m_pRect.width();
		pRect.bottom = m_pRect.height();

		fmProperties.foLayoutProperties pProperties = new fmProperties.foLayoutProperties();

		pProperties.m_alpha = 100;
		pProperties.m_properties = 2L;
		pProperties.m_rect = pRect;

		pProperties.m_backImage = "btn_bottom.9.png";

		axImageView pImageView = new axImageView(m_pContext, pProperties, pRect);

		return pImageView;
	}

	/**
	 * Builds the side button as an axCheck; script becomes the object's name and tag its data.
	 */
	private axCheck makeMyMenuButton(int left, int top, int width, int height, String imagePath, String buttonType, String script, String tag) {

		fmProperties.foLayoutProperties pProperties = new fmProperties.foLayoutProperties();

		Rect rc = new Rect(left, top, left + width, height);

		pProperties.m_alpha = 100;
		pProperties.m_sdHome = AxisEnvironments.sdHomePath;
		pProperties.m_properties = 2051L;
		pProperties.m_rect = rc;
		pProperties.m_backImage = imagePath;
 		pProperties.m_name = script;
 		pProperties.m_fontSize = (int)(FONT_SIZE*1.0f);
		pProperties.m_textColor = AxisColor.getARGB(FONT_COLOR);
		pProperties.m_data  = tag;
		pProperties.m_Margin = "8,0,8,0";

		axCheck pImageView = new axCheck(m_pContext, pProperties, rc);

		return pImageView;
	}

	/**
	 * Marks the button whose tag equals currentFormName as pressed (background and checked state)
	 * and resets every other button; does nothing before the row exists or while it is empty.
	 */
	public void setCurrentFormName(String currentFormName) {

		if(m_pMenuScrollLayout==null) {
			return;
		}

    	ArrayList<ToggleButton> arrList = m_pMenuScrollLayout.getMyMenuBtnList();

		if(arrList==null||arrList.size()<1) {
			return;
		}

		for(int i=0; i<arrList.size(); i++) {

			// Each button's asset read is caught on its own, so one failure still leaves the other
			// buttons updated.
			try {

				ToggleButton pBtn = arrList.get(i);

	    		if(currentFormName.equals((String)pBtn.getTag())) {

	    			try (InputStream pStream = m_pContext.getResources().getAssets().open("images/btn_bottom_dn.9.png")) {
	    				pBtn.setBackgroundDrawable(Drawable.createFromStream(pStream, null));
	    			}
	    			pBtn.setChecked(true);
	    		}
	    		else {

	    			try (InputStream pStream = m_pContext.getResources().getAssets().open("images/btn_bottom.9.png")) {
	    				pBtn.setBackgroundDrawable(Drawable.createFromStream(pStream, null));
	    			}
	    			pBtn.setChecked(false);
	    		}

			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getMyMenyList() {
		return m_arrMenuBtnList;
	}

	/**
	 * Joins indices with tabs and no trailing tab, so ["a", "b"] becomes "a\tb". An empty list
	 * writes nothing, which leaves the stored value as it was.
	 */
	private void saveMenuList() {
    	StringBuffer sb = new StringBuffer();

    	for(int i=0; i<m_arrMenuBtnList.size(); i++) {
    		sb.append(i<m_arrMenuBtnList.size()-1?(String)m_arrMenuBtnList.get(i)+"\t":m_arrMenuBtnList.get(i));
    	}

    	String szMenuList = sb.toString();

    	if(!szMenuList.equals("")){
    		 TextUtils2.setValue(m_custom, 2, "SAVE_KEY", "MENU",MENU_LIST,szMenuList);
    	}
	}

	/**
	 * A null or blank stored value falls back to the configured bottom menus, each followed by a
	 * tab. split drops trailing empty strings, so "a\tb\t" gives a and b; if both sources are
	 * empty, the single "" result is skipped when the row is built. Returns the same
	 * m_arrMenuBtnList object it refills.
	 */
	public ArrayList<String> loadMenuList() {

		StringBuffer sb = new StringBuffer();

		String szMenuList= TextUtils2.getValue(m_custom, 2, "SAVE_KEY", "MENU",MENU_LIST);

		if(szMenuList==null||szMenuList.trim().length()<=0) {
			sb.append("");
		}
		else {
			sb.append(szMenuList);
		}

		if(m_arrMenuBtnList!=null) {
			m_arrMenuBtnList.clear();
		}

		if(sb.toString().equals("")) {

			ArrayList<MenuInfo> arrDefuaultMenu = MainActivity.sharedActivity().getConfigure().getBottomMenuLists();

			for(int i=0; i<arrDefuaultMenu.size(); i++) {
				sb.append(arrDefuaultMenu.get(i).index+"\t");
			}
		}

    	String[] arrMenuList = sb.toString().split("\t");

    	for(int i=0; i<arrMenuList.length; i++) {
    		m_arrMenuBtnList.add(arrMenuList[i]);
    	}

    	return m_arrMenuBtnList;
	}

	/**
	 * Removes the first entry equal to the name; an absent name leaves the list unchanged.
	 */
	private void deleteMenuBtnList(String szDeleteMenu) {
		m_arrMenuBtnList.remove(szDeleteMenu);
	}

	/**
	 * Only indices 1 through size - 1 are accepted; any other leaves the list as it is. The name
	 * is removed before it is inserted, so later entries shift first. Example: moving "a" in [a,
	 * b, c] to 2 gives [b, c, a].
	 */
	private void insertMenuBtnList(int nIndex, String szInsertMenu) {

		if(nIndex<=0||nIndex>=m_arrMenuBtnList.size()) {
			return;
		}

		m_arrMenuBtnList.remove(szInsertMenu);
		m_arrMenuBtnList.add(nIndex, szInsertMenu);
	}

	/**
	 * Slot i covers the open span from w*i - w/2 to w*i + w/2. With w = 79, slot 1 is 40 to 119,
	 * so x = 100 maps to 1. A miss to the left gives 0, one past the last span gives the list
	 * size, and a point exactly on a boundary gives -1.
	 */
	private int getDragIndex(int nXline) {

		int nIndex = -1;

		for(int i=0; i<m_arrMenuBtnList.size(); i++) {

			int nBtnLeft = m_nMenuBtnWidth*i-m_nMenuBtnWidth/2;

			if(nBtnLeft<nXline&&nXline<nBtnLeft+m_nMenuBtnWidth) {

				nIndex = i;
				break;
			}
		}

		if(nIndex<0) {
			if(nXline<0) {
				nIndex =0;
			}
			else if(m_nMenuBtnWidth*m_arrMenuBtnList.size()-m_nMenuBtnWidth/2<nXline) {
				nIndex =m_arrMenuBtnList.size();
			}
		}

        return nIndex;
	}

	public void changeBalloonText(String szText) {
	}

	public void showButtonSetting() {
		// Sets only the side button's checked state; hideButtonSetting clears it.
		tempLeftButton.lu_setchecked(true);
	}

	public void hideButtonSetting() {
		tempLeftButton.lu_setchecked(false);
	}

	/**
	 * Entry point for placing a menu at a row x position from outside the bar.
	 */
	public void addMenuBtn(float nSelectPositionX, String m_szIndexInfo) {
		m_pMenuScrollLayout.addMenuButton(nSelectPositionX, m_szIndexInfo);
	}

	/**
	 * Leaves only side view 1 open and asks its SideSearchView to show the wastebasket; returns
	 * early if view 1 has no screen instance.
	 */
	private void showMenuWastebasket() {

		if(MainActivity.sharedActivity().isSideViewScreenUse(2)) {
			MainActivity.sharedActivity().hideSideView(2, true);
		}

		if(MainActivity.sharedActivity().isSideViewScreenUse(3)) {
			MainActivity.sharedActivity().hideSideView(3, true);
		}

		if(!MainActivity.sharedActivity().isSideViewScreenUse(1)) {
			MainActivity.sharedActivity().showSideView(1, "");
		}

    	SideSearchView pEventInstance = (SideSearchView)MainActivity.sharedActivity().getSideViewInstance().getScreenView(1);

    	if(pEventInstance==null) {
    		return ;
    	}

    	pEventInstance.showMenuWastebasket();
    }

	/**
	 * Closes side views 1, 2 and 3, then hides the wastebasket if view 1 still has a screen
	 * instance.
	 */
	private void hideMenuWastebasket() {

		if(MainActivity.sharedActivity().isSideViewScreenUse(1)) {
			MainActivity.sharedActivity().hideSideView(1, true);
		}
		if(MainActivity.sharedActivity().isSideViewScreenUse(2)) {
			MainActivity.sharedActivity().hideSideView(2, true);
		}
		if(MainActivity.sharedActivity().isSideViewScreenUse(3)) {
			MainActivity.sharedActivity().hideSideView(3, true);
		}

    	SideSearchView pEventInstance = (SideSearchView)MainActivity.sharedActivity().getSideViewInstance().getScreenView(1);

    	if(pEventInstance==null) {
    		return ;
    	}

    	pEventInstance.hideMenuWastebasket();
    }

	/**
	 * Writes the configured default list to storage only; the row and m_arrMenuBtnList change on
	 * the next loadMenuList, such as a "reloadMenu" trigger.
	 */
	public void setDefalutMenuList() {
		String szDefaultMenuList = MainActivity.sharedActivity().getConfigure().getDefualtMenuList();
		TextUtils2.setValue(m_custom, 2, "SAVE_KEY", "MENU",MENU_LIST,szDefaultMenuList);
	}
}

/*
 * Shows a one-row ticker that cycles through up to five codes from the history list, each with
 * name, current value, change and score. requestTR sends those codes in one request. dispatch
 * parses the fixed-width reply records into a pending list and either accepts it or asks again. A
 * Handler runs the display loop: slide in, hold one second, slide out, then startTicker.
 * startTicker has setTickerDataSetting swap in an accepted pending list, write the next item into
 * both JisuView panels, and queue the next slide. onPush overwrites current value, change and rate
 * on the items already on screen; those values appear the next time that item is shown.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.custom.define.AxisCustom;
import axis.form.objects.axBox;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;
import app.bytes.HistoryManager;
import app.config.CodeItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;

import quarinex.wow.threetempo.MainActivity;

/**
 * The view tree is a white outer frame holding an animated inner strip, which carries two stacked
 * JisuView panels, plus a LineView and an axBox rule. All request and slide sequencing goes
 * through the Handler built in the constructor.
 */
public class TickerBarView extends AxisCustom
{	
	// HTS 인덱스 콘스탄트
	protected static final int INDEX_GUBN 					= 0;
	protected static final int INDEX_CODE 					= 1;
	protected static final int INDEX_LINE 					= 2;
	/**
	 * Positions of the two panels in m_arrForm; setTickerDataSetting writes the same item into
	 * both.
	 */
	protected static final int INDEX_TICKER_1 				= 0;
	protected static final int INDEX_TICKER_2 				= 1;
	
	// TR 콘스탄트
	protected static final byte TRKEY_JISU_SEARCH 			= 16; 
	/**
	 * Service name sent with TRKEY_JISU_SEARCH; onStream recognises replies by that key in
	 * st.unit, not by this name.
	 */
	protected static final String TR_JISU_SEARCH 			= "PIBOS200";
	
	// output size
	protected static final int OUTPUT_TOP 					= 8;
	protected static final int OUTPUT_HEIGHT 				= 20;
	/**
	 * Base column unit, scaled by getRatioWidth(); JisuView's column edges are multiples of it,
	 * e.g. the name column ends at 6 units = 150 before scaling.
	 */
	protected static final int OUTPUT_TAB 					= 25;
	protected static final int OUTPUT_SIZE_ADV 				= 10;
	
	//COLOR
	protected static final int COLOR_TEXT 					= 2;
	/**
	 * Palette indices resolved through AxisColor.getColor, not ARGB values; COLOR_LINE colours the
	 * 1-pixel rules.
	 */
	protected static final int COLOR_UP 					= 6;
	protected static final int COLOR_DOWN 					= 8;
	protected static final int COLOR_LINE 					= 101;
	
	// RealType (TR수신 데이터 Index)
	protected static final int RTS_CURR 					= 23;
	/**
	 * Field keys read from a push object in onPush for current value, rate and change.
	 */
	protected static final int RTS_RATE 					= 33;
	protected static final int RTS_DIFF 					= 24;
	
	protected static final int TIMER 						= 3;
	
	/**
	 * Handler message codes: create view, slide in, slide out, and re-request after a reply whose
	 * first code did not match.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW 			= 1;
	private static final int TIMER_ANIMATION 					= 2;
	private static final int TIMER_ANIMATION2 					= 3;
	private static final int HANDLER_KEY_CODE 					= 4;
	/**
	 * 21 points converted to pixels once, when the class initialises; all text paints use it.
	 */
	protected static final int FONT_SIZE						= AxisFont.getInstance().getFontSizePixelsFromPoints(21);

	Context 				m_Context					= null;
	FrameLayout 			m_pLayout					= null;
	/**
	 * Inner strip that the slides move; it starts INVISIBLE and receives both panels when the
	 * create-view message runs.
	 */
	FrameLayout				view						= null;
	/**
	 * Filled in the constructor with palette indices and the pixel font size, the same values the
	 * panels draw with.
	 */
	private fmProperties.foLayoutProperties	m_pProp		= null; 

	/**
	 * Holds the two JisuView panels at INDEX_TICKER_1/2; free sets it to null, which startTicker
	 * checks.
	 */
	ArrayList<FrameLayout> 	m_arrForm					= null;
	/**
	 * Items being cycled on screen; replaced wholesale from m_arrJisuSend when m_bUpdate is set,
	 * and patched in place by onPush.
	 */
	ArrayList<JisuItem>	 	m_arrJisu					= null;
	/**
	 * Pending items appended by dispatch; requestTR clears it before each send, and
	 * setTickerDataSetting moves it into m_arrJisu.
	 */
	ArrayList<JisuItem>	 	m_arrJisuSend				= null;

	Rect 					m_Rect						= null;
	
	/**
	 * When true, each startTicker call advances to the next item before the slide-in; set once in
	 * the constructor.
	 */
	boolean					m_bAnimation				= false;
	boolean					m_bTicker					= false;
	/**
	 * Index of the item setTickerDataSetting shows next; reset to 0 by requestTR, by an accepted
	 * reply and by a list swap.
	 */
	int						m_nIndex					= 0; 
	/**
	 * One OUTPUT_TAB unit in pixels, computed in the constructor.
	 */
	int						m_nSizeTab					= 0;
	
	/**
	 * Cancelled and cleared by requestTR and by free.
	 */
	private Timer 			m_Timer 					= null;
	private Handler 		m_pHandler					= null;
	
	private Animation 		animation1					= null;
	private Animation 		animation2					= null;
	/**
	 * Set when dispatch accepts a reply. It is consumed at the next item change, so new data
	 * replaces the list at a slide boundary rather than mid-display.
	 */
	private boolean 		m_bUpdate 					= false;
	
	/**
	 * First code of the latest request; dispatch compares it with the first code of the reply.
	 */
	private String 			m_strSendLastCode 			= "";
	/**
	 * Requests sent since the last accepted reply; once it exceeds 2, dispatch accepts whatever
	 * arrives.
	 */
	private int 			m_nSendCount 				= 0;
	
	/**
	 * The Handler is bound to the constructing thread's looper. Its queued messages therefore run
	 * only after this constructor returns: create-view first, then the first slide-in that
	 * startTicker posts.
	 */
	public TickerBarView(Context context, Rect rect)
	{
		super(context, rect);
		m_Context = context; 
		
		// Registers this form with the management screen; free undoes it with stopCustomFormTrack.
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
		
		// init layout
		m_pLayout = new FrameLayout(context);
		// Outer frame takes the full rect at top-left; getView returns it, so it is what the host
		// attaches.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
		m_pLayout.setLayoutParams(params);
		m_pLayout.setBackgroundColor(0xffffffff);

		view = new FrameLayout(context);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.FILL_HORIZONTAL); 
		view.setLayoutParams(params2);
		// Stays hidden until setVisible(true) is called.
		view.setVisibility(View.INVISIBLE);
		m_pLayout.addView(view);
		
		m_bAnimation = true;		 
		m_bTicker = true;
		m_nIndex = 0;
		
		// init array
		m_arrForm = new ArrayList<FrameLayout>();
		m_arrJisu = new ArrayList<JisuItem>();
		m_arrJisuSend = new ArrayList<JisuItem>();

		m_pProp = new fmProperties.foLayoutProperties();

		m_pProp.m_alpha = 100;
		m_pProp.m_textColor = COLOR_TEXT;
		m_pProp.m_upColor = COLOR_UP;
		m_pProp.m_downColor = COLOR_DOWN;
		m_pProp.m_dataAlignment = 2;
		m_pProp.m_subAttribute = 0x40;
		m_pProp.m_fontSize = FONT_SIZE;
		
		// Both panels and the line view share this one params object sized to the full rect, so
		// they overlap exactly.
		FrameLayout.LayoutParams paramsSub = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.FILL_HORIZONTAL);
		
		JisuView sub = new JisuView(context, paramsSub);
		// A ViewGroup with a background has its onDraw called, which is where the panel draws its
		// text.
		sub.setBackgroundColor(0xffffffff);

		JisuView sub2 = new JisuView(context, paramsSub);
		sub2.setBackgroundColor(0xffffffff);
		
		LineView line = new LineView(context, paramsSub);
		// Transparent, yet it still gives the FrameLayout a background, so LineView.onDraw runs
		// and draws the top rule.
		line.setBackgroundColor(0x00000000);
		
		// Only the two panels go into m_arrForm; the line view is added straight to the outer
		// frame.
		m_arrForm.add(sub);
		m_arrForm.add(sub2);

		m_Rect = rect;
		
		m_nSizeTab = (int)(MainActivity.sharedActivity().getRatioWidth() * OUTPUT_TAB);

		// Added after the inner strip, so FrameLayout draws the rule above the sliding panels.
		m_pLayout.addView(line);
		 
		// Describes a rule one pixel down across the full width; its view is stacked above the
		// line view.
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
		lp.m_alpha = 100;
		lp.m_properties = 2L;
		lp.m_rect = new Rect (0, 1, rect.width(), 1);
		lp.m_paintColor = 0xffafaea7;
		lp.m_lineThick = 0;
		
		axBaseObject line2 = new axBox(context, lp, lp.m_rect); 
		m_pLayout.addView(line2.getView());
		
		// Every step of the slide loop runs through this handler; each animation's end listener
		// posts or calls the next step.
		m_pHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int nMsg = msg.what;
				// Sends the first request, then attaches both panels into the strip.
				if(nMsg == HANDLER_KEY_CREATE_VIEW)
				{
					view.setBackgroundColor(1);
					
					requestTR();
					
					view.addView(m_arrForm.get(INDEX_TICKER_1));
					view.addView(m_arrForm.get(INDEX_TICKER_2));			
				}
				else if(msg.what == TIMER_ANIMATION)
				{
					if(view != null)
					{
						view.clearAnimation();
						
						if(animation1 == null)
						{
							// Built once and reused: moves the strip from one own height below its
							// place up into position over 500 ms, accelerating.
							animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
									Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
							animation1.setFillBefore(true);
							animation1.setDuration(500);
							animation1.setInterpolator(new AccelerateInterpolator());
							
							Animation.AnimationListener listener = new Animation.AnimationListener()
							{
								
								@Override public void onAnimationStart(Animation animation){}
								@Override public void onAnimationRepeat(Animation animation){}
								@Override public void onAnimationEnd(Animation animation)
								{
									// Keeps the item on screen for 1000 ms before the slide-out.
									m_pHandler.sendEmptyMessageDelayed(TIMER_ANIMATION2, 1000);
								}
							};
							animation1.setAnimationListener(listener);
						}
						// startAnimation restarts the same animation object from its beginning on
						// each cycle.
						view.setAnimation(animation1);
						view.startAnimation(animation1);
					}
				}
				else if(msg.what == TIMER_ANIMATION2)
				{
					if(view != null)
					{
						view.clearAnimation();
						
						if(animation2 == null)
						{
							// Built once: moves the strip from its place up by one own height, out
							// of the frame.
							animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
									Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
							animation2.setFillBefore(true);
							animation2.setDuration(500);
							animation2.setInterpolator(new AccelerateInterpolator());
							
							Animation.AnimationListener listener = new Animation.AnimationListener()
							{
								
								@Override public void onAnimationStart(Animation animation){}
								@Override public void onAnimationRepeat(Animation animation){}
								@Override public void onAnimationEnd(Animation animation)
								{
									// Closes the loop. startTicker picks the next item and posts
									// TIMER_ANIMATION, so one item takes about 500 + 1000 + 500 =
									// 2000 ms.
									startTicker();
								}
							};
							animation2.setAnimationListener(listener);
						}
						view.setAnimation(animation2);
						view.startAnimation(animation2);
					}
					
				}
				else if(msg.what == HANDLER_KEY_CODE)
				{
					// Re-request queued by dispatch when the reply's first code did not match.
					requestTR();
				}
			}
		};
		
		// Queued before startTicker's slide message, so the panels are attached and the first
		// request is sent before the first slide runs.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		
		// With no data yet both lists are empty, so this returns early; startTicker still starts
		// the slide loop with blank panels.
		setTickerDataSetting();
		startTicker();
	}
	
	/**
	 * Nothing happens on timeout; the current list keeps cycling.
	 */
	@Override
	public void timeout(int nKey)
	{
		
	}
	
	/**
	 * Reply layout: a 4-character item count, then that many records of JisuItem.SIZE = 104 bytes.
	 * Record i starts at byte 4 + 104*i, so the third starts at 212. Records are appended to
	 * m_arrJisuSend, which requestTR cleared.
	 */
	protected void dispatch(byte[] rcvData, int nSize) 
	{
		try
		{
			// A reply shorter than the count field returns here, before both the accept and the
			// retry branch.
			if(rcvData == null || rcvData.length < 4)
			{
				return;
			}

			String strTmp = TextUtils2.GetString(rcvData, 0, 4, false).trim();	// 리스트 개수
			if(strTmp == null || strTmp.length() < 1)
			{
				return;
			}
			
			int indexPrevious = 0;			
			// A non-numeric count throws NumberFormatException, caught below; parsing stops, but
			// the accept/retry check after the try still runs.
			int nCount = Integer.parseInt(strTmp);
			indexPrevious = 4;
			for(int i = 0; i < nCount; i++)
			{
				JisuItem item = new JisuItem();
				item.setDataPasing(rcvData, indexPrevious);
				m_arrJisuSend.add(item);
				indexPrevious += JisuItem.SIZE; 
			}
			
		}
		catch(NumberFormatException n)
		{
			n.printStackTrace();
		}
		catch(UnsupportedEncodingException u)
		{
			u.printStackTrace();
		}
		
		// The compared code is the first record received, matched against the first code requestTR
		// sent.
		String strLastCode = (m_arrJisuSend != null && m_arrJisuSend.size() > 0) ? m_arrJisuSend.get(0).strCode : "";

		// 마지막 종목 코드가 같을 때까지 재요청 (최대 3회)
		if(m_strSendLastCode.equals(strLastCode) || m_nSendCount > 2)
		{
			// Accepting flags the pending list and resets the counter. Trace: request 1 (count 1)
			// mismatches and retries; request 2 (count 2) mismatches and retries. Request 3 makes
			// the count 3, which is more than 2, so the third reply is taken whatever its codes.
			m_bUpdate = true;
			m_nIndex = 0;
			m_nSendCount = 0;
		}
		else
		{
			// The retry goes through the handler; requestTR then clears the pending items just
			// parsed before sending again.
			m_pHandler.sendEmptyMessage(HANDLER_KEY_CODE);
		}
	}
	/**
	 * These callbacks do nothing; data reaches the ticker through onStream and onPush.
	 */
	@Override
	public void onTrigger(String strKey, String strValue, int nKey) {}
	@Override
	public void onAlert(String value) {}
	@Override
	public void trigger(String strKey, String strValue) {}	
	@Override
	public void onNotice(String value) {}
	@Override
	public View getView() {
		return m_pLayout;
	}
	
	/**
	 * Only replies whose st.unit is TRKEY_JISU_SEARCH are parsed; others are ignored.
	 */
	@Override
	public void onStream(AxisStream st, byte[] rcvData, int dataSize)
	{
		if(st.unit == TRKEY_JISU_SEARCH)
		{
			dispatch(rcvData, dataSize);
		}
	}
	
	/**
	 * Patches every on-screen item whose strRcod equals rcod; a field the push lacks keeps its old
	 * value. Pending items are not touched, and nothing is redrawn here: the new values show when
	 * setTickerDataSetting next formats that item.
	 */
	@Override
	public void onPush(String rcod, ArrayList<AxisPush> list, AxisPush object)
	{
		for(JisuItem item : m_arrJisu)
		{
			if(item.strRcod.equals(rcod))
			{
				if(object.getData(RTS_CURR) != null)
				{
					item.strCurr = object.getData(RTS_CURR);
				}
				if(object.getData(RTS_RATE) != null)
				{
					item.strRate = object.getData(RTS_RATE);
				}
				if(object.getData(RTS_DIFF) != null)
				{
					item.strDiff = object.getData(RTS_DIFF);
				}
			}
		}
	}
	
	/**
	 * Drops the panel and item lists and the timer, then unregisters the form the constructor
	 * registered.
	 */
	@Override
	public void free()
	{
		if(m_arrForm != null)
			m_arrForm.clear();
		m_arrForm = null;
		
		if(m_arrJisu != null)
			m_arrJisu.clear();
		m_arrJisu = null;
		
		if(m_Timer != null)
		{
			m_Timer.cancel();
		}
		m_Timer = null;
		
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}
	
	/************************************************************
	 * Request TR
	 ***********************************************************/
	public void requestTR()
	{
		if(m_Timer != null)
		{
			m_Timer.cancel();
			m_Timer = null;
		}
		
		if(m_arrJisuSend != null)
		{
			m_arrJisuSend.clear();
		}
		
		// Resets the match key and display index before building. A null history list returns
		// right after, without sending or counting.
		m_strSendLastCode 							= "";
		m_nIndex 									= 0;
		
		// Called with 8 as given; at most the first five entries are sent.
		ArrayList<CodeItem> histroyList				= HistoryManager.getInstance().getHistroyList(8);
		if(histroyList == null)
			return;
		
		int nCount									= histroyList.size() > 5 ? 5 : histroyList.size(); // 최대 5개까지만 요청
		
		StringBuffer sbCode 						= new StringBuffer();
		// Request body: a 4-digit zero-padded count, then each code padded to SIZE_CODE = 12
		// characters. Three codes give "0003" plus 36 characters, 40 in all.
		sbCode.append(String.format("%04d", nCount));
		
		for(int i = 0 ; i < nCount ; i++)
		{
			if(i == 0)
			{
				// The first code sent becomes the key that dispatch matches against.
				m_strSendLastCode 					= histroyList.get(i).strCode;
			}
			sbCode.append(ObjectUtils.convertStringToNString(histroyList.get(i).strCode, JisuItem.SIZE_CODE, true));
		}
		
		// The reply comes back through onStream under TRKEY_JISU_SEARCH.
		TextUtils2.requestTR(m_custom, TRKEY_JISU_SEARCH, TR_JISU_SEARCH, sbCode.toString().getBytes(), 0);
		// Counted once per actual send; dispatch resets it when it accepts a reply.
		m_nSendCount++;
	}

	/**
	 * Called once from the constructor and at the end of every slide-out. invalidate only
	 * schedules a redraw, so the panels draw the data that setTickerDataSetting writes just after.
	 */
	public void startTicker()
	{		
		// A slide that ends after free finds the ticker gone and stops the cycle.
		if(m_arrForm == null)
			return;
		((JisuView)m_arrForm.get(INDEX_TICKER_1)).invalidate();
		((JisuView)m_arrForm.get(INDEX_TICKER_2)).invalidate();
		
		if(m_bAnimation)
		{
			m_bTicker = !m_bTicker;
			
			setTickerDataSetting();
		}

		// Posted even when setTickerDataSetting found no data, so blank panels keep sliding until
		// data arrives.
		m_pHandler.sendEmptyMessage(TIMER_ANIMATION);
	}
	
	/**
	 * Writes one item into both panels and advances m_nIndex with wrap-around: with 3 items,
	 * successive calls show 0, 1, 2, 0.
	 */
	public void setTickerDataSetting() 
	{
		if(m_bUpdate)
		{
			// A flagged update with an empty pending list returns but leaves m_bUpdate set, so the
			// swap is tried again on the next call.
			if(m_arrJisuSend == null || m_arrJisuSend.size() < 1)
			{
				return;
			}
			m_nIndex = 0;
			m_bUpdate = false;
			// Swap: the pending items replace the on-screen list, and display restarts at item 0.
			m_arrJisu.clear();
			for(int i = 0 ; i < m_arrJisuSend.size() ; i++)
			{
				m_arrJisu.add(m_arrJisuSend.get(i));
			}
			m_arrJisuSend.clear();
		}
		else
		{
			if(m_arrJisu == null || m_arrJisu.size() < 1)
			{
				return;
			}
		}
		
		JisuItem item = m_arrJisu.get(m_nIndex); 
		
		// Absolute rate with two decimals in parentheses: "-1.234" becomes "(1.23%)". A
		// non-numeric rate makes parseFloat throw.
		final String strRateTmp = (item.strRate != null && item.strRate.length() > 0) ? String.format("(%.02f%%)", Math.abs(Float.parseFloat(item.strRate))) : "";
		
		JisuView jisuView1 = (JisuView)m_arrForm.get(INDEX_TICKER_1);
		jisuView1.setData(item.strHnam, item.strCurr, item.strDiff, strRateTmp, item.strScore, item.strScoreDiff);
		jisuView1.setIndex(m_nIndex);
		
		JisuView jisuView2 = (JisuView)m_arrForm.get(INDEX_TICKER_2);
		jisuView2.setData(item.strHnam, item.strCurr, item.strDiff, strRateTmp, item.strScore, item.strScoreDiff);
		jisuView2.setIndex(m_nIndex);

		// Wraps to 0 after the last item, e.g. size 3 goes 2 → 0.
		if(m_nIndex + 1 < m_arrJisu.size())
			m_nIndex++;
		else
			m_nIndex = 0;
	}
	
	/**
	 * Both the strip and the outer frame are switched together; GONE also releases the layout
	 * space.
	 */
	public void setVisible(boolean bool)
	{
		final int nVisible = bool ? View.VISIBLE : View.GONE;
		
		view.setVisibility(nVisible);
		m_pLayout.setVisibility(nVisible);
	}
	
	/**
	 * One fixed-width reply record; SIZE must equal the sum of the field widths for dispatch's
	 * record offsets to line up.
	 */
	protected class JisuItem
	{
		protected static final int SIZE_RCOD	= 12;
		protected static final int SIZE_CODE	= 12;
		protected static final int SIZE_HNAM	= 40;
		protected static final int SIZE_CURR	= 9;
		protected static final int SIZE_DIFF	= 9;
		protected static final int SIZE_RATE 	= 9;
		protected static final int SIZE_GVOL	= 9;
		protected static final int SIZE_PINT	= 4;
		
		/**
		 * 12+12+40+9+9+9+9+4 = 104 bytes.
		 */
		public static final int SIZE			= 12+12+40+9+9+9+9+4;

		private String strRcod					= null;
		private String strCode					= null;
		private String strHnam	        		= null;
		private String strCurr	        		= null;
		private String strDiff	        		= null;
		private String strRate	        		= null;
		private String strScore	        		= null;
		private String strScoreDiff				= null;
		
		/**
		 * Reads fields at fixed offsets from the record start: code +12, name +24, current +64,
		 * change +73, rate +82. The 9-byte field at +91 is skipped, and the score is read from
		 * +100 to +103. Each value is trimmed. indexPrevious is a local copy, so the caller
		 * advances its own offset by SIZE.
		 */
		public void setDataPasing(byte[] rcvData, int indexPrevious)
		{
			strRcod = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_RCOD).trim();
			indexPrevious += JisuItem.SIZE_RCOD;

			strCode = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_CODE).trim();
			indexPrevious += JisuItem.SIZE_CODE;
			
			strHnam = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_HNAM).trim();
			indexPrevious += JisuItem.SIZE_HNAM;
			
			strCurr = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_CURR).trim();
			indexPrevious += JisuItem.SIZE_CURR;
			
			strDiff = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_DIFF).trim();
			indexPrevious += JisuItem.SIZE_DIFF;
			
			strRate = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_RATE).trim();
			indexPrevious += JisuItem.SIZE_RATE;
			
			indexPrevious += JisuItem.SIZE_GVOL;						// 지수 거래량	// 안씀
			
			strScore = TextUtils2.getSubByteToString(rcvData, indexPrevious, JisuItem.SIZE_PINT).trim();
			
			strScoreDiff = "0";
		}
	}
	
	/**
	 * Draws a 1-pixel rule in COLOR_LINE across its width at its top edge; the width is fixed from
	 * the layout params at construction.
	 */
	private class LineView extends FrameLayout
	{
		private Paint m_paintLine					= null;
		private int m_nWidth						= 0;
		
		public LineView(Context context, FrameLayout.LayoutParams layout)
		{
			super(context);
			
			setLayoutParams(layout);
			m_nWidth = layout.width;
			
			setOutputPaint();
		}
		private void setOutputPaint()
		{
			m_paintLine = new Paint();
			m_paintLine.setColor((int)AxisColor.getColor(COLOR_LINE));
			m_paintLine.setAntiAlias(true);
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Rect from y 0 to 1: a one-pixel line across the whole width.
			canvas.drawRect(0, 0, m_nWidth, 1, m_paintLine);
		}
	}
	
	/**
	 * Draws one item on a single row: name, current value, change with a sign glyph, and a
	 * labelled score, each in a column that setData places.
	 */
	private class JisuView extends FrameLayout
	{
		Rect m_rectName							= null;
		Rect m_rectJisu							= null;
		Rect m_rectDiff							= null;
		Rect m_rectScore						= null;

		String m_strName						= null;
		String m_strScore						= null;
		String m_strJisu						= null;
		String m_strDiff						= null;
		String m_strDiffSign					= null;
 		
		Paint m_paintName						= null;
		Paint m_paintJisu						= null;
		Paint m_paintDiff						= null;
		Paint m_paintDrawName					= null;
		Paint m_paintDrawScoreLabel				= null;
		Paint m_paintDrawJisu					= null;
		Paint m_paintDrawDiffSign				= null;
		Paint m_paintDrawDiff					= null;
		Paint m_paintDrawScore					= null;
		Paint m_paintLine						= null;
		
		/**
		 * All four areas span from the top to half the view height, so each rect's height() is
		 * half the row, which onDraw uses as the vertical centre.
		 */
		public JisuView(Context context, FrameLayout.LayoutParams layout)
		{
			super(context);
			
			setLayoutParams(layout);
			m_rectName = new Rect();
			m_rectJisu = new Rect();
			m_rectDiff = new Rect();
			m_rectScore = new Rect();
			
			m_rectName.top = 0;
			m_rectName.bottom = layout.height/2;
			m_rectJisu.top = 0;
			m_rectJisu.bottom = layout.height/2;
			m_rectDiff.top = 0;
			m_rectDiff.bottom = layout.height/2;
			m_rectScore.top = 0;
			m_rectScore.bottom = layout.height/2;
			
			setOutputPaint();
		}
		
		private void setOutputPaint()
		{
			Typeface tf = AxisFont.getInstance().getFont("", 3, 0);  
			
			m_paintName = new Paint();
			m_paintName.setTextSize(FONT_SIZE);
			m_paintName.setTypeface(tf);
			m_paintName.setAntiAlias(true);
			m_paintName.setFakeBoldText(true);
			
			m_paintJisu = new Paint();
			m_paintJisu.setTextSize(FONT_SIZE);
			m_paintJisu.setTypeface(tf);
			m_paintJisu.setAntiAlias(true);
			m_paintJisu.setFakeBoldText(true);
			
			m_paintDiff = new Paint();
			m_paintDiff.setTextSize(FONT_SIZE);
			m_paintDiff.setTypeface(tf);
			m_paintDiff.setAntiAlias(true);
			m_paintDiff.setFakeBoldText(true);
			
			m_paintDrawName = new Paint();
			m_paintDrawName.setTextSize(FONT_SIZE);
			m_paintDrawName.setTypeface(tf);
			m_paintDrawName.setAntiAlias(true);
			m_paintDrawName.setTextAlign(Paint.Align.RIGHT);
			m_paintDrawName.setFakeBoldText(true);
			
			m_paintDrawJisu = new Paint();
			m_paintDrawJisu.setTextSize(FONT_SIZE);
			m_paintDrawJisu.setTypeface(tf);
			m_paintDrawJisu.setAntiAlias(true);
			m_paintDrawJisu.setTextAlign(Paint.Align.RIGHT);
			m_paintDrawJisu.setFakeBoldText(true);
			
			m_paintDrawDiffSign = new Paint();
			m_paintDrawDiffSign.setTextSize(FONT_SIZE);
			m_paintDrawDiffSign.setTypeface(tf);
			m_paintDrawDiffSign.setAntiAlias(true);
			m_paintDrawDiffSign.setTextAlign(Paint.Align.LEFT);

			m_paintDrawDiff = new Paint();
			m_paintDrawDiff.setTextSize(FONT_SIZE);
			m_paintDrawDiff.setTypeface(tf);
			m_paintDrawDiff.setAntiAlias(true);
			m_paintDrawDiff.setTextAlign(Paint.Align.RIGHT);
			m_paintDrawDiff.setFakeBoldText(true);
			
			m_paintDrawScoreLabel = new Paint();
			m_paintDrawScoreLabel.setTextSize(FONT_SIZE);
			m_paintDrawScoreLabel.setTypeface(tf);
			m_paintDrawScoreLabel.setAntiAlias(true);
			m_paintDrawScoreLabel.setTextAlign(Paint.Align.LEFT);
			m_paintDrawScoreLabel.setFakeBoldText(true);
			
			m_paintDrawScore = new Paint();
			m_paintDrawScore.setTextSize(FONT_SIZE);
			m_paintDrawScore.setTypeface(tf);
			m_paintDrawScore.setAntiAlias(true);
			m_paintDrawScore.setTextAlign(Paint.Align.RIGHT);
			m_paintDrawScore.setFakeBoldText(true);

			m_paintLine = new Paint();
			m_paintLine.setColor((int)AxisColor.getColor(COLOR_LINE));
			m_paintLine.setAntiAlias(true);
		}

		/**
		 * Baseline = half the row height plus half the ascent, which centres the glyphs on the
		 * row's middle line. With a 40-pixel row and a 20-pixel ascent, the baseline sits at 20 +
		 * 10 = 30, and the glyphs span 10 to 30.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			
			if(m_strName != null && m_strName.length() > 0)
			{
				// Right-aligned paints anchor at .right, left-aligned ones at .left, so each
				// column's text stays inside its rect edges.
				canvas.drawText(m_strName, m_rectName.right, m_rectName.height() + (Math.abs(m_paintDrawName.ascent()) / 2), m_paintDrawName);
			}
			if(m_strJisu != null && m_strJisu.length() > 0)
			{
				canvas.drawText(m_strJisu, m_rectJisu.right, m_rectJisu.height() + (Math.abs(m_paintDrawJisu.ascent()) / 2), m_paintDrawJisu);
			}
			if(m_strDiffSign != null && m_strDiffSign.length() > 0)
			{
				canvas.drawText(m_strDiffSign, m_rectDiff.left, m_rectDiff.height() + (Math.abs(m_paintDrawDiffSign.ascent()) / 2), m_paintDrawDiffSign);
			}
			if(m_strDiff != null && m_strDiff.length() > 0)
			{
				canvas.drawText(m_strDiff, m_rectDiff.right, m_rectDiff.height() + (Math.abs(m_paintDrawDiff.ascent()) / 2), m_paintDrawDiff);
			}
			if(m_strScore != null && m_strScore.length() > 0)
			{
				// The label is drawn only when a score value is present.
				canvas.drawText("점수", m_rectScore.left, m_rectScore.height() + (Math.abs(m_paintDrawScoreLabel.ascent()) / 2), m_paintDrawScoreLabel);
				canvas.drawText(m_strScore, m_rectScore.right, m_rectScore.height() + (Math.abs(m_paintDrawScore.ascent()) / 2), m_paintDrawScore);
			}
		}
		
		/**
		 * The first character of the change is a flag. '1' gives ↑ and '2' or '+' gives ▲, both in
		 * the up colour; '4' gives ↓ and '5' or '-' gives ▼, both in the down colour. '3' or '0'
		 * gives the text colour and no sign. Flagged values lose that character. Example:
		 * "51234.6" shows ▼ with 1234.6, rounded to 1235 before comma formatting.
		 */
		public void setData(String strName, String strJisu, String strDiff, String strDiffRate, String strScore, String strScoreDiff)
		{
			//이름
			m_strName = strName;
			
			m_strDiffSign = "";
			//이전대비
			m_strDiff = strDiff;
			if(m_strDiff != null && m_strDiff.length() > 0)
			{
				if(m_strDiff.charAt(0) == '1')
				{
					m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_UP));
					m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_UP));
					m_strDiffSign = "↑";
					m_strDiff = m_strDiff.substring(1);
				}
				else if(m_strDiff.charAt(0) == '2' || m_strDiff.charAt(0) == '+')
				{
					m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_UP));
					m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_UP));
					m_strDiffSign = "▲";
					m_strDiff = m_strDiff.substring(1);
				}
				else if(m_strDiff.charAt(0) == '3' || m_strDiff.charAt(0) == '0')
				{
					m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_TEXT));
					m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_TEXT));
					m_strDiffSign = "";
					// A leading '0' is consumed as a flag too, so what remains must still be a
					// number.
					m_strDiff = m_strDiff.substring(1);
				}
				else if(m_strDiff.charAt(0) == '4')
				{
					m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_DOWN));
					m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_DOWN));
					m_strDiffSign = "↓";
					m_strDiff = m_strDiff.substring(1);
				}
				else if(m_strDiff.charAt(0) == '5' || m_strDiff.charAt(0) == '-')
				{
					m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_DOWN));
					m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_DOWN));
					m_strDiffSign = "▼";
					m_strDiff = m_strDiff.substring(1);
				}
				else
				{
					m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_TEXT));
					m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_TEXT));
					m_strDiffSign = "";
				}
				
				// Rounds to a whole number, half-up, so 12.5 becomes "13", before makeCommaFormat.
				// Text left after the flag must parse as a double, or NumberFormatException leaves
				// setData.
				m_strDiff = String.format("%.0f", Double.parseDouble(m_strDiff));
				m_strDiff = ObjectUtils.makeCommaFormat(m_strDiff);
			}
			else
			{
				m_paintDrawDiffSign.setColor((int)AxisColor.getColor(COLOR_TEXT));
				m_paintDrawDiff.setColor((int)AxisColor.getColor(COLOR_TEXT));
				m_strDiffSign = "";
			}
			//현재
			m_strJisu = strJisu;
			// '+' and '-' only choose the colour and are then dropped, so the value is drawn
			// unsigned.
			if(m_strJisu != null && m_strJisu.length() > 0)
			{
				if(m_strJisu.charAt(0) == '+')
				{
					m_paintDrawJisu.setColor((int)AxisColor.getColor(COLOR_UP));
					m_strJisu = m_strJisu.substring(1);
				}
				else if(m_strJisu.charAt(0) == '-')
				{
					m_paintDrawJisu.setColor((int)AxisColor.getColor(COLOR_DOWN));
					m_strJisu = m_strJisu.substring(1);
				}
				else 
				{
					m_paintDrawJisu.setColor((int)AxisColor.getColor(COLOR_TEXT));
				}
				
				m_strJisu = String.format("%.0f", Double.parseDouble(m_strJisu));
				m_strJisu = ObjectUtils.makeCommaFormat(m_strJisu);
			}
			else
			{
				m_paintDrawJisu.setColor((int)AxisColor.getColor(COLOR_TEXT));
			}

			//점수
			m_strScore = strScore;
			if(m_strScore != null && m_strScore.length() > 0)
			{
				if(m_strScore.charAt(0) == '+')
				{
					m_paintDrawScore.setColor((int)AxisColor.getColor(COLOR_UP));
					m_strScore = m_strScore.substring(1);
				}
				else if(m_strScore.charAt(0) == '-')
				{
					m_paintDrawScore.setColor((int)AxisColor.getColor(COLOR_DOWN));
					m_strScore = m_strScore.substring(1);
				}
				else
				{
					m_paintDrawScore.setColor((int)AxisColor.getColor(COLOR_TEXT));
				}
				
				m_strScore = String.format("%.0f", Double.parseDouble(m_strScore));
				m_strScore = ObjectUtils.makeCommaFormat(m_strScore);
			}
			else
			{
				m_paintDrawScore.setColor((int)AxisColor.getColor(COLOR_TEXT));
			}

			// 항목별 출력 영역
			m_rectName.left = 0;
			// Column edges in OUTPUT_TAB units, scaled by getRatioWidth(): name ends at 150,
			// current 155–245, change 260–350, score 360–425. With ratio 2 the change column spans
			// 520–700 pixels. They are recomputed on every call.
			m_rectName.right = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*6));
			
			m_rectJisu.left = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*6+5));
			m_rectJisu.right = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*9+20));
			
			m_rectDiff.left = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*10+10));
			m_rectDiff.right = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*13+25));
			
			m_rectScore.left = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*14+10));
			m_rectScore.right = (int)(MainActivity.sharedActivity().getRatioWidth() * (OUTPUT_TAB*17));
		}
		
		/**
		 * JisuView has no m_nIndex of its own, so this writes the enclosing ticker's field.
		 * setTickerDataSetting passes that same field, so the value does not change.
		 */
		public void setIndex(int nIndex)
		{
			m_nIndex = nIndex; 
		}
	}
}

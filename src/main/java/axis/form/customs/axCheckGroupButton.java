/*
 * A two-segment toggle control that draws a left and right segment, each with text, over a
 * background image, and flips between selection 0 and 1 when tapped. The constructor builds the
 * inner subView, whose setProperties parses the layout data string into the outer fields: texts,
 * text paints, drawables, padding, starting selection and overlap mode. onDraw reads those fields
 * on every redraw, choosing the background and each segment's image from m_nSelectedIndex and the
 * enabled state. onTouchEvent turns a short tap released inside the view into changeSelectionState
 * plus event 101, using the inherited press flags and m_handlerLongTab. The public lu_CHKG methods
 * read and change the same shared fields and request a redraw.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axCheckGroupButton extends axBaseObject {

	private int								m_nFontSize				= 0;

	private Drawable						m_drawableBackUse		= null;									// 사용 배경 이미지
	private Drawable						m_drawableBackDisuse	= null;									// 미사용 배경 이미지 
	private Drawable 						m_drawableLeftUnCheck	= null;									// 좌측 미선택 이미지
	private Drawable 						m_drawableLeftChecked	= null;									// 좌측 선택 이미지
	private Drawable 						m_drawableLeftDisable	= null;									// 좌측 비활성 이미지
	private Drawable 						m_drawableRightUnCheck	= null;									// 우측 미선택 이미지
	private Drawable 						m_drawableRightChecked	= null;									// 우측 선택 이미지
	private Drawable 						m_drawableRightDisable	= null;									// 우측 비활성 이미지

	private float							m_nMidPadding		= 0;									// 화면과의 상하 및 가운데 여백
	private long							m_textColor			= 0;									// 기본 글 색상
	private int								m_nTextColor		= Color.BLACK;
	private int								m_nAlignment		= 0;									// 정렬 조건
	int										m_nSelectRow;
	/**
	 * Only 0 and 1 are drawn; onDraw has no branch for any other value, so a control holding one
	 * shows nothing.
	 */
	private int								m_nSelectedIndex	= 0;									// 1이면 우측, 0이면 좌측[왼쪽좌표 시작]
	
	private static float					IMAGERATIO 			= 1.5f;
	private static int						PADDING				= 5;									// 글자 패딩
	private int								m_nPadding			= 0;									// 글자 패딩
	private Rect							m_rectPadding		= null;									// 마진
	
	private Paint							m_paintLeftTextUse		= null;								// 좌,사용
	private Paint							m_paintLeftTextDisuse	= null;								// 좌,미사용
	private Paint							m_paintRightTextUse		= null;								// 우,사용
	private Paint							m_paintRightTextDisuse	= null;								// 우,미사용
	
	private boolean							m_bOverlapMode			= false;							// 양쪽 버튼의 틈새 무력화


	// ********** Default property **********
	private boolean							m_bEnable			= true;
	
	
	private String							m_strLeftText		= null;
	private String							m_strLeftColorUse	= null;
	private String							m_strLeftColorDisuse	= null;
	private String							m_strRightText		= null;
	private String							m_strRightColorUse	= null;
	private String							m_strRightColorDisuse	= null;
	private String							m_strLeftBackColor	= null;
	private String							m_strRightBackColor	= null;
	
	// 이미지 기본값
	protected static final String			DEFAULT_NORMAL	= "btn_default.9.png";
	protected static final String			DEFAULT_HIGHRIGHT	= "btn_default_dn.9.png";
	protected static final String			DEFAULT_DISABLE		= "btn_default_ds.9.png";

	// ********** For control **********
	Context									m_context;

	/**
	 * The subView is created after super() has returned and after this class's field initializers
	 * have run. Its constructor calls setProperties, which fills these fields, so the parsed
	 * values are not overwritten by the initializers.
	 */
	public axCheckGroupButton(Context context, fmProperties.foLayoutProperties prop, Rect rc) {
		super(context, prop, rc);
		m_context = context;

		m_pView = new subView(context, prop, rc);
	}

	@Override
	public void free() {
		super.free();
	}

	@Override
	public void clear() {
		refresh();
	}

	/**
	 * Drops any press in progress and cancels the pending delayed message 0, so that a message
	 * posted before the refresh cannot act afterwards.
	 */
	@Override
	public void refresh() {
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		
		super.refresh();
	}
	 
	/**
	 * SubView
	 * 
	 */
	private class subView extends axBaseView {

		/**
		 * These are the values onDraw compares m_nSelectedIndex with. 0 shows the use background
		 * with the left segment checked; 1 shows the disuse background with the right segment
		 * checked.
		 */
		private final int			SELECT_USE		= 0;
		private final int			SELECT_DISUSE	= 1;
		
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rc) {
			super(context, prop, rc);
			setProperties(prop);
		}

		/**
		 * Both branches share one layout. Only the background drawable and the two text paints
		 * differ between them.
		 */
		@Override
		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas){
			// 사용
			if (m_nSelectedIndex == 0) {
				m_drawableBackUse.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				// Scales m_alpha by 2.55 so that a value of 100 becomes a drawable alpha of 255.
				m_drawableBackUse.setAlpha((int)(m_Prop.m_alpha * 2.55f));
				m_drawableBackUse.draw(canvas);
				
				float top		= (m_rectPadding.top);
				float height 	= (float)(m_Rect.height() - (m_rectPadding.bottom + m_rectPadding.top));
				
				// The operands are ints, so the halving is integer division done before the cast.
				// Example: width 200 and padding 10 gives (200-10-10-10)/2 = 85, so the left
				// segment spans 10..95 and the right spans 105..190.
				float width		= (float)((m_Rect.width() - m_rectPadding.left - m_rectPadding.right  - m_rectPadding.left) / 2);
				// Overlap mode widens each segment so the two cover each other in the middle. With
				// the numbers above, width = 85 + 42.5 + 10 = 137.5.
				if(m_bOverlapMode) width 	= (float)(width + (width/2 + (m_rectPadding.left)));
				
				float left 		= ((m_rectPadding.left));
				
				Drawable drawable = null;

				if (!isEnable()) {
					drawable = m_drawableLeftDisable;
				}
				else if(m_nSelectedIndex == SELECT_USE){
					drawable = m_drawableLeftChecked;
				}
				else{
					drawable = m_drawableLeftUnCheck;
				}

				drawable.setBounds((int)left, (int)top, (int)(left + width), (int)(top + height));
				drawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				drawable.draw(canvas);

				ObjectUtils.drawText(canvas, m_paintLeftTextUse, m_strLeftText, left, top, width, height, 0.0f, 0, false);
				
				// In overlap mode the right segment is aligned to the right padding instead.
				// Example: 10 + (200 - 137.5 - 20) = 52.5, so it spans 52.5..190 and overlaps the
				// left segment's 10..147.5.
				left = (left + (m_bOverlapMode ? (m_Rect.width() - width - m_rectPadding.left * 2) : (width + m_rectPadding.left)));
				
				if (!isEnable()) {
					drawable = m_drawableRightDisable;
				}
				else if(m_nSelectedIndex > 0){
					drawable = m_drawableRightChecked;
				}
				else{
					drawable = m_drawableRightUnCheck;
				}

				drawable.setBounds((int)left, (int)top, (int)(left + width), (int)(top + height));
				drawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				drawable.draw(canvas);
				
				ObjectUtils.drawText(canvas, m_paintRightTextUse, m_strRightText, left, top, width, height, 0.0f, 0, false);
			}
			// 미사용
			else if(m_nSelectedIndex == SELECT_DISUSE){
				m_drawableBackDisuse.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				m_drawableBackDisuse.setAlpha((int)(m_Prop.m_alpha * 2.55f));
				m_drawableBackDisuse.draw(canvas);
				
				float top		= (m_rectPadding.top);
				float height 	= (float)(m_Rect.height() - (m_rectPadding.bottom + m_rectPadding.top));
				
				float width		= (float)((m_Rect.width() - m_rectPadding.left - m_rectPadding.right  - m_rectPadding.left) / 2);
				if(m_bOverlapMode) width 	= (float)(width + (width/2 + (m_rectPadding.left)));
				
				float left 		= ((m_rectPadding.left));
				
				Drawable drawable = null;

				////////// 좌
				if (!isEnable()) {
					drawable = m_drawableLeftDisable;
				}
				else if(m_nSelectedIndex == SELECT_USE){
					drawable = m_drawableLeftChecked;
				}
				else{
					drawable = m_drawableLeftUnCheck;
				}

				drawable.setBounds((int)left, (int)top, (int)(left + width), (int)(top + height));
				drawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				drawable.draw(canvas);

				ObjectUtils.drawText(canvas, m_paintLeftTextDisuse, m_strLeftText, left, top, width, height, 0.0f, 0, false);
				
				////////// 우
				left = (left + (m_bOverlapMode ? (m_Rect.width() - width - m_rectPadding.left * 2) : (width + m_rectPadding.left)));
				
				if (!isEnable()) {
					drawable = m_drawableRightDisable;
				}
				else if(m_nSelectedIndex > 0){
					drawable = m_drawableRightChecked;
				}
				else{
					drawable = m_drawableRightUnCheck;
				}

				drawable.setBounds((int)left, (int)top, (int)(left + width), (int)(top + height));
				drawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				drawable.draw(canvas);
				
				ObjectUtils.drawText(canvas, m_paintRightTextDisuse, m_strRightText, left, top, width, height, 0.0f, 0, false);
				
			}
		}

		/**
		 * Runs from the subView constructor, so it must fill every field that onDraw reads before
		 * the first redraw.
		 */
		@Override
		public void setProperties(fmProperties.foLayoutProperties prop) {
			super.setProperties(prop);
			
			m_nAlignment = 0;

			// The font size is scaled by the vertical ratio and the text padding by the horizontal
			// ratio, keeping both proportional to the scaled layout.
			m_nFontSize = (int) (prop.m_fontSize * getYRatio());
			m_nTextColor = (int) (AxisColor.getColor(prop.m_textColor, prop.m_alpha));
			m_nPadding = (int) (PADDING * getXRatio());
			
			Typeface tf = AxisFont.getInstance().getFont(prop.m_fontName, 0, 0);
			Typeface styleTf = null;
			// Style codes 2, 3 and 4 choose italic, bold and bold-italic. Any other code,
			// including 0 and 1, falls back to normal.
			switch(prop.m_fontStyle){
			case 2 :	// ITALIC
				styleTf = Typeface.create(tf, Typeface.ITALIC);	break;
			case 3 :	// BOLD
				styleTf = Typeface.create(tf, Typeface.BOLD);	break;
			case 4 :	// BOLD_ITALIC
				styleTf = Typeface.create(tf, Typeface.BOLD_ITALIC);	break;
			default :
				styleTf = Typeface.create(tf, Typeface.NORMAL);	break;
			}
			
			// Background 투명을 위해
			setBackgroundColor(0);
			
			try{
				if(prop.m_data != null && prop.m_data.length() > 0) {
					// The data is "key=value" pairs joined by ':'. A pair without '=' or a
					// non-numeric number throws, and only that pair is skipped.
					String dataProp[] = prop.m_data.split(":");
					
					for(int i=0; i<dataProp.length; i++) {
						// This inner try isolates each pair, so one bad pair does not stop the
						// later ones. The outer try only guards the split of the whole string.
						try{
						String keyValProp[] = dataProp[i].split("=");
						
						if(keyValProp[0].equals("useText")) {
							m_strLeftText	= keyValProp[1].trim();
						}
						else if(keyValProp[0].equals("disuseText")) {
							m_strRightText	= keyValProp[1].trim();
						}
						else if(keyValProp[0].equals("textColorUse1")) {
							m_strLeftColorUse	= keyValProp[1].trim();

							// The paint is created on first use and kept on later calls, so
							// re-parsing changes only its size, color and typeface. A segment gets
							// a paint only when its textColor key is present.
							if(m_paintLeftTextUse == null) m_paintLeftTextUse = new Paint();
							m_paintLeftTextUse.setTextSize(m_nFontSize);
							m_paintLeftTextUse.setColor(AxisColor.getARGB(Integer.parseInt(m_strLeftColorUse)));
							m_paintLeftTextUse.setTypeface(styleTf);
							m_paintLeftTextUse.setAntiAlias(true);
						}
						else if(keyValProp[0].equals("textColorDisuse1")) {
							m_strLeftColorDisuse	= keyValProp[1].trim();
							
							if(m_paintLeftTextDisuse == null) m_paintLeftTextDisuse = new Paint();
							m_paintLeftTextDisuse.setTextSize(m_nFontSize);
							m_paintLeftTextDisuse.setColor(AxisColor.getARGB(Integer.parseInt(m_strLeftColorDisuse)));
							m_paintLeftTextDisuse.setTypeface(styleTf);
							m_paintLeftTextDisuse.setAntiAlias(true);
						}
						else if(keyValProp[0].equals("textColorUse2")) {
							m_strRightColorUse	= keyValProp[1].trim();
							
							if(m_paintRightTextUse == null) m_paintRightTextUse = new Paint();
							m_paintRightTextUse.setTextSize(m_nFontSize);
							m_paintRightTextUse.setColor(AxisColor.getARGB(Integer.parseInt(m_strRightColorUse)));
							m_paintRightTextUse.setTypeface(styleTf);
							m_paintRightTextUse.setAntiAlias(true);
						}
						else if(keyValProp[0].equals("textColorDisuse2")) {
							m_strRightColorDisuse	= keyValProp[1].trim();
							
							if(m_paintRightTextDisuse == null) m_paintRightTextDisuse = new Paint();
							m_paintRightTextDisuse.setTextSize(m_nFontSize);
							m_paintRightTextDisuse.setColor(AxisColor.getARGB(Integer.parseInt(m_strRightColorDisuse)));
							m_paintRightTextDisuse.setTypeface(styleTf);
							m_paintRightTextDisuse.setAntiAlias(true);
						}
						else if(keyValProp[0].equals("useImage")) {
							// A name of four characters or fewer is ignored, which leaves the
							// previous images in place.
							if(keyValProp[1] != null && keyValProp[1].length() > 4) {
								String leftUncheck		= keyValProp[1].trim();
								String leftDisable	= "";
								
								// The disable image name is built from the unchecked name by
								// inserting "_ds" before the extension. For example "btn.9.png"
								// becomes "btn_ds.9.png" and "btn.png" becomes "btn_ds.png". Both
								// forms drop a fixed count of trailing characters, six or four.
								if(leftUncheck.contains(".9.png") && leftUncheck.length() > 6 ) {
									leftDisable = leftUncheck.substring(0, leftUncheck.length() - 6)+ "_ds" + ".9.png";
								}
								else {
									leftDisable = leftUncheck.substring(0, leftUncheck.length() - 4) + "_ds" + ".png";
								}
								
								m_drawableLeftUnCheck	= axImageManager.getImage(getContext(), m_Prop.m_sdHome, leftUncheck);
								m_drawableLeftChecked	= axImageManager.getImage(getContext(), m_Prop.m_sdHome, "blank.9.png");
								// If the checked or disable image cannot be loaded, the unchecked
								// image is used in its place, so a missing variant still draws
								// something.
								if(m_drawableLeftChecked == null) m_drawableLeftChecked	= m_drawableLeftUnCheck;
								m_drawableLeftDisable	= axImageManager.getImage(getContext(), m_Prop.m_sdHome, leftDisable);
								if(m_drawableLeftDisable == null) m_drawableLeftDisable	= m_drawableLeftUnCheck;
							}
						}
						else if(keyValProp[0].equals("disuseImage")) {
							if(keyValProp[1] != null && keyValProp[1].length() > 4) {
								String rightUncheck		= keyValProp[1].trim();
								String rightDisable	= "";
								
								if(rightUncheck.contains(".9.png") && rightUncheck.length() > 6 ) {
									rightDisable = rightUncheck.substring(0, rightUncheck.length() - 6)+ "_ds" + ".9.png";
								}
								else {
									rightDisable = rightUncheck.substring(0, rightUncheck.length() - 4) + "_ds" + ".png";
								}
								
								m_drawableRightUnCheck			= axImageManager.getImage(getContext(), m_Prop.m_sdHome, rightUncheck);
								m_drawableRightChecked			= axImageManager.getImage(getContext(), m_Prop.m_sdHome, "blank.9.png");
								if(m_drawableRightChecked == null) m_drawableRightChecked			= m_drawableRightUnCheck;
								
								m_drawableRightDisable			= axImageManager.getImage(getContext(), m_Prop.m_sdHome, rightDisable);
								if(m_drawableRightDisable == null) m_drawableRightDisable			= m_drawableRightUnCheck;
							}
						}
						else if(keyValProp[0].equals("useBackImage")) {
							m_drawableBackUse	= axImageManager.getImage(getContext(), m_Prop.m_sdHome, keyValProp[1].trim());
						}
						else if(keyValProp[0].equals("disuseBackImage")) {
							m_drawableBackDisuse	= axImageManager.getImage(getContext(), m_Prop.m_sdHome, keyValProp[1].trim());
						}
						else if(keyValProp[0].equals("midPadding")) {
							m_nMidPadding	= Integer.parseInt(keyValProp[1].trim());
						}
						else if(keyValProp[0].equals("selectedIndex")) {
							// The value is stored as given without a range check. Only 0 or 1 will
							// produce a drawing.
							m_nSelectedIndex	= Integer.parseInt(keyValProp[1].trim());
						}
						else if(keyValProp[0].equals("overlapMode")) {
							// An empty value or a number of 0 or less turns overlap off, and any
							// positive number turns it on. A non-numeric value throws before
							// either assignment, so the previous setting stays.
							if(keyValProp[1].trim().equals("") || Integer.parseInt(keyValProp[1].trim()) <= 0) {
								m_bOverlapMode = false;
							}
							else{
								m_bOverlapMode = true;
							}
						}
						else if(keyValProp[0].equals("enable")) {
						}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			// The inset is built after parsing so it uses the final midPadding. Left and right are
			// scaled horizontally, top and bottom vertically. A missing key leaves a zero inset.
			m_rectPadding	= new Rect((int)(m_nMidPadding * getXRatio()), (int)(m_nMidPadding * getYRatio())
					, (int)(m_nMidPadding * getXRatio()), (int)(m_nMidPadding * getYRatio()));

			setRect(m_Rect);
		}

		/**
		 * The superclass handler runs first, so its handling happens even when this control is
		 * disabled and ignores the event.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// 부모쪽으로
			super.onTouchEvent(event);
			
			if (!isEnable()) {
				return false;
			}


			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!m_bPressed) {
					m_bPressed = true;
					// The guard posts the 500 ms long-press message only once for each press.
					// Returning true keeps the following move and up events coming to this view.
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				return true;

			case MotionEvent.ACTION_UP:
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);
				
				// A release outside the view cancels the tap. It only redraws and does not toggle
				// or fire the event.
				if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight() ){
					invalidate();
					return false;
				}

				// When the long-press flag is set, that release only clears the flag, so a long
				// press never toggles the selection as well.
				if (m_bLongPressed) {
					m_bLongPressed = false;
				}
				else {
					changeSelectionState();
					ObjectUtils.eventCall(m_pSelf, 101);
				}
				
				break;

			case MotionEvent.ACTION_MOVE:
				// Leaving the bounds while dragging cancels both the press and the pending
				// long-press message. A move that stays inside returns without a redraw.
				if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > this.getHeight()) {
					m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0);
				}
				else {
					return false;
				}
				break;

			// A cancel or outside event ends the gesture without toggling, resetting the same
			// state that a drag out of the view resets.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				break;

			default:
				return false;
			}

			invalidate();
			return false;
		}
	}
	
	private void changeSelectionState(){

		// Any positive index becomes 0, and 0 or any negative index becomes 1. So after a stray
		// value, a tap always returns the control to a drawable state.
		m_nSelectedIndex = (m_nSelectedIndex > 0 ? 0 : 1);
		
		((subView) m_pView).invalidate();
	}

	/**
	 * An index of 1 or more selects the right text. 0 and any negative index select the left text.
	 */
	public String lu_CHKGgetText(int nIdx){
		return (nIdx > 0 ? m_strRightText : m_strLeftText);
	}
	
	public int lu_CHKGgetselectedIndex(){
		return m_nSelectedIndex;
	}
	
	public boolean lu_CHKGgetenable(){
		return isEnable();
	}
	
	public boolean lu_CHKGgetvisible(){
		return isVisible();
	}
	
	public void lu_CHKGsetText(int nIdx, String strText){
		if(nIdx > 0){
			m_strRightText = strText;
		}
		else{
			m_strLeftText = strText;
		}
				
		((subView) m_pView).invalidate();
	}
	
	/**
	 * No range check is done. Passing anything other than 0 or 1 leaves the control blank until
	 * the index is set again or tapped.
	 */
	public void lu_CHKGsetselectedIndex(int nIndex){
		m_nSelectedIndex = nIndex;
				
		((subView) m_pView).invalidate();
	}
	
	public void lu_CHKGsetenable(boolean isEnable){
		setEnable(isEnable);
	}
	
	public void lu_CHKGsetvisible(boolean isVisible){
		setVisible(isVisible);
	}
	
	/**
	 * Only replaces the drawable. The new image appears at the next redraw, because no invalidate
	 * is requested here.
	 */
	public void setBackDisuseImage(String strName){
		m_drawableBackDisuse = axImageManager.getImage(m_context, m_Prop.m_sdHome, strName);
	}
	
	/**
	 * Changes only the left segment's disuse text paint. That paint exists only after a
	 * textColorDisuse1 pair has been parsed.
	 */
	public void setTextDisuse(int cColor){
		m_paintLeftTextDisuse.setColor(AxisColor.getARGB(cColor));
	}

}

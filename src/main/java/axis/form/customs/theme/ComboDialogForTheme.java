/*
 * Shows the drop-down list of a themed combo as a translucent, untitled dialog placed next to a
 * parent view. The caller sets colours, font and images through the setters and then calls
 * createDialog. createDialog sizes and places the window, shows it, and posts a message whose
 * handler scrolls the selected row into view. Inside the dialog, a ScrollView holds one custom
 * view that paints every row. In screen mode, that view also draws an image over the first rows. A
 * release on a row records the choice and dismisses the dialog, and the caller reads
 * getSelectedIndex and getSelectionChanged afterwards. A release on the screen rows calls the
 * parent's selectScreenButton instead.
 */
package axis.form.customs.theme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.util.axImageManager;
import axis.form.customs.axComboForTheme;
import axis.form.util.ObjectUtils;

public class ComboDialogForTheme extends Dialog
{
	private static final float LINE_THICK = 1;
	private static final float OUTLINE_THICK = 2;
	
	protected static final String EXTENSION_IMAGE = ".png";
	protected static final String EXTENSION9_IMAGE = ".9.png";
	protected static final String EXTENSION_HIGHLIGHT_IMAGE = "_dn.png";
	protected static final String EXTENSION9_HIGHLIGHT_IMAGE = "_dn.9.png";
	/**
	 * EXTENSION_LENGTH is the length of ".png" and EXTENSION9_LENGTH the length of ".9.png". They
	 * are cut from an image name before the highlight suffix is appended, so "item.png" becomes
	 * "item_dn.png" and "item.9.png" becomes "item_dn.9.png".
	 */
	protected static final int EXTENSION_LENGTH = 4;
	protected static final int EXTENSION9_LENGTH = 6;
	
	/**
	 * What the handler receives once createDialog has shown the window; it makes the handler run
	 * getObjects.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	
	private axComboForTheme m_pParent = null;
	private View m_pParentView = null;
	private axComboScroll m_svDialog = null;
	
	private int m_nWidth = 0;
	/**
	 * Starts as the anchor height, but createDialog replaces it with the height of the visible
	 * list, which onDraw uses for the background and outline.
	 */
	private int m_nHeight = 0;
	
	/**
	 * The anchor rectangle in the parent view's coordinates; its height is used as the height of
	 * every row.
	 */
	private Rect m_rect = null;
	private int m_nVisibleCount = 0;
	private int m_nSelectedIndex = 0;
	/**
	 * Set only by a release on a different row, and reset by each createDialog.
	 */
	private boolean m_bSelectChanged = false;
	private String[] m_arrText = null;
	private int m_nLeftPadding = 0;
	
	// Paint
	private float m_fLineThick = 0;
	private float m_fOutLineThick = 0;
	private Paint m_paintText = null;
	private Paint m_paintLine = null;
	private Paint m_paintSelect = null;
	private Paint m_paintOutLine = null;
	
	private int m_nBackColor = 0;
	private Drawable m_drawableBack = null;
	private Drawable m_drawableNormalItem = null;
	private Drawable m_drawableSelectItem = null;
	private float m_fMargin = 0;
	
	// Screen
	private Drawable m_drawableScreen = null;
	private Drawable m_drawableScreenHighlight = null;
	private int m_nScreenCount = 0;
	/**
	 * Total height of the screen rows, which is the screen count times the row height.
	 */
	private int m_nScreenHeight = 0;
	private boolean m_bScreenMode = false;
	/**
	 * True while a press that began on a screen row is held in screen mode.
	 */
	private boolean m_bScreenTouch = false;
	
	// 핸들러
	private Handler m_pHandler = null;

	public ComboDialogForTheme(axComboForTheme pParent, View parent, Rect rect, int nVisibleCount, String[] arrText)
	{
		super(parent.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		this.setCanceledOnTouchOutside(true);

		m_pParentView = parent;
		m_pParent = pParent;
		// The text's left inset is the layout's left inset for combos, converted to pixels.
		m_nLeftPadding = (int)(AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getInsetsOfObject(AxClassType.axCombo).left));
		
		m_fLineThick = LINE_THICK;
		m_fOutLineThick = OUTLINE_THICK;
		
		m_nVisibleCount = nVisibleCount;
		m_arrText = arrText;
		m_rect = rect;
		
		m_nWidth = rect.width();
		m_nHeight = rect.height();
		
		m_paintText = new Paint();
		m_paintText.setAntiAlias(true);
		
		m_paintLine = new Paint();
		m_paintLine.setColor(0xff999999);
		m_paintLine.setStrokeWidth(m_fLineThick);
		
		m_paintSelect = new Paint();
		// This is only the starting fill for the selected row; setBackgroundColor replaces it.
		m_paintSelect.setColor((int)AxisColor.getColor(0L, 0));
		
		m_paintOutLine = new Paint();
		m_paintOutLine.setStrokeWidth(m_fOutLineThick);
		m_paintOutLine.setColor(Color.BLACK);
		
		// In portrait the margin is converted as a width and in landscape as a height.
		m_fMargin = getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE 
			? AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxClassType.axCombo))
			: AxisLayout.sharedLayout().convertToHeight(AxisLayout.sharedLayout().getContentMargin(AxClassType.axCombo));
		
		// The no-argument Handler is bound to the looper of the thread that builds the dialog, so
		// getObjects runs on that thread after the current work is done.
		m_pHandler = new Handler()
		{
			public void handleMessage(android.os.Message msg) 
			{
				if(msg.what == HANDLER_KEY_CREATE_VIEW)
					getObjects();
			};
		};
	}
	
	/**
	 * If the list fits below the anchor, the selected row is scrolled to the top; otherwise it
	 * becomes the last visible row. Example: with rows 40 tall, 5 visible and row 7 selected, the
	 * list scrolls to 120, which shows rows 3 to 7. ScrollView clamps a negative offset to the
	 * top.
	 */
	private void getObjects()
	{
		try
		{
			int nDisplayHeight = getContext().getResources().getDisplayMetrics().heightPixels;
			int nStatusBarResourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
			int nStatusBarHeight = getContext().getResources().getDimensionPixelSize(nStatusBarResourceId);
			
			// scroll so that the selected item is visible (one row is m_rect.height() tall)
			if(m_rect.top + m_rect.height() + m_nHeight <= nDisplayHeight - nStatusBarHeight)
				m_svDialog.scrollTo(0, m_rect.height() * m_nSelectedIndex);
			else
				m_svDialog.scrollTo(0, m_rect.height() * (m_nSelectedIndex - m_nVisibleCount + 1));
		}
		catch (NullPointerException e)
		{
			// This catch covers the posted message running after free() has nulled m_svDialog or
			// m_rect.
			e.printStackTrace();
		}
	}
	
	public void createDialog()
	{
		m_svDialog = new axComboScroll(getContext());
		
		// The list is as tall as its rows, up to the visible count. For example, 3 items with 5
		// visible and rows 40 tall give 120.
		m_nHeight = m_arrText.length < m_nVisibleCount ? m_rect.height() * m_arrText.length : m_rect.height() * m_nVisibleCount;
		int nScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int nScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		int nStatusBarResourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		int nStatusBarHeight = getContext().getResources().getDimensionPixelSize(nStatusBarResourceId);
		
		// The height is capped to the screen minus the status bar and a margin at top and bottom.
		m_nHeight = m_nHeight > (nScreenHeight - nStatusBarHeight) - m_fMargin * 2 ? (int)((nScreenHeight - nStatusBarHeight) - m_fMargin * 2) : m_nHeight;
		
		axComboContent axComboContent = new axComboContent(getContext());
		m_svDialog.addView(axComboContent);
		
		this.setContentView(m_svDialog);
		
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = m_nWidth;
		layoutParams.height = m_nHeight;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		int[] nPos = {0, 0};
		m_pParentView.getLocationOnScreen(nPos);
		
		int nMaxWidth = nScreenWidth;
		
		// The window lines up with the anchor's left edge unless it would end less than 10 px from
		// the screen's right edge. In that case it is pinned there: on a 1080 px screen, a 300 px
		// list anchored at 900 gets x = 770.
		layoutParams.x = (nPos[0] + m_rect.left + m_nWidth + 10) > nMaxWidth ? nMaxWidth - m_nWidth - 10 : nPos[0] + m_rect.left;
		
		// Placement is tried in this order: a list capped to full height goes at the top below the
		// status bar, otherwise below the anchor if it fits, otherwise above it if a margin is
		// left, and otherwise at the top.
		if(m_nHeight >= (nScreenHeight - nStatusBarHeight) - m_fMargin * 2)
			layoutParams.y = (int) (nStatusBarHeight + m_fMargin);
		else if(nPos[1] + m_rect.bottom + m_nHeight <= nScreenHeight - nStatusBarHeight)
			layoutParams.y = (int) (nPos[1] + m_rect.bottom + m_fMargin);
		else if(nPos[1] - m_nHeight - m_fMargin >= m_fMargin)
			layoutParams.y = (int) (nPos[1] - m_nHeight - m_fMargin);
		else
			layoutParams.y = (int) (nStatusBarHeight + m_fMargin);
		
		m_bSelectChanged = false;
		
		// The size and position are applied before show so that the first layout of the window
		// uses them.
		getWindow().setAttributes(layoutParams);
		show();
		
		// Sent once the dialog is shown, so the window's first layout runs before it and the
		// scroll is not clamped to a list that has no height yet.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}
	
	/**
	 * After this call, the content view must not draw or handle touches, because onDraw and
	 * onTouchEvent read m_arrText, m_rect and the paints.
	 */
	public void free()
	{
		m_arrText = null;
		
		m_paintLine = null;
		m_paintOutLine = null;
		m_paintSelect = null;
		m_paintText = null;
		
		m_rect = null;
		m_svDialog = null;
		m_pParentView = null;
		
		m_drawableBack = null;
		m_drawableNormalItem = null;
		m_drawableSelectItem = null;
	}
	
	public int getSelectedIndex()
	{
		return m_nSelectedIndex;
	}
	
	public boolean getSelectionChanged()
	{
		return m_bSelectChanged;
	}
	
	public void setBackgroundColor(int color, int selectedBackColor)
	{
		m_nBackColor = color;
		m_paintSelect.setColor(selectedBackColor);
	}
	
	public void setBackgroundImage(String strImageName)
	{
		m_drawableBack = null;
		m_drawableBack = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, strImageName);
	}
	
	/**
	 * Only the typeface is taken from the font lookup; the text size comes from setFontSize.
	 */
	public void setFont(String strFontName, int size, int lineSpace)
	{
		Typeface typeFace = AxisFont.getInstance().getFont(strFontName, size, 0);
		
		m_paintText.setTypeface(typeFace);
		
	}
	
	public void setFontSize(float size)
	{
		m_paintText.setTextSize(size);
	}
	
	public void setItemBackgroundImage(String strImageName)
	{
		m_drawableNormalItem = null;
		m_drawableNormalItem = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, strImageName);
		
		String strImageHighlight;
		
		// The highlight name is derived as described for the extension constants. A name of four
		// characters or fewer gives a null name, and a missing highlight image falls back to the
		// normal item image.
		if (strImageName.contains(EXTENSION9_IMAGE) && strImageName.length() > EXTENSION9_LENGTH)
			strImageHighlight = strImageName.substring(0, strImageName.length() - EXTENSION9_LENGTH) + EXTENSION9_HIGHLIGHT_IMAGE;
		else if (strImageName.length() > EXTENSION_LENGTH)
			strImageHighlight = strImageName.substring(0, strImageName.length() - EXTENSION_LENGTH) + EXTENSION_HIGHLIGHT_IMAGE;
		else
			strImageHighlight = null;
		
		m_drawableSelectItem = null;
		if((m_drawableSelectItem = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, strImageHighlight)) == null)
			m_drawableSelectItem = m_drawableNormalItem;
	}
	
	public void setLineColor(int color)
	{
		m_paintLine.setColor(color);
	}
	
	public void setScreenCount(int nCount)
	{
		m_nScreenCount = nCount;
		// This needs m_rect, so it must be called before free().
		m_nScreenHeight = m_nScreenCount * m_rect.height();
	}
	
	public void setScreenImage(String strFileName)
	{
		String highlightFileName = null;
		
		// A null or very short name leaves the highlight name null, and the normal screen image is
		// then used for the highlight too.
		if (strFileName != null && strFileName.length() > EXTENSION_LENGTH)
		{
			if (strFileName.contains(EXTENSION9_IMAGE) && strFileName.length() > EXTENSION9_LENGTH)
				highlightFileName = strFileName.substring(0, strFileName.length() - EXTENSION9_LENGTH) + EXTENSION9_HIGHLIGHT_IMAGE;
			else
				highlightFileName = strFileName.substring(0, strFileName.length() - EXTENSION_LENGTH) + EXTENSION_HIGHLIGHT_IMAGE;
		}
		
		m_drawableScreen = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, strFileName);
		if ((m_drawableScreenHighlight = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, highlightFileName)) == null)
			m_drawableScreenHighlight = m_drawableScreen;
	}
	
	public void setScreenMode(boolean bMode)
	{
		m_bScreenMode = bMode;
	}
	
	public void setSelectedIndex(int index)
	{
		m_nSelectedIndex = index;
	}
	
	/**
	 * This replaces the highlight that setItemBackgroundImage derives, so it must be called after
	 * that method to take effect.
	 */
	public void setSelectedItemBackgroundImage(String strImageName)
	{
		m_drawableSelectItem = null;
		m_drawableSelectItem = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, strImageName);	
	}
	
	public void setTextColor(int color)
	{
		m_paintText.setColor(color);
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private class axComboScroll extends ScrollView
	{
		public axComboScroll(Context context)
		{
			super(context);
			setVerticalFadingEdgeEnabled(false);
			// Over-scroll mode exists from API level 9, so it is only set there; TargetApi keeps
			// lint quiet about the call.
			if (Build.VERSION.SDK_INT >= 9)
			{
				setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
			}
		}
		
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			super.onLayout(changed, left, top, right, bottom);
			
			// The content view does not measure itself, so its bounds are forced here to the full
			// height of all rows, which gives the scroll view something to scroll.
			if(getChildCount() > 0)
				getChildAt(0).layout(0, 0, m_nWidth, m_rect.height() * m_arrText.length);
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			// The content is redrawn on each scroll because onDraw places the background and
			// outline at the current scroll offset.
			getChildAt(0).invalidate();
		}
	}
	
	private class axComboContent extends View
	{
		/**
		 * The row under the current press, or -1 when there is none.
		 */
		private int m_nClickedIndex = -1;
		
		public axComboContent(Context context)
		{
			super(context);
		}
		
		private void drawText(Canvas canvas, String strText, int nTop)
		{
			if(strText == null)
				return;
			
			ObjectUtils.drawText(canvas, m_paintText, strText, 0, nTop, m_nWidth, m_rect.height(), m_nLeftPadding, 1, false);
		}
		
		@SuppressLint("DrawAllocation") 
		@Override
		protected void onDraw(Canvas canvas)
		{
			// The background and outline are drawn at the scroll offset, so they stay over the
			// visible window while the rows scroll beneath them.
			float fY = m_svDialog.getScrollY();
			float fWidth = m_nWidth;
			float fHeight = m_nHeight;
			
			if(m_drawableBack == null)
				canvas.drawColor(m_nBackColor);
			else
			{
				m_drawableBack.setBounds(0, (int)fY, m_nWidth, (int)(fY + fHeight));
				m_drawableBack.draw(canvas);
			}
			
			int nBottom = m_rect.height();
			int nSpace = (int) AxisLayout.sharedLayout().convertToWidth(OUTLINE_THICK);
			for(int i = 0, nTop = 0, len = m_arrText.length; i < len; i++)
			{
				if(i == m_nSelectedIndex)
				{
					if(m_drawableSelectItem == null)
						canvas.drawRect(0, nTop + m_fLineThick/2,  m_nWidth, nTop + nBottom, m_paintSelect);
					else
					{
						m_drawableSelectItem.setBounds(0, nTop, m_nWidth, nTop + nBottom);
						m_drawableSelectItem.draw(canvas);
					}
				}
				else
				{
					if(m_drawableNormalItem != null)
					{
						m_drawableNormalItem.setBounds(0, nTop, m_nWidth, nTop + nBottom);
						m_drawableNormalItem.draw(canvas);
					}
				}
				
				// Screen rows get no text or separator, because the screen image covers them. The
				// other rows get their text and a line along their top edge, inset by the outline
				// width on each side.
				if (i >= m_nScreenCount)
				{
					drawText(canvas, m_arrText[i], nTop);
					
					canvas.drawLine(nSpace, nTop, m_nWidth - nSpace, nTop, m_paintLine);
				}
				
				nTop += nBottom;
			}
			
			if (m_bScreenMode && m_drawableScreen != null)
			{
				Drawable pDrawable = null;
				int nLeft = (int)AxisLayout.sharedLayout().convertToWidth(10);
				int nTop = (int)AxisLayout.sharedLayout().convertToHeight(10);
				
				if (m_bScreenTouch)
				{
					// The image spans the screen rows, inset by 10 layout units on each side. With
					// rows 40 tall, 2 screen rows and an inset of 10, it runs from y 10 to 70.
					m_drawableScreenHighlight.setBounds(nLeft, nTop, m_nWidth - nLeft, m_nScreenHeight - nTop);
					pDrawable = m_drawableScreenHighlight;
				}
				else
				{
					m_drawableScreen.setBounds(nLeft, nTop, m_nWidth - nLeft, m_nScreenHeight - nTop);
					pDrawable = m_drawableScreen;
				}
				
				pDrawable.draw(canvas);
			}
			
			// The black outline is drawn only when there is no background image.
			if(m_drawableBack == null)
			{
				// draw top
				canvas.drawLine(0, fY + m_fOutLineThick / 2, fWidth, fY + m_fOutLineThick / 2, m_paintOutLine);
				// draw bottom
				canvas.drawLine(0, fY + fHeight - m_fOutLineThick / 2, fWidth, fY + fHeight - m_fOutLineThick / 2, m_paintOutLine);
				// draw border
				canvas.drawLine(m_fOutLineThick / 2, fY, m_fOutLineThick / 2, fY + fHeight, m_paintOutLine);
				canvas.drawLine(fWidth - m_fOutLineThick / 2, fY, fWidth - m_fOutLineThick / 2, fY + fHeight, m_paintOutLine);
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			int nBottom = m_rect.height();
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// The row is the touch y, in content coordinates, divided by the row height: y 95
				// with rows 40 tall gives row 2.
				m_nClickedIndex = (int)(event.getY()) / nBottom;
				
				if (m_bScreenMode && m_nClickedIndex < m_nScreenCount)
					m_bScreenTouch = true;
				
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				if (m_bScreenTouch)
				{
					// A screen press released on the screen rows calls the parent and returns
					// without dismissing. A screen press released elsewhere falls through to
					// dismiss with no selection.
					if ((int)event.getY() / nBottom < m_nScreenCount)
					{
						m_bScreenTouch = false;
						invalidate();
						
						m_pParent.selectScreenButton();
						
						return false;
					}
				}
				else
				{
					// The selection changes only when the release is on the same row as the press
					// and that row is not already selected.
					if(m_nClickedIndex == (int)event.getY() / nBottom 
							&& m_nClickedIndex != m_nSelectedIndex)
					{
						m_nSelectedIndex = m_nClickedIndex;
						m_bSelectChanged = true;
					}
				}
				
				m_nClickedIndex = -1;
				dismiss();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel dismisses the dialog only when no valid row was pressed. A press on a
				// real row, for example during a scroll, keeps the dialog open.
				if(m_nClickedIndex < 0 || m_nClickedIndex >= m_arrText.length)
					dismiss();
				m_nClickedIndex = -1;
				
				m_bScreenTouch = false;
				invalidate();
				break;
			}
			return false;
		}
	}
}

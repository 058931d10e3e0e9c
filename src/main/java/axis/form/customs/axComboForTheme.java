/*
 * A themed combo-box form object. It draws the selected item's text over a background image, or
 * over a default nine-patch plus a button image, and on a tap it opens a ComboDialogForTheme list.
 * Items arrive through lu_setdata as fixed-width strings: the first m_nLength characters are a raw
 * code and the rest is the display text, held in two index-aligned arrays. A selection made in the
 * dialog travels from dismissDialog to setIndex, then through m_pHandler, which fires event 101
 * and redraws. subView.setProperties parses the layout's "Key=Value" data string, loads the
 * drawables and paints, and then calls setRect to size the button and text areas.
 */
package axis.form.customs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.customs.theme.ComboDialogForTheme;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

/**
 * Keeps the selection index, the raw and display arrays, and the drawables and paints that the
 * inner subView reads while drawing and handling touches.
 */
public class axComboForTheme extends axBaseObject
{
	// ---- 자식 다이얼로그 -----
	private ComboDialogForTheme m_dialogCombo = null;
	/**
	 * Display text per item, index-aligned with m_arrRawData; an entry stays null when its input
	 * item is shorter than m_nLength.
	 */
	private String[] m_arrDispData = null;
	private String[] m_arrRawData = null;

	/**
	 * Set only by setRect, and only when no BackImage is configured; otherwise it stays at its
	 * previous value, which is 0 at first.
	 */
	private int m_nComboButtonWidth = 0;
	/**
	 * Index into both arrays; each reader compares it against the array length before using it.
	 */
	private int m_nSelectIndex = 0;
	private String m_strDisplay = null;
	/**
	 * Width given to the text: setRect sets it to the width minus the button width, and onDraw
	 * replaces it with the width minus the icon width when an icon is drawn.
	 */
	private int m_nTextWidth = 0;

	/**
	 * getData passes true to convertStringToNString only when this equals 4; nothing in this class
	 * changes it from 3.
	 */
	private int m_nDataKind = 3;
	/**
	 * Number of leading characters of each item taken as the raw code; setProperties sets it to 4.
	 */
	private int m_nLength = 0;
	/**
	 * Row count passed to the dialog; lu_setdata replaces it with the item count when it is not
	 * positive.
	 */
	private int m_nVisibleCount = 0;

	/**
	 * Set by lu_setdata; setProperties sizes both arrays with its current value, which is 0 at
	 * construction.
	 */
	private int m_nDataCount = 0;
	private int m_nFontSize = 0;
	private long m_textColor = 0;

	/**
	 * When set, setProperties derives the _dn and _ds file names from it and stores them in
	 * m_strDownImage and m_strDisableImage.
	 */
	private String m_strBackImage = null;
	private String m_strDownImage = null;
	private String m_strDisableImage = null;
	/**
	 * True from touch down until a release outside the view, a cancel, or dismissDialog; it makes
	 * onDraw pick the pressed images.
	 */
	private boolean m_bPressed = false;

	/**
	 * Reloaded on every onDraw for the current state, so its value outside drawing only reflects
	 * the last draw.
	 */
	private Drawable m_drawableImage = null;
	private Drawable m_drawableDefaultLeft = null;
	private Drawable m_drawableDefaultButton = null;
	/**
	 * Loaded from the ButtonImage property; the highlight and disable icons fall back to this
	 * normal icon when their variant files are missing.
	 */
	private Drawable m_drawableIconNormal = null;
	private Drawable m_drawableIconHighlight = null;
	private Drawable m_drawableIconDisable = null;

	private Paint m_paintBack = null;
	private Paint m_paintText = null;

	// -------------- Standing ---------
	private boolean m_bFree = true;

	/**
	 * Set by selectScreenButton before it fires event 101 and cleared by the handler before the
	 * list-selection event, so a listener can tell the two apart through lu_getScreenClicked.
	 */
	private boolean m_bScreenClick = false;

	private String m_strListBackImage = null;
	private String m_strListItemImage = null;
	private String m_strScreenImage = null;
	private int m_nScreenCount = 0;
	private int m_nListBackColor = 0;
	private int m_nListLineColor = 0;

	private static final int HANDLER_KEY_SET_INDEX = 1;
	/**
	 * Keys accepted in the colon-separated "Key=Value" data string parsed by
	 * subView.setProperties.
	 */
	private static final String PROP_VISIBLECOUNT = "VisibleCount";
	private static final String PROP_SELECTEDINDEX = "SelectedIndex";
	private static final String PROP_BACKIMAGE = "BackImage";
	private static final String PROP_BUTTONIMAGE = "ButtonImage";
	private static final String PROP_LISTIMAGE = "ListImage";
	private static final String PROP_ITEMIMAGE = "ItemImage";
	private static final String PROP_SCREENIMAGE = "ScreenImage";
	private static final String PROP_LISTBACKCOLOR = "ListBackColor";
	private static final String PROP_LISTLINECOLOR = "ListLineColor";
	private static final String PROP_SCREENCOUNT = "ScreenCount";

	/**
	 * Fallback images used when no BackImage is set or it cannot be loaded.
	 */
	private static final String DEFAULT_LEFT = "combo_left_default.9.png";
	private static final String DEFAULT_NORMAL = "combo_default.png";
	private static final String DEFAULT_HIGHLIGHT = "combo_default_dn.png";
	private static final String DEFAULT_DISABLE = "combo_default_ds.9.png";

	/**
	 * setIndex posts here instead of firing the event inline, so event 101 and the redraw run on
	 * the looper of the thread that built this object.
	 */
	private Handler m_pHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_KEY_SET_INDEX) {
				if (m_pView == null) {
					return;
				}

				// Marks the event as coming from a list selection rather than from the screen
				// button.
				m_bScreenClick = false;
				ObjectUtils.eventCall(m_pSelf, 101);
				((subView) m_pView).postInvalidate();
			}
		}
	};

	/**
	 * The subView constructor runs setProperties, which parses props, loads the images and calls
	 * setRect; the insets are read afterwards because only drawing uses them.
	 */
	public axComboForTheme(Context context, fmProperties.foLayoutProperties props, Rect rect) {
		super(context, props, rect);

		m_pView = new subView(context, props, rect);

		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axCombo);
	}

	/**
	 * Runs from the dialog's dismiss listener; it commits the choice only when the dialog reports
	 * a change, then clears the pressed look and frees the dialog. It returns at once when no
	 * dialog is held.
	 */
	private void dismissDialog() {
		if (m_dialogCombo == null) {
			return;
		}

		if (m_dialogCombo.getSelectionChanged()) {
			setIndex(m_dialogCombo.getSelectedIndex());
		}

		m_bPressed = false;

		((subView) m_pView).postInvalidate();
		m_dialogCombo.free();
		m_dialogCombo = null;
	}

	/**
	 * Builds and shows the list: rows are as wide as the combo, the background is the ListImage or
	 * a colour, screen mode applies when m_bFree, and the font, colours and current index come
	 * from this object.
	 */
	private void makeDialog() {
		Rect rect = new Rect();
		// Row height is 52 layout units, converted to pixels by the shared layout.
		rect.set(0, 0, m_Rect.width(), (int) AxisLayout.sharedLayout().convertToHeight(52));

		m_dialogCombo = new ComboDialogForTheme((axComboForTheme) m_pSelf, (View)m_pView, rect, m_nVisibleCount, m_arrDispData);

		// A null or blank ListImage falls back to the ListBackColor, combined with the property
		// alpha.
		if (m_strListBackImage != null && m_strListBackImage.trim().length() > 0) {
			m_dialogCombo.setBackgroundImage(m_strListBackImage);
		} else {
			m_dialogCombo.setBackgroundColor(m_pView.getBackARGB(),
											(int)AxisColor.getColor(m_nListBackColor, m_Prop.m_alpha));
		}

		m_dialogCombo.setSelectedItemBackgroundImage(m_strListItemImage);
		// ----------  Standing ----------
		if (m_bFree) {
			// Screen mode also uses the ScreenImage and ScreenCount properties.
			m_dialogCombo.setScreenMode(true);
			m_dialogCombo.setScreenImage(m_strScreenImage);
			m_dialogCombo.setScreenCount(m_nScreenCount);
		}

		m_dialogCombo.setFont(m_Prop.m_fontName, m_Prop.m_fontStyle, 1);
		m_dialogCombo.setFontSize(m_nFontSize);
		m_dialogCombo.setTextColor((int)AxisColor.getColor(m_textColor, m_Prop.m_alpha));
		m_dialogCombo.setLineColor((int)AxisColor.getColor(m_nListLineColor, m_Prop.m_alpha));
		m_dialogCombo.setSelectedIndex(m_nSelectIndex);
		m_dialogCombo.createDialog();

		// This listener is the only path by which a choice made in the dialog returns to this
		// object.
		m_dialogCombo.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dismissDialog();
			}
		});
	}

	/**
	 * Ignores an index at or past the item count; a negative index or null arrays throw, and the
	 * catch only prints the trace. With 3 items, setIndex(3) returns silently and setIndex(-1) is
	 * caught and logged.
	 */
	private void setIndex(int nIndex) {

		try {
			if (nIndex >= m_arrDispData.length)	// 전달 받은 인덱스가 문자열 수보다 크거나 같다면
				return;

			m_nSelectIndex = nIndex;

			m_strDisplay = null;
			m_strDisplay = m_arrDispData[m_nSelectIndex];

			if (m_pView != null) {
				// The event and repaint are deferred to m_pHandler; with no view, only the fields
				// change.
				m_pHandler.sendEmptyMessage(HANDLER_KEY_SET_INDEX);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets to index 0 with empty text and nulls the first m_nDataCount entries but keeps the
	 * arrays allocated, so getData then returns null.
	 */
	@Override
	public void clear() {
		m_nSelectIndex = 0;

		m_strDisplay = "";

		for (int i = 0; i < m_nDataCount; i++) {
			m_arrDispData[i] = null;
			m_arrRawData[i] = null;
		}
		((subView) m_pView).postInvalidate();
	}

	/**
	 * Also dismisses and frees any open dialog before dropping references.
	 */
	@Override
	public void free() {
		super.free();

		m_arrDispData = null;
		m_arrRawData = null;
		m_drawableDefaultLeft = null;
		m_drawableDefaultButton = null;
		m_drawableImage = null;
		if (m_dialogCombo != null) {
			m_dialogCombo.dismiss();
			m_dialogCombo.free();
			m_dialogCombo = null;
		}

		m_paintBack = null;
		m_paintText = null;
		m_strBackImage = null;
		m_strDisableImage = null;
		m_strDownImage = null;
	}

	/**
	 * Returns null when the index is past the raw array or that entry is null; otherwise the
	 * trimmed raw code goes through convertStringToNString with m_nLength, passing true only for
	 * data kind 4.
	 */
	@Override
	public String getData() {
		if (m_arrRawData.length <= m_nSelectIndex || m_arrRawData[m_nSelectIndex] == null)
			return null;

		if (m_nDataKind == 4) {
			return ObjectUtils.convertStringToNString(m_arrRawData[m_nSelectIndex].trim(), m_nLength, true);
		}

		return ObjectUtils.convertStringToNString(m_arrRawData[m_nSelectIndex].trim(), m_nLength, false);
	}

	@Override
	public long getTextColor() {
		return m_textColor;
	}

	// ---------------
	public void lu_clear() {
		clear();
	}

	public boolean lu_getScreenClicked() {
		return m_bScreenClick;
	}

	/**
	 * Returns the raw code untrimmed and unconverted, unlike getData.
	 */
	public String lu_getdata() {
		if (m_arrRawData.length <= m_nSelectIndex)
			return null;

		return m_arrRawData[m_nSelectIndex];
	}

	public int lu_getindex() {
		return m_nSelectIndex;
	}

	public String lu_gettext() {
		if (m_arrDispData.length <= m_nSelectIndex)
			return null;
		return m_arrDispData[m_nSelectIndex];
	}

	/**
	 * Takes effect at the next lu_setdata and the next makeDialog.
	 */
	public void lu_setScreenMode(boolean bFree) {
		m_bFree = bFree;
	}

	/**
	 * Splits on backticks and, if that yields one piece, on commas. With m_nLength 4,
	 * "0001Apple`0002Pear" gives raw {"0001","0002"} and display {"Apple","Pear"}.
	 */
	public void lu_setdata(String aaData) {
		if (aaData == null || aaData.length() < 1)
			return;

		String[] arrData = aaData.split("`");
		if (arrData.length <= 1) {
			arrData = aaData.split(",");
		}
		// Input made only of commas splits into zero items, so nothing changes.
		if (arrData == null || arrData.length < 1)
			return;


		// A string of exactly m_nLength characters, such as "0003", replaces only the raw code at
		// the current index and leaves the display text and item count unchanged.
		if (aaData.length() == m_nLength && m_arrRawData.length > 0) {
			if (m_nDataCount > m_nSelectIndex) {
				m_arrRawData[m_nSelectIndex] = null;
				m_arrRawData[m_nSelectIndex] = aaData;
			}
		} else {
			m_arrRawData = null;
			m_arrDispData = null;

			m_arrRawData = new String[arrData.length];
			m_arrDispData = new String[arrData.length];

			for (int i = 0; i < arrData.length; ++i) {
				if (arrData[i].length() >= m_nLength) {
					m_arrRawData[i] = arrData[i].substring(0, m_nLength);
					m_arrDispData[i] = arrData[i].substring(m_nLength).trim();
				}
			}

			m_nDataCount = arrData.length;
			if (m_nVisibleCount <= 0)
				m_nVisibleCount = m_nDataCount;

			// Initial selection is m_nScreenCount in free mode, otherwise 0; when out of range it
			// falls back to 0, so a screen count of 5 with 3 items selects 0.
			if (m_arrDispData != null) {
				if (m_bFree) {
					m_nSelectIndex = m_nScreenCount;
				} else {
					m_nSelectIndex = 0;
				}

				if (m_arrDispData.length <= m_nSelectIndex) {
					m_nSelectIndex = 0;
				}

				setIndex(m_nSelectIndex);
			} else {
				m_nSelectIndex = 0;
				m_strDisplay = "";
			}
		}

		if (m_pView == null) {
			return;
		}

		((subView) m_pView).postInvalidate();
	}

	/**
	 * An index at or past the item count leaves the selection unchanged.
	 */
	public void lu_setindex(int nindex) {
		if (m_arrDispData.length <= nindex) {
			return;
		}

		m_nSelectIndex = nindex;

		setIndex(nindex);

		if (m_pView == null) {
			return;
		}
		((subView) m_pView).postInvalidate();
	}

	/**
	 * Recomputes the pixel font size from the point-size property before the base refresh;
	 * m_paintText must already have been created by setProperties.
	 */
	@Override
	public void refresh() {
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_nFontSize);

		super.refresh();
	}

	/**
	 * Fires event 101 synchronously, unlike the handler path, and the flag stays true until the
	 * next list selection reaches the handler.
	 */
	public void selectScreenButton() {
		m_bScreenClick = true;
		ObjectUtils.eventCall(m_pSelf, 101);
	}

	@Override
	public void setTextColor(long textColor) {
		// The cast keeps only the low 32 bits of the value, sign-extended back into the long
		// field.
		m_textColor = (int) textColor;
		((subView) m_pView).postInvalidate();
	}

	/**
	 * Inner view that draws the combo and turns touches into opening the dialog.
	 */
	private class subView extends axBaseView {

		public subView(Context context, fmProperties.foLayoutProperties props, Rect rect) {
			super(context, props, rect);

			setProperties(props);
		}

		/**
		 * Picks the background for the state (disabled, pressed or normal): the matching file-name
		 * variant, then BackImage, then defaults. Without BackImage the default left part and
		 * button are drawn right away, and the icon and the text are drawn last.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

			Drawable icon = null;
			int nIconWidth = 0;
			int nIconHeight = 0;

			if (!isEnable()) {
				m_drawableImage = null;
				if (m_strBackImage != null) {
					m_drawableImage = axImageManager.getImage(getContext(), m_Prop.m_sdHome, m_strDisableImage);
					if (m_drawableImage == null) {
						m_drawableImage = axImageManager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
					}
				}


				if (m_drawableImage == null) {
					m_drawableImage = axImageManager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_DISABLE);
					// The default disabled nine-patch is tinted by multiplying it with the
					// background colour.
					m_drawableImage.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);

				}

				icon = m_drawableIconDisable;
			} else {
				if (m_bPressed) {
					m_drawableImage = null;
					if (m_strBackImage != null) {
						m_drawableImage = axImageManager.getImage(getContext(), m_Prop.m_sdHome, m_strDownImage);
						if (m_drawableImage == null) {
							m_drawableImage = axImageManager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
						}
					}

					if (m_drawableImage == null) {
						m_drawableDefaultButton = null;
						m_drawableDefaultButton = axImageManager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_HIGHLIGHT);
						// The default button fills the right-hand strip of m_nComboButtonWidth
						// plus 1 px, 1 px in from the top and bottom.
						m_drawableDefaultButton.setBounds(m_Rect.width() - m_nComboButtonWidth - 1, 1, m_Rect.width(), m_Rect.height() - 1);
						// Alpha is m_alpha times 2.55, so 100 gives 255 and 50 gives 127.
						m_drawableDefaultButton.setAlpha((int)(m_Prop.m_alpha * 2.55f));

						// The left part uses the bounds set in setRect.
						m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
						m_drawableDefaultLeft.draw(canvas);
						m_drawableDefaultButton.draw(canvas);
					}

					icon = m_drawableIconHighlight;
				} else {
					m_drawableImage = null;
					if (m_strBackImage != null) {
						m_drawableImage = axImageManager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
					}

					if (m_drawableImage == null) {
						m_drawableDefaultButton = null;
						m_drawableDefaultButton = axImageManager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_NORMAL);
						m_drawableDefaultButton.setBounds(m_Rect.width() - m_nComboButtonWidth - 1, 1, m_Rect.width(), m_Rect.height() - 1);
						m_drawableDefaultButton.setAlpha((int)(m_Prop.m_alpha * 2.55f));

						m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
						m_drawableDefaultLeft.draw(canvas);
						m_drawableDefaultButton.draw(canvas);
					}

					icon = m_drawableIconNormal;
				}
			}

			if (m_drawableImage != null) {
				m_drawableImage.setAlpha((int)(m_Prop.m_alpha * 2.55f));
				// With no icon, the background image fills the whole view.
				if (icon == null) {
					m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
					m_drawableImage.draw(canvas);
				}
			}

			if (icon != null) {
				icon.setAlpha((int)(m_Prop.m_alpha * 2.55f));
				// The icon is scaled to the inset height with its aspect ratio kept: a height of
				// 40 with insets of 4 and 4 gives 32, and a 20x16 icon then gets a width of
				// 32*20/16 = 40.
				nIconHeight = m_Rect.height() - (m_RectInsets.top + m_RectInsets.bottom);
				nIconWidth = (nIconHeight * icon.getMinimumWidth() / icon.getMinimumHeight());
				m_nTextWidth = m_Rect.width() - nIconWidth;

				if (m_drawableImage != null) {
					// With an icon, the background covers only the text area to the left of it.
					m_drawableImage.setBounds(0, 0, m_nTextWidth, m_Rect.height());
					m_drawableImage.draw(canvas);
				}

				icon.setBounds(m_Rect.width() - (m_RectInsets.right + nIconWidth), m_RectInsets.top, m_Rect.width() - (m_RectInsets.right), (m_RectInsets.top + nIconHeight));
				icon.draw(canvas);
			}

			m_paintText.setColor((int) AxisColor.getColor(m_textColor, m_Prop.m_alpha));
			// Text is drawn inside the left m_nTextWidth region, offset by the insets.
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strDisplay, 0, 0, m_nTextWidth, m_Rect.height(), m_RectInsets, 1, true);
		}

		/**
		 * Touch down sets the pressed state and claims the gesture. A release inside the view with
		 * at least one item opens the dialog and stays pressed until dismissDialog; a release
		 * outside the view, or with no items, clears it, and so does a cancel.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!isEnable()) {
				return super.onTouchEvent(event);
			}

			int nAction = event.getAction();
			switch (nAction) {
				case MotionEvent.ACTION_DOWN: {
					if (!m_bPressed) {
						m_bPressed = true;
					}
					invalidate();
					return true;
				}
				case MotionEvent.ACTION_UP: {
					if (m_bPressed) {
						if ((event.getX() < 0) || (event.getX() > getWidth()) ||
								(event.getY() < 0) || (event.getY() > getHeight()) ||
								(m_nDataCount <= 0)) {
							m_bPressed = false;
						} else {
							makeDialog();
						}

						invalidate();
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					m_bPressed = false;
					invalidate();
					break;
				}
			}

			return super.onTouchEvent(event);
		}
		
		/**
		 * Parses ':'-separated "Key=Value" pairs; unknown keys are ignored, and a bad number in
		 * one pair is swallowed while the remaining pairs are still read.
		 */
		@Override
		public void setProperties(fmProperties.foLayoutProperties props) {
			super.setProperties(props);

			String sButton = null;
			if (ObjectUtils.isStringExist(props.m_data)) {

				String[] arrElement = props.m_data.split(":");
				for (int i = 0; i < arrElement.length; ++i) {
					try {
						String[] arrProperty = arrElement[i].split("=");
						if (arrProperty.length > 1) {
							if (arrProperty[0].equals(PROP_VISIBLECOUNT)) {
								m_nVisibleCount = Integer.parseInt(arrProperty[1]);

							} else if (arrProperty[0].equals(PROP_SELECTEDINDEX)) {
								m_nSelectIndex = Integer.parseInt(arrProperty[1]);

							} else if (arrProperty[0].equals(PROP_BACKIMAGE)) {
								m_strBackImage = arrProperty[1].trim();

							} else if (arrProperty[0].equals(PROP_BUTTONIMAGE)) {
								sButton = arrProperty[1].trim();

							} else if (arrProperty[0].equals(PROP_LISTIMAGE)) {
								m_strListBackImage = arrProperty[1].trim();

							} else if (arrProperty[0].equals(PROP_ITEMIMAGE)) {
								m_strListItemImage = arrProperty[1].trim();

							} else if (arrProperty[0].equals(PROP_SCREENIMAGE)) {
								m_strScreenImage = arrProperty[1].trim();

							} else if (arrProperty[0].equals(PROP_LISTBACKCOLOR)) {
								m_nListBackColor = Integer.parseInt(arrProperty[1]);

							} else if (arrProperty[0].equals(PROP_LISTLINECOLOR)) {
								m_nListLineColor = Integer.parseInt(arrProperty[1]);

							} else if (arrProperty[0].equals(PROP_SCREENCOUNT)) {
								m_nScreenCount = Integer.parseInt(arrProperty[1]);
							}
						}
					} catch (Exception e) {
						// nothing..
					}
				}
			}

			m_nLength = 4;
			m_arrDispData = null;
			m_arrRawData = null;

			// The arrays are resized to m_nDataCount here, which is 0 at construction.
			m_arrDispData = new String[m_nDataCount];
			m_arrRawData = new String[m_nDataCount];
			m_strDisplay = null;

			// Shows the selected item when the index is in range, otherwise the first item,
			// otherwise "" when there are no items.
			m_strDisplay = m_nSelectIndex < m_arrDispData.length ? m_arrDispData[m_nSelectIndex] : m_arrDispData.length > 0 ? m_arrDispData[0] : "";

			// "combo.9.png" yields "combo_dn.9.png" and "combo_ds.9.png"; "combo.png" yields
			// "combo_dn.png" and "combo_ds.png".
			if (m_strBackImage != null && m_strBackImage.length() > 4) {
				if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6) {
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
				} else {
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
				}
			}

			if (sButton != null) { sButton = sButton.trim(); }
			if (sButton != null && sButton.trim().length() > 4) {
				String sNTemp = null;
				String sDTemp = null;

				if (sButton.contains(".9.png") && sButton.length() > 6) {
					sNTemp = sButton.substring(0, sButton.length() - 6) + "_dn.9.png";
					sDTemp = sButton.substring(0, sButton.length() - 6) + "_ds.9.png";
				} else {
					sNTemp = sButton.substring(0, sButton.length() - 4) + "_dn.png";
					sDTemp = sButton.substring(0, sButton.length() - 4) + "_ds.png";
				}

				m_drawableIconNormal = axImageManager.getImage(getContext(), props.m_sdHome, sButton);
				m_drawableIconHighlight = axImageManager.getImage(getContext(), props.m_sdHome, sNTemp);
				if (m_drawableIconHighlight == null) {
					m_drawableIconHighlight = m_drawableIconNormal;
				}

				m_drawableIconDisable = axImageManager.getImage(getContext(), props.m_sdHome, sDTemp);
				if (m_drawableIconDisable == null) {
					m_drawableIconDisable = m_drawableIconNormal;
				}
			}

			// The pixel size changes only when the property is positive; otherwise the earlier
			// size is kept.
			if (props.m_fontSize > 0) {
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(props.m_fontSize);
			}

			m_textColor = props.m_textColor;

			// A transparent view background lets the drawables paint the whole control.
			setBackgroundColor(0);

			m_drawableImage = null;
			m_drawableDefaultLeft = null;
			m_drawableDefaultButton = null;

			if (m_strBackImage != null) {
				m_drawableImage = axImageManager.getImage(getContext(), props.m_sdHome, m_strBackImage);
			}

			// Default drawables are loaded only without a usable BackImage; the default button is
			// skipped when a button icon exists, so setRect then measures the icon.
			if (m_drawableImage == null) {
				m_drawableDefaultLeft = axImageManager.getImage(getContext(), props.m_sdHome, DEFAULT_LEFT);
				m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);

				if (m_drawableIconNormal == null) {
					m_drawableDefaultButton = axImageManager.getImage(getContext(), props.m_sdHome, DEFAULT_NORMAL);
				}
			} 
			
			Typeface typeface = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_Prop.m_fontStyle, 0);

			if (m_paintBack == null) {
				m_paintBack = new Paint();
			}
			m_paintBack.setColor(getBackARGB());

			if (m_paintText == null) {
				m_paintText = new Paint();
			}
			m_paintText.setTextSize(m_nFontSize);

			m_paintText.setTypeface(typeface);
			m_paintText.setAntiAlias(true);

			setBackgroundColor(0);
			// Recomputes the button and text widths with the drawables loaded above.
			setRect(m_Rect);
		}

		@Override
		public void setRect(Rect rect) {
			super.setRect(rect);

			if (m_strBackImage == null) {
				// The button width keeps the default button's aspect ratio (or the button icon's,
				// when one is set) at height minus 2. For
				// example, a height of 42 and a 30x40 image give 40*30/40 = 30. This needs
				// that button image and m_drawableDefaultLeft already loaded by
				// setProperties.
				Drawable button = (m_drawableDefaultButton != null) ? m_drawableDefaultButton : m_drawableIconNormal;
				m_nComboButtonWidth = ((rect.height() - 2) * button.getMinimumWidth() / button.getMinimumHeight());
				m_drawableDefaultLeft.setBounds(0, 0, rect.width() - m_nComboButtonWidth, rect.height());
			}

			// When BackImage is set the button width is not recomputed, so the text spans the full
			// width unless an earlier call set a width.
			m_nTextWidth = rect.width() - m_nComboButtonWidth;
		}
	}
}

/*
 * Wraps an Android EditText as a form whose hint, editability, line spacing, font, color, padding
 * and position come from the layout properties. The constructor creates the EditText and applies
 * these settings once, in setProperties. Text is written through setData, lu_settext and lu_clear,
 * and read through getData and lu_gettext. The other inherited form methods do nothing or return
 * null, 0 or false.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class axEditTextPlus extends AxisForm {
	

	/**
	 * The 10-unit padding is converted by AxisLayout for each axis and applied to both sides of
	 * that axis.
	 */
	final private int PADDING_HORIZONTAL = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	final private int PADDING_VERTICAL   = (int)AxisLayout.sharedLayout().convertToHeight(10.0f);
	
	
	/**
	 * Keys read from the colon-separated "key=value" pairs in the property data.
	 */
	private final static String PROP_HINT					= "Hint";
	private final static String PROP_EDITABLE				= "Editable";
	private final static String PROP_LINE_SPACING			= "LineSpacing";
	
	
	
	int m_length=512;
	private Rect m_Rect=null;
	private EditText m_pEditText;

	public axEditTextPlus(Context context, fmProperties.foLayoutProperties p, Rect r) {
		super(context, p, r);
		m_Rect = r;		
		m_pEditText = new EditText(context);
		setProperties(p);
	}

	@Override
	public View getView() {
		return m_pEditText;
	}

	@Override
	public void free() {
	}
	
	
	/**
	 * For example, "Hint=Name:Editable=true:LineSpacing=4" gives hint "Name", an editable field
	 * and line spacing 4. Editable is true only for the exact value "true". If parsing fails, the
	 * exception is caught, values parsed so far are kept and the styling below is still applied.
	 */
	private void setProperties(fmProperties.foLayoutProperties p) {
		String szHint = "";
		
		boolean bEditable = false;
		int nLineSpacing = 0;
		
		if(ObjectUtils.isStringExist(p.m_data)) {
			try {
				String datas[] = p.m_data.split(":");
				for(int i = 0; i < datas.length; i++) {
					String param[] = datas[i].split("=");
					
					if(param.length > 1) {
						if(param[0].equals(PROP_HINT))
							szHint = param[1];
						else if(param[0].equals(PROP_EDITABLE))
							bEditable = param[1].equals("true") ? true : false;
						else if(param[0].equals(PROP_LINE_SPACING))
							nLineSpacing = Integer.parseInt(param[1]);
					}	
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		m_pEditText.setHint(szHint);
		// The property font size is in points, and it is converted to pixels and set in pixel
		// units.
		m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(p.m_fontSize));
		m_pEditText.setTextColor(AxisColor.getARGB((int)p.m_textColor));		
		m_pEditText.setGravity(Gravity.TOP);
		m_pEditText.setBackgroundColor(Color.TRANSPARENT);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 자동완성(autofill) 설정 해제.
			m_pEditText.setImportantForAutofill(
					View.IMPORTANT_FOR_AUTOFILL_NO);
		}
		
		Typeface fontTypeFace = AxisFont.getInstance().getFont(p.m_fontName, p.m_fontStyle, 0);
		m_pEditText.setTypeface(fontTypeFace);
		m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
		
		// The size comes from the rect, and the position from its left and top margins inside a
		// FrameLayout parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
		
		// The spacing value is passed as extra line spacing, with a multiplier of 0.
		if(nLineSpacing != 0)
			m_pEditText.setLineSpacing(nLineSpacing, 0);
		
		params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
		m_pEditText.setLayoutParams(params);
		
		// A field that is not editable loses focus so it cannot be typed into; an editable field
		// keeps the default focusability.
		if(!bEditable)
			m_pEditText.setFocusable(false);

	}
	 
	@Override
	public void setDomino() {
		
	}
	

	@Override
	public void refresh() {
	}
	
	@Override
	public void reload() {
		
	}
	
	@Override
	public void setVisible(boolean flag) {
	}

	@Override
	public void setLayout(Rect r, boolean flag) {

	}

	@Override
	public void setAllData(String s) {
		
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
	@Override
	public Rect getRect(boolean runOnUIThread) {
		
		return null;
	}
	
	@Override
	public void setEnable(boolean flag) {
	}

	
	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setTextColor(long l) {
	}
	
	@Override
	public long getTextColor() {
		return 0;
	}
	
	@Override
	public void setBackColor(long l) {
	}
	
	@Override
	public long getBackColor() {
		return 0;
	}
	
	@Override
	public void setData(String s, boolean bRedraw) {
		System.out.println("s = " + s);
		try {
			m_pEditText.setText(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setData(byte[] buffer, int length, int nOffset) {
		
	}

	@Override
	public String getData() {
		System.out.println("getData  = " + m_pEditText.getText().toString());
		return m_pEditText.getText().toString();
	}

	@Override
	public void pushData(String s) {
		
	}
	
    /**
     * 텍스트 세팅. "anytime" 이면 푸시 팝업 텍스트로 세팅한다.
     * @param s
     */
   public void lu_settext(String s){
	   // Input that equals "anytime" after trimming is replaced by the push popup text from
	   // MainActivity's external object; any other input, including null, is set as given.
	   if(s != null && s.trim().equals("anytime"))
		   s = (MainActivity.sharedActivity().getExternal()).getPushPopupText();
	   m_pEditText.setText(s);
    }
    
    public void lu_clear(){
    	m_pEditText.setText("");
    }
    public String lu_gettext(){
    	System.out.println("lu_gettext  = " + m_pEditText.getText().toString());
		return m_pEditText.getText().toString();
	}

	/**
	 * The remaining overrides have empty bodies or return null or 0.
	 */
	@Override
	public void insert(int i, String s) {
		
	}
	
	@Override
	public void remove(int i) {
		
	}
	
	@Override
	public void clear() {
		
	}
	@Override
	public void pushObject(String s, ArrayList<AxisPush> arraylist, AxisPush axispush) {
	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setRect(Rect rect) {

	}
	   
	@Override
	public void timeout(int n) {
		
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
	public void setGridHeader(String s) {
		
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void setItemData(String s, int i, int i2, boolean flag) {
		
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
	public void pushItemData(String s, int i, int j) {
		
	}
	
   
}

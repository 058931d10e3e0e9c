/*
 * Draws a row of indicator images and highlights one of them. setProperties reads the image names,
 * gap, count and start position from the colon-separated layout data. The constructor then builds
 * a FrameLayout holding a centred horizontal LinearLayout with Count ImageViews, each kept in
 * m_arrThumb. lu_setSelect paints the thumb at the given position with the second image and every
 * other thumb with the first. setProperties must run before the views are built, because the
 * thumbs are created from its count and gap.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class axNavigationView extends AxisForm {

	//============================================================================
	// Constants
	//============================================================================
	
	private static final String PROP_THUMB_IMAGE 		= "ThumbImage";
	/**
	 * Keys of the layout data, used as in "ThumbImage=a.png,b.png:ThumbGap=6:Count=3:Pos=0".
	 */
	private static final String PROP_THUMB_GAP 			= "ThumbGap";
	private static final String PROP_COUNT 				= "Count";
	private static final String PROP_POS 				= "Pos";
	
	/**
	 * Indexes into the ThumbImage list: entry 0 is drawn for unselected thumbs and entry 1 for the
	 * selected one.
	 */
	private static final int THUMB_IMAGE_NONE  			= 0;
	private static final int THUMB_IMAGE_SELECT  		= 1;
	
	//============================================================================
	// Variables
	//============================================================================
	private Context m_Context = null;
	private fmProperties.foLayoutProperties m_Prop = null;
	private Rect m_Rect = null;
	
	private SubView m_pSubView = null;
	/**
	 * Thumbs in left-to-right order, so a list index equals the position passed to lu_setSelect.
	 */
	private ArrayList<ImageView> m_arrThumb = null;
	private String[] m_arrThumbImage = null;
	
	private int m_nThumbGap 	= 0;
	private int m_nCount 		= 0;
	private int m_nPos 			= 0;
	
	public axNavigationView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		
		m_Context = context;
		m_Prop = prop;
		m_Rect = rect;
		m_arrThumb = new ArrayList<ImageView>();
		
		setProperties();
		initializeSubView();
	}
	
	/**
	 * Loads the named image from the "images/" folder through axImageManager; an index past the
	 * end of the ThumbImage list gives an empty name.
	 */
	private Drawable getThumbDrawable(int nIndex){
		return axImageManager.getImage(m_Context, "images/", getThumbImage(nIndex));
	}
	
	private String getThumbImage(int nIndex){
		return (m_arrThumbImage != null && m_arrThumbImage.length > nIndex) ?  m_arrThumbImage[nIndex] : "";
	}
	
	private void initializeSubView(){
		m_pSubView = new SubView(m_Context);
		lu_setSelect(m_nPos);
	}
	
	/**
	 * Resets all four settings before parsing, so any key missing from the data leaves 0 or null;
	 * with no ThumbImage key, every thumb is asked for an empty image name. A non-numeric value
	 * stops the loop and keeps the values parsed before it. Calling this again after construction
	 * does not rebuild the thumbs already created.
	 */
	public void setProperties(){
		m_arrThumbImage = null;
		m_nThumbGap = 0;
		m_nCount = 0;
		m_nPos = 0;
		
		if(m_Prop == null) return;
		
		String strData = m_Prop.m_data;
		if(strData == null || strData.length() < 1) return;
		
		String arrData[] = strData.split(":");
		if(arrData == null || arrData.length < 1) return;
		
		try{
			for(int i = 0 ; i < arrData.length ; i++){
				String arrProp[] = arrData[i].split("=");
				if(arrProp != null && arrProp.length > 1){
					
					if(arrProp[0].equals(PROP_THUMB_IMAGE)){
						if(arrProp[1] != null){
							// The whole value is trimmed and then split on commas, so spaces
							// around individual names are kept.
							m_arrThumbImage = arrProp[1].trim().split(",");
						}
						
					}else if(arrProp[0].equals(PROP_THUMB_GAP)){
						if(arrProp[1] != null){
							m_nThumbGap = Integer.parseInt(arrProp[1].trim());
						}
						
					}else if(arrProp[0].equals(PROP_COUNT)){
						if(arrProp[1] != null){
							m_nCount = Integer.parseInt(arrProp[1].trim());
						}
						
					}else if(arrProp[0].equals(PROP_POS)){
						if(arrProp[1] != null){
							m_nPos = Integer.parseInt(arrProp[1].trim());
						}
					}	
				}
			}
			
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
		}
	}
	
	/**
	 * Stores the position even if no thumb matches it; a position outside 0 to Count-1 leaves
	 * every thumb unselected. Each call loads one drawable per thumb through getThumbDrawable.
	 * After free the list is null, so the call only records the position.
	 */
	public void lu_setSelect(int nPos){
		m_nPos = nPos;
		if(m_arrThumb != null && m_arrThumb.size() >= 1){
			for(int i = 0 ; i < m_arrThumb.size() ; i++){
				m_arrThumb.get(i).setImageDrawable(i == nPos ? getThumbDrawable(THUMB_IMAGE_SELECT) : getThumbDrawable(THUMB_IMAGE_NONE));
			}
		}
	}
	
	@Override
	public void free() {
		// Drops references only; the image views already created are not removed from their parent
		// layout.
		m_pSubView = null;
		if(m_arrThumb != null){
			m_arrThumb.clear();
			m_arrThumb = null;
		}
		m_arrThumbImage = null;
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void pushObject(String name, ArrayList<AxisPush> stack,AxisPush pushObj) {
	}

	
	@Override
	public void pushData(String strData) {
	}

	@Override
	public void pushItemData(String strData, int nRow, int nCol) {
	}

	@Override
	public void setData(String strData, boolean bFocusout) {
	}

	@Override
	public void setData(byte[] pData, int nOffset, int nLength) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void timeout(int lSec) {
	}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bupdate) {
	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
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
	public void setGridHeader(String strHeader) {
	}

	@Override
	public void setVisible(boolean bVisible) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setRect(Rect rect) {
	}

	@Override
	public Rect getRect(boolean bAbsolute) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean bMove) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setBackColor(long colorValue) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long colorValue) {
	}

	@Override
	public int getValidRowCount() {
		return 0;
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
	public void refresh() {		
	}

	@Override
	public void reload() {
	}

	@Override
	public void clear() {		
	}

	@Override
	public void insert(int nRow, String strData) {		
	}

	@Override
	public void remove(int nRow) {		
	}
	
	private class SubView extends FrameLayout{

		public SubView(Context context) {
			super(context);
			
			initView();
		}
		
		private void initView(){
			setBackgroundColor(Color.TRANSPARENT);
			
			// Sized to the form rectangle and pushed down by its top edge; the left edge is not
			// applied.
			LayoutParams params = new LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
			params.setMargins(0, m_Rect.top, 0, 0);	
			setLayoutParams(params);
			
			addView(new InView(m_Context));
		}
	}
	
	private class InView extends LinearLayout{

		public InView(Context context) {
			super(context);
			
			initView();
		}
		
		private void initView(){
			setBackgroundColor(Color.TRANSPARENT);
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setOrientation(HORIZONTAL);
			// Centring the horizontal row keeps the thumbs in the middle of the view, whatever
			// their count.
			setGravity(Gravity.CENTER);
			
			boolean bPadding = false;
			
			for(int i = 0 ; i < m_nCount ; i++){
				// Only thumbs before the last get the gap, so the row has no trailing space and
				// stays centred; with Count 3, thumbs 0 and 1 are padded and thumb 2 is not.
				bPadding = (i < (m_nCount - 1));
				makeThumb(bPadding);
			}
		}
		
		private void makeThumb(boolean bPadding){
			ImageView thumb = new ImageView(m_Context);
			thumb.setImageDrawable(getThumbDrawable(THUMB_IMAGE_NONE));
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			thumb.setLayoutParams(params);
			
			// The gap is scaled by the activity's width ratio and truncated to an int; ThumbGap 10
			// at ratio 1.5 gives 15 pixels of right padding.
			if(bPadding) thumb.setPadding(0, 0, (int)(m_nThumbGap * MainActivity.sharedActivity().getRatioWidth()), 0);
			
			// Every thumb starts unselected; the constructor's later lu_setSelect call marks the
			// thumb at Pos.
			m_arrThumb.add(thumb);
			
			addView(thumb);
		}
	}
}

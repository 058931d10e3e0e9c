/*
 * Shows an image fetched from a URL with Volley inside a transparent FrameLayout sized to rectMax.
 * The constructor stores the context and rect, then setProperties builds the frame and its
 * NetworkImageView. After that, lu_setImageUrl starts a load through VolleySingleton's
 * ImageLoader, lu_setVisible shows or removes the frame, and getBackground returns the drawable
 * the image view currently holds. All AxisForm callbacks are empty or return fixed values.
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
import axis.form.define.AxisForm;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AxNetworkImageView extends AxisForm {

    private Context 		    m_pContext				= null;;
    private Rect   			    m_Rect			    	= null;

	private FrameLayout			m_pFrameView 			= null;					// 객체를 구성하는 뷰
	private NetworkImageView		m_pImageView 			= null;

	//##########################################################################
    // 생성자
    //##########################################################################
	public AxNetworkImageView(Context pContext, fmProperties.foLayoutProperties pynLayout, Rect rectMax) {
		super(pContext, pynLayout, rectMax);

        m_pContext = pContext;
        m_Rect = rectMax;

		// This must run after m_pContext and m_Rect are set, because setProperties builds both
		// views from them.
		setProperties(pynLayout);
		
	}

	//##########################################################################
    // 속성 세팅
    //##########################################################################
	private void setProperties(fmProperties.foLayoutProperties pynLayout) {
        m_pFrameView = new FrameLayout(m_pContext);
        // The frame takes only rectMax's width and height, with centre gravity and no margins;
        // rectMax's left and top are not applied here.
        FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.CENTER);
        flParam.setMargins(0, 0, 0, 0);
        m_pFrameView.setLayoutParams(flParam);
        m_pFrameView.setBackgroundColor(Color.TRANSPARENT);

        m_pImageView = new NetworkImageView(m_pContext);
		LinearLayout.LayoutParams lData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 17);
		lData.setMargins(0, 0, 0, 0);
		m_pImageView.setLayoutParams(lData);

		m_pImageView.setBackgroundColor(Color.TRANSPARENT);
		m_pImageView.setVisibility(View.VISIBLE);
		// FIT_XY stretches the image to the frame's exact size without keeping its aspect ratio.
		m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        m_pFrameView.addView(m_pImageView);
	}
	
//<---------------------------------------------------------------------------->
// VIEW
//<---------------------------------------------------------------------------->
	@Override
	public View getView() {
		return m_pFrameView;
	}
	
//<---------------------------------------------------------------------------->
// 기본적인 FORM 기능
//<---------------------------------------------------------------------------->
	@Override
	public void free() {
        // Every reference is dropped, so afterwards getBackground returns null and the lu_ helpers
        // skip their work through their null checks.
        m_pContext = null;
        m_Rect = null;
		m_pFrameView = null;
		m_pImageView = null;
	}

	@Override
	public void clear() {
	}

	@Override
	public void setLayout(Rect rectClient, boolean _isLand) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void timeout(int nTimerID) {
	}

	@Override
	public void setAllData(String szData) {
	}

	@Override
	public void remove(int nIndex) {
	}

	@Override
	public void insert(int nIndex, String szData) {
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public boolean isEnable() {
		// Fixed false; setEnable and setVisible ignore their arguments, and visibility is changed
		// through lu_setVisible instead.
		return false;
	}

	@Override
	public void setVisible(boolean bVisible) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}
	
//<---------------------------------------------------------------------------->
// 데이터 설정하는 곳
//<---------------------------------------------------------------------------->
	@Override
	public void setData(String szData, boolean bUpdate) {
	}

	@Override
	public void pushData(String szData) {
	}
	
	@Override
	public void pushObject(String szGuid, ArrayList<AxisPush> arTrData, AxisPush formatPush) {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setData(byte[] data, int offset, int length) {	
	}

	@Override
	public Rect getRect(boolean b) {
		return null;
	}

	@Override
	public void setRect(Rect rect) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setBackColor(long nColor) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long nColor) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void pushItemData(String szData, int nRow, int nCol) {
	}

	@Override
	public void setItemData(String szData, int nRow, int nCol, boolean bUpdate) {
	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public String getData() {
		// The image URL is not stored anywhere, so there is no data to return.
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String szHead) {
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	public Drawable getBackground() {
        if (m_pImageView != null) {
            // Gives the drawable now held by the image view, which may be null before any image
            // has loaded.
            return m_pImageView.getDrawable();
        } else {
            return null;
        }
    }

    // 외부웹에서 받아온 이미지 주소 String
    public void lu_setImageUrl(String szString) {
        if (m_pImageView != null) {
            // The URL goes straight to NetworkImageView together with VolleySingleton's
            // ImageLoader, which does the fetching; it is not kept in this class.
            m_pImageView.setImageUrl(szString, VolleySingleton.getImageLoader());
        }
    }

    public void lu_setVisible(boolean bVisible) {
        if (m_pFrameView != null) {
            // GONE rather than INVISIBLE, so a hidden frame also gives up its space in the parent
            // layout.
            m_pFrameView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
    }
}

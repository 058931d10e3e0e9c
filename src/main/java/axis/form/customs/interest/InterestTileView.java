/*
 * Lays out a three-column grid of tile views, one per cell in the list passed to setData, padding
 * the last row with blank tiles. setData only stores the list and posts a message, and the handler
 * then rebuilds every tile in getObjects. setRTSData replaces matching cells in place and
 * refreshes their tiles. A tile event with message code 101 forwards that tile's code to the
 * interest view. onMeasure reports the grid height from the number of tiles built so far.
 */
package axis.form.customs.interest;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.customs.axInterestView;
import axis.form.customs.axSiseTileView;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class InterestTileView extends FrameLayout {
	private static final String COMMON_FONTNAME = "나눔바른고딕";
	
	private static final int HANDLER_KEY_CREATE_VIEW = 1;

	private static final int MAX_COLUMN_COUNT = 3;
	/**
	 * Tile size, gaps and margins are design units: getTileViewHeight converts them, while the
	 * tile rects use them as given.
	 */
	private static final int TILE_WIDTH = 168;
	private static final int TILE_HEIGHT = 156;
	private static final int TILE_INTERVAL_HORIZONTAL = 8;
	private static final int TILE_INTERVAL_VERTICAL = 12;
	private static final int TILE_MARGIN_LEFT = 10;
	private static final int TILE_MARGIN_TOP = 14;

	private final int TOTAL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);

	private ArrayList<InterestCellInfo> m_arrCellData = null;
	private ArrayList<axSiseTileView> m_arrSiseTileView = null;

	private axInterestView m_pInterestView = null;
	private Handler m_pHandler = null;

	public InterestTileView(Context context, axInterestView interestview) {
		super(context);
		
		m_pInterestView = interestview;

		m_arrSiseTileView = new ArrayList<axSiseTileView>();

		// A Handler built with no Looper binds to the constructing thread's Looper, so getObjects
		// runs on that thread even when setData is called from another one.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_KEY_CREATE_VIEW:
						getObjects();
						break;
				}
			}
		};
	}

	private synchronized void getObjects() {
		// TR 처리완료 후 View 생성.
		removeAllViews();
		// Views and the tile list are cleared together so tile indexes stay aligned with cell
		// indexes, which setRTSData relies on.
		m_arrSiseTileView.clear();

		// round up to full rows of MAX_COLUMN_COUNT tiles
		int nTileCount = (m_arrCellData.size() - 1) / MAX_COLUMN_COUNT * MAX_COLUMN_COUNT + MAX_COLUMN_COUNT;

		// Tile count example: 4 cells give 3/3*3+3 = 6 tiles, 3 cells give 3, and an empty list
		// gives 3 blank tiles because -1/3 truncates to 0. Across a row x advances by 176 and
		// resets after every third tile while y advances by 168, so tiles 0, 1 and 2 start at x
		// 10, 186 and 362, and tile 3 starts at y 182.
		for (int i = 0, nTileX = TILE_MARGIN_LEFT, nTileY = TILE_MARGIN_TOP; i < nTileCount; i++) {
			fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
			lp.m_alpha = 100;
			lp.m_sdHome = AxisEnvironments.sdHomePath;

			lp.m_rect = new Rect(nTileX, nTileY, nTileX + TILE_WIDTH, nTileY + TILE_HEIGHT);
			lp.m_fontName = COMMON_FONTNAME;

			lp.m_properties = 2L;

			axSiseTileView SiseTileView = new axSiseTileView(getContext(), lp, lp.m_rect);
			SiseTileView.setInterest(true);
			SiseTileView.setOnObjectEventListener(m_onObjectEventListener);

			// Padding tiles past the end of the data are added blank, with no code set.
			if (i < m_arrCellData.size()) {
				SiseTileView.lu_setcode(m_arrCellData.get(i).m_strCode);
				SiseTileView.setData("", m_arrCellData.get(i).m_strScore, m_arrCellData.get(i).m_strVolume, m_arrCellData.get(i).m_strCodeName, m_arrCellData.get(i).m_strCurrent, m_arrCellData.get(i).m_strDiff, m_arrCellData.get(i).m_strRate);
			}

			addView(SiseTileView.getView());

			if (i % MAX_COLUMN_COUNT == MAX_COLUMN_COUNT - 1) {
				nTileX = TILE_MARGIN_LEFT;
				nTileY += TILE_HEIGHT + TILE_INTERVAL_VERTICAL;
			} else {
				nTileX += TILE_WIDTH + TILE_INTERVAL_HORIZONTAL;
			}

			m_arrSiseTileView.add(SiseTileView);
		}
	}

	private AxisForm.OnObjectEventListener m_onObjectEventListener = new AxisForm.OnObjectEventListener() {
		@Override
		public int createView(Rect rt, ViewGroup panel) {
			return 0;
		}

		@Override
		public Object getObject(String strObject) {
			return null;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public boolean attachForm(int win, String formName) {
			return false;
		}

		@Override
		public void closeView(int ecd, ViewGroup panel) {

		}

		@Override
		public Message OnObject(Message m, Object o) {
			axSiseTileView siseTileView = null;
			if(o instanceof axSiseTileView)
			{
				siseTileView = (axSiseTileView)o;
			}

			if(siseTileView == null)
				return null;

			String strCode = "";

			// Only tile events with message code 101 are forwarded; other codes and non-tile
			// sources have no effect.
			if (m.what == 101) {
				strCode = siseTileView.lu_getcode();

				m_pInterestView.clickTileView(strCode);

			}

			return null;
		}
	};

	public float getTileViewHeight() {
		// Rows are the tile count divided by three and rounded up, with one row assumed before any
		// tile exists. Example: 6 tiles give 2 rows, so 2*156 + 12 + 28 = 352 design units before
		// conversion.
		int nTiles = m_arrSiseTileView.size() == 0 ? 1 : (m_arrSiseTileView.size() + MAX_COLUMN_COUNT - 1) / MAX_COLUMN_COUNT;

		return AxisLayout.sharedLayout().convertToHeight((nTiles * TILE_HEIGHT + (nTiles - 1) * TILE_INTERVAL_VERTICAL + TILE_MARGIN_TOP * 2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(TOTAL_WIDTH, (int) getTileViewHeight());

		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}


	/**
	 * The list is kept by reference, so setRTSData later changes the caller's list too, and tiles
	 * change only once the handler runs.
	 */
	public synchronized void setData(ArrayList<InterestCellInfo> ArrayData) {
		m_arrCellData = null;
		m_arrCellData = ArrayData;

		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}

	public synchronized void setRTSData(InterestCellInfo item){
		ArrayList<Integer> arrayIndex =  new ArrayList<Integer>();
		// setData must have run first, since m_arrCellData is read directly. Every position with a
		// matching trimmed code is collected, so a code listed twice gets both tiles updated with
		// the same item.
		for(int i =0; i < m_arrCellData.size(); i++){
			if(item.m_strCode.trim().equals(m_arrCellData.get(i).m_strCode.trim()))
				arrayIndex.add(i);
		}

		for(Integer code : arrayIndex){
			// A position is updated only if both a cell and a tile exist there, so an update that
			// arrives before the handler has built the tiles leaves the stored cell unchanged.
			if(m_arrCellData.size() > code && m_arrSiseTileView.size() > code){
				// The int cast selects List.remove(int index); passing the Integer would call
				// remove(Object) and search for an equal element instead. Removing and then adding
				// at the same index keeps the order.
				m_arrCellData.remove((int)code);
				m_arrCellData.add((int)code, item);
				axSiseTileView SiseTileView = m_arrSiseTileView.get(code);
				if(SiseTileView != null) {
					SiseTileView.lu_setcode(item.m_strCode.trim());
					SiseTileView.setData("", item.m_strScore, item.m_strVolume, item.m_strCodeName, item.m_strCurrent, item.m_strDiff, item.m_strRate);
				}
			}
		}
	}
}

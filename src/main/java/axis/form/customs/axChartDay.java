/*
 * Draws an intraday price line for one symbol and colours it against the previous close. TR
 * responses reach setData(byte[], int, int), which posts message 200 to a Handler. The handler
 * parses them with dispatchTR, or with dispatchTR_GlobalIndex when the code table gives strGubn
 * "2", and fills m_arrData. refresh() then has the inner view's setData compute the scale, the
 * draw mode and pixel coordinates, and onDraw renders them. Real-time pushes update or append the
 * point for their rounded time slot. Requests leave through lu_requestTR and requestTR as form
 * event 134. The inner view reads the outer fields directly, so coordinates are only current after
 * setData has run.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.lib.chart.engine.util.ChartColorManager;
import app.bytes.TextUtils2;
import lib.chart.engine.core.comm.TrManager;
import axis.form.customs.ChartComponent.gridHGraph;
import app.chart.tr.ChartTrProcessor;
import app.chart.tr.TrRequest;
import lib.chart.engine.core.comm.tr.TrScreenInformation;
import lib.chart.engine.core.request.input.ChartInputRequest;

import app.config.SymbolInfo;
import app.bytes.CodeTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class axChartDay extends AxisForm {

	/**
	 * The string values match those getStockGubn returns: "0" for most six-character codes, "30"
	 * and "40" for eight-character codes by first digit, "20" for other lengths.
	 */
	private class ChartGubunSymbol {
		public static final String Stock_Chart		= "0";
		public static final String First_Chart		= "30";
		public static final String Jisu_Chart		= "20";
		public static final String Option_Chart		= "40";
	}

	/**
	 * GraphStatus picks how the whole series is drawn: UP when every price is at or above
	 * yesterday's, DOWN when every price is at or below it, BOTH otherwise. GraphColor classifies
	 * a single point against yesterday's price inside drawGraphBoth.
	 */
	private enum GraphStatus { UP, DOWN, BOTH };
	private enum GraphColor { UP, DOWN, EQUAL };

	/**
	 * One chart point: the six-digit time string and price as parsed, plus the pixel position the
	 * inner view's setData assigns before drawing.
	 */
	private class axChartDayData {
		public String m_strTime;
		public float m_nPrice;
		public float m_fX;
		public float m_fY;

		public axChartDayData(String time, float price) {
			m_strTime = time;
			m_nPrice = price;
			m_fX = 0.0f;
			m_fX = 0.0f;
		}
	}

	/**
	 * Pixel point used to build one coloured run in drawGraphBoth, including the synthetic
	 * crossing points placed on the yesterday line.
	 */
	private class axChartDayGraph {
		public float m_fX;
		public float m_fY;

		public axChartDayGraph(float x, float y) {
			m_fX = x;
			m_fY = y;
		}
	}

	/**
	 * The View that is actually measured and drawn; it has no state of its own for data and reads
	 * the outer form's fields and m_arrData directly.
	 */
	private class axChartDaySubView extends View {
		/**
		 * Paints are created once in setData and reconfigured on every call there, so changed
		 * colours or sizes take effect on the next refresh; m_paintGraph's colour is switched per
		 * run while drawing.
		 */
		private Paint m_paintBack = null, m_paintGraph = null, m_paintGraphUp = null, m_paintGraphDown = null, m_paintShade = null,
			m_paintShadeUp = null, m_paintShadeDown = null, m_paintText = null, m_paintLine = null;
		private Rect m_rectBack = null;
		private boolean m_bPressed = false;
		private GraphStatus m_nDrawStatus;
		private DashPathEffect m_dashPathEffect;

		/**
		 * m_pathGraph holds the stroked price line and m_pathShader the closed area that gets the
		 * gradient fill; onDraw resets both before each graph pass.
		 */
		private Path m_pathGraph, m_pathShader;

		public axChartDaySubView(Context context) {
			super(context);
		}

		/**
		 * Dispatches on the draw mode that setData chose from the price range relative to
		 * yesterday's price.
		 */
		private void drawGraph(Canvas canvas) {
			if(m_arrData == null || m_arrData.size() <= 0) return;

			switch(m_nDrawStatus) {
			case UP:
				drawGraphUp(canvas);
				break;

			case DOWN:
				drawGraphDown(canvas);
				break;

			case BOTH:
				drawGraphBoth(canvas);
				break;
			}
		}

		/**
		 * Used when no price is below yesterday's, so the fill hangs from the line down to the
		 * bottom of the chart area at m_fChartHeight.
		 */
		private void drawGraphUp(Canvas canvas) {
			if(m_arrData == null || m_arrData.size() < 1) return;

			for(int i=0;i<m_arrData.size();i++) {
				float x = m_arrData.get(i).m_fX;
				float y = m_arrData.get(i).m_fY;
				if(i == 0) {
					m_pathGraph.moveTo(x, y);
					m_pathShader.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
				}
				else {
					m_pathGraph.lineTo(x, y);
					m_pathShader.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
				}
			}

			// A single point would draw nothing visible, so the line is stretched one x step to
			// the right at the same height and the fill drops from that stretched end.
			if (m_arrData.size() == 1){
				m_pathGraph.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY);
				m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY);
				m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_fChartHeight);
			}else{
				m_pathShader.lineTo(m_arrData.get(m_arrData.size()-1).m_fX, m_fChartHeight);
			}
			// Close the fill along the chart bottom back to the first x, then up to the first
			// point, giving a closed outline.
			m_pathShader.lineTo(m_arrData.get(0).m_fX, m_fChartHeight);
			m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY);

			// The gradient runs from the top margin to the chart bottom; CLAMP holds the end
			// colours outside that band.
			Rect rectShaderUp = new Rect(0, (int)(m_fChartGapHeight),
					(int)m_nWidth, (int) m_fChartHeight);
			m_paintShade.setShader(new LinearGradient(0, rectShaderUp.top, 0, rectShaderUp.bottom, m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));

			m_paintGraph.setColor(m_nUpColor);
			// The fill goes first so the stroked line stays on top of it.
			if(m_bGradation) canvas.drawPath(m_pathShader, m_paintShade);
			canvas.drawPath(m_pathGraph, m_paintGraph);
			// Only the line path is reset here; the fill path keeps its contents until onDraw
			// resets it at the next frame.
			m_pathGraph.reset();
		}

		/**
		 * Mirror of drawGraphUp for series with no price above yesterday's: the fill rises from
		 * the line to y = 0, the top of the view.
		 */
		private void drawGraphDown(Canvas canvas) {
			if(m_arrData == null || m_arrData.size() < 1) return;

			for(int i=0;i<m_arrData.size();i++) {
				float x = m_arrData.get(i).m_fX;
				float y = m_arrData.get(i).m_fY;
				if(i == 0) {
					m_pathGraph.moveTo(x, y);
					m_pathShader.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
				}
				else {
					m_pathGraph.lineTo(x, y);
					m_pathShader.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
				}
			}

			if (m_arrData.size() == 1){
				m_pathGraph.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY);
				m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY);
				m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, 0);
			}else{
				m_pathShader.lineTo(m_arrData.get(m_arrData.size()-1).m_fX, 0);
			}
			m_pathShader.lineTo(m_arrData.get(0).m_fX, 0);
			m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY);

			// The gradient runs from the view top to the lower margin line at m_fChartHeight -
			// m_fChartGapHeight.
			Rect rectShaderDown = new Rect(0, 0,
					(int)m_nWidth, (int) (m_fChartHeight- m_fChartGapHeight));
			m_paintShade.setShader(new LinearGradient(0, rectShaderDown.top, 0, rectShaderDown.bottom, m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));

			m_paintGraph.setColor(m_nDownColor);
			if(m_bGradation) canvas.drawPath(m_pathShader, m_paintShade);
			canvas.drawPath(m_pathGraph, m_paintGraph);
			m_pathGraph.reset();
		}

		/**
		 * Splits the series into runs that stay on one side of yesterday's price and draws each
		 * run with its own colour through the three-argument overload. A run ends when the next
		 * point touches the line (that point closes the run) or crosses it (a crossing point half
		 * an x step to the right, on the yesterday line, closes this run and opens the next).
		 */
		private void drawGraphBoth(Canvas canvas) {
			GraphColor nTempColor = GraphColor.EQUAL;

			ArrayList<axChartDayGraph> arrBothData = new ArrayList<axChartDayGraph>();


			// Pixel y of yesterday's price, using the same mapping as setData. Example: chart
			// height 500, margin 50, max 110, min 90, yesterday 100 gives 50 + 400 * 10 / 20 =
			// 250. In BOTH mode min < yesterday < max, so the divisor is not zero.
			float yesterdayRange = m_fChartGapHeight + (m_fChartHeight - m_fChartGapHeight*2) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));

			// Each point is compared with its successor, so the loop stops one short of the end;
			// the last point is appended after the loop.
			for(int i=0;i<m_arrData.size()-1;i++) {
				GraphColor cur,next;
				if (m_arrData.get(i).m_nPrice > m_nYesterday) cur = GraphColor.UP;
				else if (m_arrData.get(i).m_nPrice == m_nYesterday) cur = GraphColor.EQUAL;
				else cur = GraphColor.DOWN;

				if (m_arrData.get(i+1).m_nPrice > m_nYesterday) next = GraphColor.UP;
				else if (m_arrData.get(i+1).m_nPrice == m_nYesterday) next = GraphColor.EQUAL;
				else next = GraphColor.DOWN;

				if ( cur == GraphColor.UP){
					// UP followed by a point exactly on the line: the run ends at that point and
					// is drawn, and the list is emptied for the next run.
					if ( cur != next && next == GraphColor.EQUAL){
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
						arrBothData.add(new axChartDayGraph(m_arrData.get(i+1).m_fX, m_arrData.get(i+1).m_fY));
						drawGraphBoth(canvas,cur,arrBothData);
						arrBothData.clear();
					}else if ( cur != next && next == GraphColor.DOWN){
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX+ m_fXUnit/2, yesterdayRange));
						drawGraphBoth(canvas,cur,arrBothData);
						arrBothData.clear();
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX+ m_fXUnit/2, yesterdayRange));
					}else{
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
					}
				}else if (cur == GraphColor.EQUAL){
					if (cur == next)continue;
					arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
				}else if ( cur == GraphColor.DOWN){
					if ( cur != next && next == GraphColor.EQUAL){
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
						arrBothData.add(new axChartDayGraph(m_arrData.get(i+1).m_fX, m_arrData.get(i+1).m_fY));
						drawGraphBoth(canvas,cur,arrBothData);
						arrBothData.clear();
					}else if ( cur != next && next == GraphColor.UP){
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX+ m_fXUnit/2, yesterdayRange));
						drawGraphBoth(canvas,cur,arrBothData);
						arrBothData.clear();
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX+ m_fXUnit/2, yesterdayRange));
					}else{
						arrBothData.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
					}
				}

			}
			// The open run gets the final point and takes its colour from that point's side of the
			// line; the overload draws nothing if that side is EQUAL.
			if (arrBothData.size() > 0){
				GraphColor cur;
				if (m_arrData.get(m_arrData.size()-1).m_nPrice > m_nYesterday) cur = GraphColor.UP;
				else if (m_arrData.get(m_arrData.size()-1).m_nPrice == m_nYesterday) cur = GraphColor.EQUAL;
				else cur = GraphColor.DOWN;

				arrBothData.add(new axChartDayGraph(m_arrData.get(m_arrData.size()-1).m_fX, m_arrData.get(m_arrData.size()-1).m_fY));
				drawGraphBoth(canvas,cur,arrBothData);
			}
			if (arrBothData!=null)arrBothData.clear();
		}

		/**
		 * Draws one run. Unlike the single-colour modes, the fill is closed against the yesterday
		 * line rather than a chart edge, so only the area between the price and the previous close
		 * is shaded. The EQUAL colour draws nothing.
		 */
		private void drawGraphBoth(Canvas canvas,GraphColor cur,ArrayList<axChartDayGraph> arrBothData) {

			if(arrBothData == null || arrBothData.size() < 1) return;

			if (cur == GraphColor.EQUAL)return;

			// Both paths are reset per run because drawGraphBoth calls this several times in one
			// frame.
			m_pathShader.reset();
			m_pathGraph.reset();
			for(int i=0;i<arrBothData.size();i++) {
				float x = arrBothData.get(i).m_fX;
				float y = arrBothData.get(i).m_fY;

				if(i == 0) {
					m_pathGraph.moveTo(x, y);
					m_pathShader.moveTo(arrBothData.get(i).m_fX, arrBothData.get(i).m_fY);
				}
				else {
					m_pathGraph.lineTo(x, y);
					m_pathShader.lineTo(arrBothData.get(i).m_fX, arrBothData.get(i).m_fY);
				}
			}

			Rect rectShader;

			// Same yesterday-price mapping as in drawGraphBoth; UP gradients span from the top
			// margin to this y, DOWN gradients span from this y to the chart bottom.
			float yesterdayRange = m_fChartGapHeight + (m_fChartHeight - m_fChartGapHeight*2) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
			if ( cur == GraphColor.UP){
				rectShader = new Rect(0, (int)(m_fChartGapHeight),
						(int)m_nWidth, (int) yesterdayRange);
				m_paintShade.setShader(new LinearGradient(0, rectShader.top, 0, rectShader.bottom, m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));

				m_paintGraph.setColor(m_nUpColor);
			}else if ( cur == GraphColor.DOWN){
				rectShader = new Rect(0, (int)(yesterdayRange),
						(int)m_nWidth, (int) m_fChartHeight);
				m_paintShade.setShader(new LinearGradient(0, rectShader.top, 0, rectShader.bottom, m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));

				m_paintGraph.setColor(m_nDownColor);
			}
			// Drop from the last point to the yesterday line and run back along it to the first x;
			// the fill closes the path back to the start.
			m_pathShader.lineTo(arrBothData.get(arrBothData.size()-1).m_fX, yesterdayRange);
			m_pathShader.lineTo(arrBothData.get(0).m_fX, yesterdayRange);

			if(m_bGradation) canvas.drawPath(m_pathShader, m_paintShade);
			canvas.drawPath(m_pathGraph, m_paintGraph);
		}

		/**
		 * Draws the baseline and three horizontal quarter lines over the chart area, then vertical
		 * hour lines and hour labels in the bottom strip. The label scheme depends on the symbol's
		 * strGubn from CodeTable: "1" uses fixed hours 09 to 15, "2" derives the hours from
		 * m_strStartTime and m_strEndTime.
		 */
		private void drawTimeLine(Canvas canvas) {
			m_paintLine.setColor(m_nTimeLineColor);
			m_paintLine.setStrokeWidth(m_nTimeLineThick);
			// Baseline at m_fChartHeight separates the chart area from the label strip below it.
			canvas.drawLine(0, m_fChartHeight, m_nWidth, m_fChartHeight, m_paintLine);
			//drawLine 그리기
			canvas.drawLine(0, m_fChartHeight / 4 * 1, m_nWidth, m_fChartHeight / 4 * 1, m_paintLine);
			canvas.drawLine(0, m_fChartHeight / 4 * 2, m_nWidth, m_fChartHeight / 4 * 2, m_paintLine);
			canvas.drawLine(0, m_fChartHeight / 4 * 3, m_nWidth, m_fChartHeight / 4 * 3, m_paintLine);

			//하단 시간축 그리기
			SymbolInfo symbolInfo = CodeTable.getInstance().getCodeInfo(7,m_strCode);
			ArrayList<String> arrTimeText = new ArrayList<String>();
			if(symbolInfo != null) {
				if (symbolInfo.strGubn != null && symbolInfo.strGubn.trim().equals("1")){
					arrTimeText.add("09");
					arrTimeText.add("10");
					arrTimeText.add("11");
					arrTimeText.add("12");
					arrTimeText.add("13");
					arrTimeText.add("14");
					arrTimeText.add("15");

					// The first label is drawn at x equal to its own width, and the last label in
					// the six-column layout at the width minus its own width. With the centred
					// alignment that setData sets, neither label is cut off at the view edge.
					int nStartSize = (int)Math.ceil(m_paintText.measureText(arrTimeText.get(0)));
					int nEndSize = (int)Math.ceil(m_paintText.measureText(arrTimeText.get(6)));

					// m_bTransDate comes from the constructor's date check. It selects a 13-column
					// grid with a line every two columns, for example at 100, 200 … 600 px on a
					// 650 px view, instead of lines at each sixth of the width.
					if(m_bTransDate) {
						//세로 구분선 그리기
						canvas.drawLine(m_nWidth / 13 * 2, 0, m_nWidth / 13 * 2, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13 * 4, 0, m_nWidth / 13 * 4, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13 * 6, 0, m_nWidth / 13 * 6, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13 * 8, 0, m_nWidth / 13 * 8, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13 * 10, 0, m_nWidth / 13 * 10, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 13 * 12, 0, m_nWidth / 13 * 12, m_fChartHeight, m_paintLine);

						//하단 시간 그리기
						canvas.drawText(arrTimeText.get(0), nStartSize, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(1), m_nWidth / 13 * 2, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(2), m_nWidth / 13 * 4, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(3), m_nWidth / 13 * 6, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(4), m_nWidth / 13 * 8, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(5), m_nWidth / 13 * 10, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(6), m_nWidth / 13 * 12, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
					}
					else {
						//세로 구분선 그리기
						canvas.drawLine(m_nWidth / 6 * 1, 0, m_nWidth / 6 * 1, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6 * 2, 0, m_nWidth / 6 * 2, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6 * 3, 0, m_nWidth / 6 * 3, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6 * 4, 0, m_nWidth / 6 * 4, m_fChartHeight, m_paintLine);
						canvas.drawLine(m_nWidth / 6 * 5, 0, m_nWidth / 6 * 5, m_fChartHeight, m_paintLine);

						//하단 시간 그리기
						canvas.drawText(arrTimeText.get(0), nStartSize, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(1), m_nWidth / 6 * 1, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(2), m_nWidth / 6 * 2, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(3), m_nWidth / 6 * 3, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(4), m_nWidth / 6 * 4, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(5), m_nWidth / 6 * 5, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
						canvas.drawText(arrTimeText.get(6), (m_nWidth-nEndSize), m_fChartHeight + (m_fBottomHeight + m_fBottomHeight/2) / 2, m_paintText);
					}
				}else if(symbolInfo.strGubn != null && symbolInfo.strGubn.trim().equals("2")){
					//시간 데이터가 없으면 그리지 않는다.
					if(m_strStartTime != null && m_strStartTime.length() == 0 && m_strEndTime != null && m_strEndTime.length() == 0) {
						return;
					}

					//시작시간과 끝나는 시간을 구한다.
					int nStartTime = 0;
					int nEndTime = 0;
					int nStartMinute = 0;
					int nEndMinute = 0;
					nStartTime = Integer.parseInt(m_strStartTime.substring(0, 2));
					nEndTime = Integer.parseInt(m_strEndTime.substring(0, 2));
					nStartMinute = Integer.parseInt(m_strStartTime.substring(2, 4));
					nEndMinute = Integer.parseInt(m_strEndTime.substring(2, 4));

					//시장 시간을 표시할 배열을 생성한다.
					for(int i = 0;i < nEndTime - nStartTime ;i++){
						if(i == 0){
							if(nStartMinute == 0){//장시작 분이 0인 경우
								arrTimeText.add(Integer.toString(nStartTime));
							}
							else{
								arrTimeText.add(Integer.toString(nStartTime+1));
							}
						}
						else{
							if(arrTimeText.size() > 0) {
								arrTimeText.add(Integer.toString(Integer.parseInt(arrTimeText.get(i-1))+1));
							}
							else{
								continue;
							}
						}

					}

					String strTime = "";
					int nDatasize, nTimeIndex, nTimeLineNum;

					// nDatasize is the horizontal divisor for label positions, with a floor of 72,
					// so x = m_nWidth / (nDatasize - 1) * index; a short series is laid out as if
					// there were 72 slots.
					nDatasize = m_arrData.size();
					nTimeIndex = 0;
					// The fallback pass below fills label slots up to this count.
					nTimeLineNum = 7;
					// If the first label is 9 o'clock but the data does not start exactly at
					// "090000", that label is skipped and matching begins with the 10 o'clock
					// label.
					if(m_arrData.size() > 0 && arrTimeText.size() > 0 && arrTimeText.get(0).equals("9") && !m_arrData.get(0).m_strTime.equals("090000")){
						nTimeIndex = 1;
					}

					if (nDatasize < 72){
						nDatasize = 72;
					}

					//받아온 데이터에 포함된 시간표시를 그린다.
					if(arrTimeText.size() > 0){
						// First pass: labels are matched in order against data times of the form
						// HH0000 (label "10" matches "100000"), and each match draws the label and
						// a vertical line at that point's index. The alignment switches to RIGHT
						// when the text would pass the right edge; whatever alignment is left
						// stays on m_paintText until setData resets it.
						for(int i=0;i<m_arrData.size();i++) {
							strTime = m_arrData.get(i).m_strTime;
							if(strTime.equals(String.format("%02d0000", Integer.parseInt(arrTimeText.get(nTimeIndex))))){
								Rect r = new Rect();
								m_paintText.getTextBounds(arrTimeText.get(nTimeIndex), 0, arrTimeText.get(nTimeIndex).length(), r);
								if(m_nWidth/(nDatasize-1) * i + r.width() > m_nWidth){
									m_paintText.setTextAlign(Paint.Align.RIGHT);
								}
								else if(m_nWidth/(nDatasize-1) * i + r.width() < 0){
									m_paintText.setTextAlign(Paint.Align.LEFT);
								}
								else{
									m_paintText.setTextAlign(Paint.Align.CENTER);
								}
								canvas.drawText(arrTimeText.get(nTimeIndex), m_nWidth/(nDatasize-1) * i, m_fChartHeight + (m_fBottomHeight + m_fBottomHeight/2) / 2, m_paintText);
								canvas.drawLine(m_nWidth/(nDatasize-1) * i, 0, i * (m_nWidth/(nDatasize-1)), m_fChartHeight, m_paintLine);
								nTimeIndex++;
								if(arrTimeText.size() <= nTimeIndex) break;
							}
						}
					}

					//남은 시간표시를 5분 단위 위치에 그린다.
					int nOneLineIndex = 0;
					if(nDatasize <= 72 && nTimeIndex < nTimeLineNum){
						for (int nRealDataIndex = nTimeIndex; nRealDataIndex < nTimeLineNum; nRealDataIndex++) {
							String nTime;
							if(nStartMinute == 0){//장시작 분이 0인 경우
								nTime = Integer.toString(nStartTime +nRealDataIndex);
							}
							else{
								nTime = Integer.toString(nStartTime +nRealDataIndex + 1);
							}
							nOneLineIndex = 12 * nRealDataIndex + (60-nStartMinute)%60/5;
							// set replaces a label built above, and add extends the list when the
							// session had fewer hours than the seven slots this loop fills.
							if (nRealDataIndex < arrTimeText.size()) arrTimeText.set(nRealDataIndex, nTime); else arrTimeText.add(nTime);
							Rect r = new Rect();
							m_paintText.getTextBounds(arrTimeText.get(nRealDataIndex), 0, arrTimeText.get(nRealDataIndex).length(), r);
							if (m_nWidth / (nDatasize - 1) * nOneLineIndex + r.width() > m_nWidth) {
								m_paintText.setTextAlign(Paint.Align.RIGHT);
							} else if (m_nWidth / (nDatasize - 1) * nOneLineIndex + r.width() < 0) {
								m_paintText.setTextAlign(Paint.Align.LEFT);
							} else {
								m_paintText.setTextAlign(Paint.Align.CENTER);
							}

							canvas.drawText(arrTimeText.get(nRealDataIndex), m_nWidth / (nDatasize - 1) * (nOneLineIndex), m_fChartHeight + (m_fBottomHeight + m_fBottomHeight / 2) / 2, m_paintText);
							canvas.drawLine(m_nWidth / (nDatasize - 1) * (nOneLineIndex), 0, m_nWidth / (nDatasize - 1) * (nOneLineIndex), m_fChartHeight, m_paintLine);
						}
					}

				}
			}
		}

		/**
		 * The right and bottom borders are drawn at width-1 and height-1 so they fall inside the
		 * view's pixels.
		 */
		private void drawOutLine(Canvas canvas) {
			m_paintLine.setColor(m_nOutLineColor);
			m_paintLine.setStrokeWidth(m_nOutLineThick);

			canvas.drawLine(0, 0, 0, getHeight(), m_paintLine);
			canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight(), m_paintLine);
			canvas.drawLine(0, 0, getWidth(), 0, m_paintLine);
			canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, m_paintLine);
		}

		/**
		 * Prepares paints and paths, then, if data is valid, computes the vertical scale, the draw
		 * mode and every point's pixel position, and finally posts an invalidate so onDraw runs on
		 * the UI thread. Called by refresh() and at the end of setProperties.
		 */
		private void setData() {
			if(m_paintBack == null) m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);

			if(m_paintGraph == null) m_paintGraph = new Paint();
			m_paintGraph.setAntiAlias(true);
			m_paintGraph.setStyle(Paint.Style.STROKE);
			m_paintGraph.setStrokeWidth(m_nGraphLineThick);

			if(m_paintGraphUp == null) m_paintGraphUp = new Paint();
			m_paintGraphUp.setAntiAlias(true);
			m_paintGraphUp.setColor(m_nUpColor);
			m_paintGraphUp.setStyle(Paint.Style.STROKE);
			m_paintGraphUp.setStrokeWidth(m_nGraphLineThick);

			if(m_paintGraphDown == null) m_paintGraphDown = new Paint();
			m_paintGraphDown.setAntiAlias(true);
			m_paintGraphDown.setColor(m_nDownColor);
			m_paintGraphDown.setStyle(Paint.Style.STROKE);
			m_paintGraphDown.setStrokeWidth(m_nGraphLineThick);

			if(m_paintShade == null) m_paintShade = new Paint();
			m_paintShade.setAntiAlias(true);
			m_paintShade.setStyle(Paint.Style.FILL);

			if(m_paintShadeUp == null) m_paintShadeUp = new Paint();
			m_paintShadeUp.setAntiAlias(true);
			m_paintShadeUp.setStyle(Paint.Style.FILL);

			if(m_paintShadeDown == null) m_paintShadeDown = new Paint();
			m_paintShadeDown.setAntiAlias(true);
			m_paintShadeDown.setStyle(Paint.Style.FILL);

			Typeface ft = AxisFont.getInstance().getFont(null, 0, Typeface.NORMAL);
			if(m_paintText == null) m_paintText = new Paint();
			m_paintText.setAntiAlias(true);
			m_paintText.setColor(m_nTextColor);
			m_paintText.setTypeface(ft);
			// Label text is 60% of the bottom strip height, so a 60 px strip gives 36 px text.
			m_paintText.setTextSize(m_fBottomHeight * (float)0.6);
			m_paintText.setTextAlign(Paint.Align.CENTER);

			if(m_paintLine == null) m_paintLine = new Paint();
			m_paintLine.setAntiAlias(true);
			m_paintLine.setStyle(Paint.Style.STROKE);

			m_rectBack = new Rect(0, 0, (int)m_nWidth, (int)m_nHeight);

			if(m_dashPathEffect == null)
				m_dashPathEffect = new DashPathEffect(new float[]{2, 2}, 1);

			if(m_pathGraph == null)
				m_pathGraph = new Path();

			if(m_pathShader == null)
				m_pathShader = new Path();

			// With invalid data, positions are left as they were and onDraw skips the graph.
			if (!m_bInvalidData) {
				m_nHighPrice = 0;
				m_nLowPrice = 0;
				for (int i = 0; i < m_arrData.size(); i++) {
					// Only the first m_nDataCount points enter the high/low scan; the parsers and
					// pushObject trim the list to that cap.
					if( i >= m_nDataCount) break;
					float nPrice = m_arrData.get(i).m_nPrice;
					if (i == 0) {
						m_nHighPrice = nPrice;
						m_nLowPrice = nPrice;
					}
					if (nPrice > m_nHighPrice)
						m_nHighPrice = nPrice;
					if (nPrice < m_nLowPrice)
						m_nLowPrice = nPrice;
				}
				m_nMin = m_nLowPrice;
				m_nMax = m_nHighPrice;

				// Yesterday's price is folded into the scale so it always lies within the drawn
				// range. Example with yesterday 100: prices 101 to 105 give min 100 and UP; 95 to
				// 99 give max 100 and DOWN; 95 to 105 give BOTH. If every price equals
				// yesterday's, the first branch sets min = max = 100.
				m_pView.m_nDrawStatus = GraphStatus.BOTH;
				if (m_nLowPrice >= m_nYesterday) {
					m_nMin = m_nYesterday;
					m_pView.m_nDrawStatus = GraphStatus.UP;
				} else if (m_nHighPrice <= m_nYesterday) {
					m_nMax = m_nYesterday;
					m_pView.m_nDrawStatus = GraphStatus.DOWN;
				}

				// In global-index mode the step stretches the series over the full width, m_nWidth
				// / (size - 1). Otherwise m_fXUnit stays at width / (m_nDataCount - 1), for
				// example 710 / 71 = 10 px, leaving room on the right for the rest of the session.
				if (m_bGrobalIdx) {
					m_fXUnit = m_nWidth / (m_arrData.size() - 1);
				}

				// One point cannot be scaled against itself, so it is pinned at x = 0 and at the
				// top margin when at or above yesterday's price, or at the lower margin when below
				// it.
				if (m_arrData.size() == 1) {
					m_arrData.get(0).m_fX = 0;
					if (m_nLowPrice >= m_nYesterday) {
						m_arrData.get(0).m_fY = m_fChartGapHeight;
					} else if (m_nHighPrice <= m_nYesterday) {
						m_arrData.get(0).m_fY = m_fChartHeight - m_fChartGapHeight;
					} else {
						m_arrData.get(0).m_fY = m_fChartHeight / 2;
					}
				} else {
					float nPos = 0;
					for (int i = 0; i < m_arrData.size(); i++) {
						m_arrData.get(i).m_fX = nPos;
						// Higher prices get smaller y: max maps to m_fChartGapHeight and min to
						// m_fChartHeight - m_fChartGapHeight. Example: chart 500, margin 50, max
						// 110, min 90, price 105 gives 50 + 400 * 5 / 20 = 150. When max equals
						// min, every point sits at the top margin.
						m_arrData.get(i).m_fY = m_fChartGapHeight + (m_fChartHeight - m_fChartGapHeight * 2) * (m_nMax == m_nMin ? 0 : (m_nMax - m_arrData.get(i).m_nPrice) / (m_nMax - m_nMin));
						nPos += m_fXUnit;
					}
				}
			}

			postInvalidate();
		}

		/**
		 * Drops the drawing objects; setData's null checks would recreate the paints and paths on
		 * its next run.
		 */
		public void free() {
			m_paintBack = null;
			m_paintGraph = null;
			m_paintGraphUp = null;
			m_paintGraphDown = null;
			m_paintShade = null;
			m_paintShadeUp = null;
			m_paintShadeDown = null;
			m_paintText = null;
			m_paintLine = null;
			m_rectBack = null;

			m_nDrawStatus = null;
			m_dashPathEffect = null;

			m_pathGraph = null;
			m_pathShader = null;
		}

		/**
		 * Draw order is background, grid and labels, graph, dashed yesterday line, outline, so the
		 * border ends up on top. Nothing is drawn while m_bVisible is false.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if(!m_bVisible) return;

			if(m_rectBack != null) canvas.drawRect(m_rectBack, m_paintBack);

			drawTimeLine(canvas);

			if (!m_bInvalidData) {
				// Both paths are reset first because drawGraphUp and drawGraphDown leave the fill
				// path populated.
				m_pathGraph.reset();
				m_pathShader.reset();
				drawGraph(canvas);

				// The dashed previous-close line is drawn only in BOTH mode; in UP and DOWN modes
				// that price lies on a margin edge of the scale.
				if (m_nDrawStatus == GraphStatus.BOTH) {

					float yesterdayRange = m_fChartGapHeight + (m_fChartHeight - m_fChartGapHeight * 2) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
					m_pathGraph.reset();
					m_pathGraph.moveTo(0, yesterdayRange);
					m_pathGraph.lineTo(m_nWidth, yesterdayRange);

					m_paintLine.setColor(m_nYesterdayLineColor);
					m_paintLine.setStrokeWidth(m_nYesterdayLineThick);

					// The dash effect is cleared again right after use so later strokes with
					// m_paintLine, such as the outline, stay solid.
					m_paintLine.setPathEffect(m_dashPathEffect);
					canvas.drawPath(m_pathGraph, m_paintLine);
					m_paintLine.setPathEffect(null);
					m_pathGraph.reset();
				}
			}

			drawOutLine(canvas);
		}

		/**
		 * The size always comes from the form's draw rectangle; the parent's measure specs are
		 * ignored.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension((int)m_nWidth, (int)m_nHeight);
		}

		/**
		 * A press followed by a release fires onClick; returning true on ACTION_DOWN is what makes
		 * the view receive the matching ACTION_UP.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {// ACTION_DOWN
				m_bPressed = true;
				return true;
			}
			case MotionEvent.ACTION_UP: { // ACTION_UP
				if (m_bPressed) {
					m_bPressed = false;
					onClick();
					return true;
				}
				return false;
			}
			}
			return false;
		}
	}

	/**
	 * The drawing view; also the object getView returns to the hosting layout.
	 */
	private axChartDaySubView m_pView = null;

	/**
	 * m_rectSelf is the rect from the layout properties and m_rectDraw the drawing rect; getRect
	 * picks one by its flag.
	 */
	private Rect m_rectSelf = null, m_rectDraw = null;
	private float m_nLeft = 0, m_nTop = 0;
	private float m_nWidth = 0, m_nHeight = 0;
	/**
	 * Layout derived in the constructor: the bottom label strip is one sixth of the height, the
	 * chart gets the rest, and a tenth of the chart height is kept empty at top and bottom.
	 * Example: height 360 gives a 60 px strip, a 300 px chart and 30 px margins. m_fXUnit is the
	 * pixel step between points.
	 */
	private float m_fBottomHeight = 0, m_fChartHeight = 0, m_fChartGapHeight = 0, m_fXUnit = 0;
	/**
	 * Set by dispatchTR_GlobalIndex and cleared by dispatchTR; it makes setData derive the x step
	 * from the point count.
	 */
	private boolean m_bGrobalIdx = false;

	private int m_nBackColor, m_nTextColor, m_nUpColor, m_nShadeUpTColor, m_nShadeUpBColor, m_nDownColor, m_nShadeDownTColor, m_nShadeDownBColor,
			m_nYesterdayLineColor, m_nTimeLineColor, m_nOutLineColor;
	/**
	 * Points oldest first, shared by the TR parsers, pushObject and the inner view.
	 */
	private ArrayList<axChartDayData> m_arrData = new ArrayList<axChartDayData>();
	/**
	 * m_nYesterday is the previous-close reference price read from the TR record; m_nMin and
	 * m_nMax are the vertical scale bounds computed in setData.
	 */
	private float m_nYesterday, m_nMin, m_nMax;
	private float m_nHighPrice;
	private float m_nLowPrice;
	/**
	 * m_strCode is the symbol that gets requested, and m_strRtsCode the real-time key that
	 * incoming pushes must match.
	 */
	private String m_strCode = "", m_strRtsCode = "";
	private int m_nGraphLineThick = 1, m_nYesterdayLineThick =2, m_nTimeLineThick = 2, m_nOutLineThick = 1;
	private boolean m_bVisible = true, m_bGradation = false, m_bTransDate;
	/**
	 * m_nDataCount caps how many points are kept and requested; the constructor may raise it to
	 * m_nDataCount_second, and lu_setDataCount may override it with a floor of 72.
	 */
	private int m_nRealTimePeriod = 5, m_nDataCount = 72, m_nDataCount_second = 78;

	private Date m_pToday = null, m_pTransDate = null;
	private String m_strTransDate = "20160801";

	/**
	 * True until a TR parse or a push leaves at least one point; clear() sets it again.
	 */
	private boolean m_bInvalidData = true;// 유효하지 않은 데이터

	private Handler m_pHandler = null;
	/**
	 * True from lu_requestTR until the TR response has been parsed; pushObject ignores price
	 * pushes meanwhile.
	 */
	private boolean m_bSend = false;

	/**
	 * HHmm strings set by lu_setDataTime and read only by the strGubn "2" label layout.
	 */
	private String m_strStartTime = "", m_strEndTime = "";

	/**
	 * Computes the layout, creates the inner view, picks the point cap by date, and builds the
	 * handler. setProperties runs last because it calls the view's setData, which needs the layout
	 * and the view already in place.
	 */
	public axChartDay(Context context, fmProperties.foLayoutProperties layoutProp, Rect rect) {
		super(context, layoutProp, rect);

		ChartColorManager.initChartColorManager(context);

		TrManager.getInstance().setContext(context);

		m_rectDraw = rect;
		m_rectSelf = layoutProp.m_rect;

		m_nLeft = m_rectDraw.left;
		m_nTop = m_rectDraw.top;
		m_nWidth = m_rectDraw.width();
		m_nHeight = m_rectDraw.height();
		m_fBottomHeight = m_nHeight / 6;
		m_fChartHeight = m_nHeight - m_fBottomHeight;
		m_fChartGapHeight = m_fChartHeight / 10;
		// Example: a 710 px width with a 72-point cap gives 710 / 71 = 10 px between points.
		m_fXUnit = m_nWidth / (m_nDataCount-1);

		m_pView = new axChartDaySubView(context);
		m_pView.setBackgroundColor(Color.TRANSPARENT);

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

		//오늘날짜
		m_pToday = new Date();
		try {
			m_pTransDate = df.parse(m_strTransDate);

			// Today is compared with the parsed date at midnight; on or after it the cap becomes
			// m_nDataCount_second and the time axis uses the 13-column grid.
			if(m_pToday.compareTo(m_pTransDate) >= 0) {
				m_nDataCount = m_nDataCount_second;
				m_bTransDate = true;
			}
		}
		catch(ParseException e) {
			e.printStackTrace();
		}

		// The handler is bound to the constructing thread's Looper. Message 100 is the delayed
		// re-request scheduled by a market-open push. Message 200 carries TR bytes and is parsed
		// as a global index when strGubn is "2". m_bSend is cleared only after parsing, so pushes
		// resume on a filled list.
		m_pHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if( msg.what == 100){
					lu_requestTR((String)msg.obj);
				}else if (msg.what == 200){
					SymbolInfo symbolInfo = CodeTable.getInstance().getCodeInfo(7,m_strCode);
					if(symbolInfo != null) {
						if (symbolInfo.strGubn != null && symbolInfo.strGubn.trim().equals("2"))
							dispatchTR_GlobalIndex((byte[])msg.obj);
						else
							dispatchTR((byte[])msg.obj);
					}
					else
						dispatchTR((byte[])msg.obj);
					m_bSend = false;
				}
			}
		};

		setProperties(layoutProp);
	}

	/**
	 * 속성을 설정한다 property 문자열로 호출된다.
	 *
	 * 	'BackColor'					view_manager_boundary_fill_color
	 * 	'UpColor'						UPPER
	 *
	 *	'ShadeUpTColor'				day_chart_upper_start_color
	 *	'ShadeUpBColor'				day_chart_upper_end_color
	 *	'DownColor'					LOWER
	 *	'ShadeDownTColor'				day_chart_lower_start_color
	 *	'ShadeDownBColor'				day_chart_lower_end_color
	 *	'TextColor'					view_manager_bottom_tick_font
	 *	'YesterdayLineColor'			view_manager_price_tick_line
	 *	'TimeLineColor'				view_manager_time_grid_line
	 *   'OutLineColor'					view_manager_boundary_stroke_line
	 * 	'Gradation' TRUE or FALSE
	 * @param layoutProp 입력 데이터
	 */
	private void setProperties(fmProperties.foLayoutProperties layoutProp) {
		// Bit value 2 of the property flags controls visibility.
		if((layoutProp.m_properties & 2L) > 0) {
			m_bVisible = true;
		}
		else {
			m_bVisible = false;
		}

		// Defaults are ChartColorManager keys; m_data can override them with "Key=value" pairs
		// separated by ':', for example "UpColor=UPPER:Gradation=TRUE". Unrecognised keys are
		// ignored.
		String strBackColor = "view_manager_boundary_fill_color", strUpColor = "UPPER", strShadeUpTColor = "day_chart_upper_start_color", strShadeUpBColor = "day_chart_upper_end_color";
		String strDownColor = "LOWER", strShadeDownTColor = "day_chart_lower_start_color", strShadeDownBColor = "day_chart_lower_end_color";
		String strTextColor = "view_manager_bottom_tick_font", strYesterdayLineColor = "view_manager_price_tick_line", strTimeLineColor = "view_manager_time_grid_line";
		String strOutLineColor = "view_manager_boundary_stroke_line", strGradation = "FALSE";

		if(layoutProp.m_data != null && layoutProp.m_data.length() > 0) {
			try {
				String[] a = layoutProp.m_data.split(":");
				//속성 key / value 값을 얻기 위한 문자열 나누기 처리
				for(int i=0;i<a.length;i++) {
					{
						String[] b = a[i].split("=");
						if(b[0].equals("BackColor")) {
							if( b[1] != null)  strBackColor = b[1].trim();
						}
						else if (b[0].equals("UpColor")) {
							if( b[1] != null)  strUpColor = b[1].trim();
						}
						else if (b[0].equals("ShadeUpTColor")) {
							if( b[1] != null)  strShadeUpTColor = b[1].trim();
						}
						else if (b[0].equals("ShadeUpBColor")) {
							if( b[1] != null)  strShadeUpBColor = b[1].trim();
						}
						else if (b[0].equals("DownColor")) {
							if( b[1] != null)  strDownColor = b[1].trim();
						}
						else if (b[0].equals("ShadeDownTColor")) {
							if( b[1] != null)  strShadeDownTColor = b[1].trim();
						}
						else if (b[0].equals("ShadeDownBColor")) {
							if( b[1] != null)  strShadeDownBColor = b[1].trim();
						}
						else if (b[0].equals("TextColor")) {
							if( b[1] != null)  strTextColor = b[1].trim();
						}
						else if (b[0].equals("YesterdayLineColor")) {
							if(b[1] != null) strYesterdayLineColor = b[1].trim();
						}
						else if (b[0].equals("TimeLineColor")) {
							if(b[1] != null) strTimeLineColor = b[1].trim();
						}
						else if (b[0].equals("OutLineColor")) {
							if(b[1] != null) strOutLineColor = b[1].trim();
						}
						else if (b[0].equals("Gradation")) {
							if(b[1] != null) strGradation = b[1].trim();
						}
					}
				}
			}catch( NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}

		//각각 속성에 대한 컬러값 get
		if(strBackColor != null && strBackColor.length() > 0) m_nBackColor = ChartColorManager.sharedChartColorManager().getIntColor(strBackColor, "");
		else m_nBackColor = Color.TRANSPARENT;
		if(strUpColor != null && strUpColor.length() > 0) m_nUpColor = ChartColorManager.sharedChartColorManager().getIntColor(strUpColor, "");
		if(strShadeUpTColor != null && strShadeUpTColor.length() > 0) m_nShadeUpTColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeUpTColor, "");
		if(strShadeUpBColor != null && strShadeUpBColor.length() > 0) m_nShadeUpBColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeUpBColor, "");
		if(strDownColor != null && strDownColor.length() > 0) m_nDownColor = ChartColorManager.sharedChartColorManager().getIntColor(strDownColor, "");
		if(strShadeDownTColor != null && strShadeDownTColor.length() > 0) m_nShadeDownTColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeDownTColor, "");
		if(strShadeDownBColor != null && strShadeDownBColor.length() > 0) m_nShadeDownBColor = ChartColorManager.sharedChartColorManager().getIntColor(strShadeDownBColor, "");
		if(strTextColor != null && strTextColor.length() > 0) m_nTextColor = ChartColorManager.sharedChartColorManager().getIntColor(strTextColor, "");
		if (strYesterdayLineColor != null && strYesterdayLineColor.length() > 0) m_nYesterdayLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strYesterdayLineColor, "");
		else m_nYesterdayLineColor = Color.TRANSPARENT;
		if (strTimeLineColor != null && strTimeLineColor.length() > 0) m_nTimeLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strTimeLineColor, "");
		else m_nTimeLineColor = Color.TRANSPARENT;
		if (strOutLineColor != null && strOutLineColor.length() > 0) m_nOutLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strOutLineColor, "");
		else m_nOutLineColor = Color.TRANSPARENT;
		if (strGradation != null && strGradation.length() > 0) {
			// Only the exact text "TRUE" turns on the gradient fill.
			if(strGradation.equals("TRUE")) m_bGradation = true;
			else m_bGradation = false;
		}
		// Places the view in its FrameLayout parent by margins, then recomputes and redraws with
		// the new properties.
		if(m_pView != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.TOP | Gravity.LEFT);
			params.leftMargin = (int)m_nLeft;
			params.topMargin = (int)m_nTop;
			m_pView.setLayoutParams(params);
			m_pView.setData();
		}
	}

	/****************************************************************************
	 * - Function : TR 리턴 처리
	 * - Return : void
	 * - Param  : data - 데이터 바이트 배열
	 ****************************************************************************/
	private void dispatchTR(byte [] data) {
		// Record fields are separated by 0x13: the first is the real-time code, which falls back
		// to m_strCode when blank, the third from last is yesterday's price, and the second from
		// last holds the rows. The list is cleared and the x step reset to the cap before parsing,
		// so short or empty input leaves an empty, invalid chart.
		if(m_strCode == null) return;

		clear();
		m_bGrobalIdx = false;
		m_fXUnit = m_nWidth / (m_nDataCount-1);

		if(data == null || data.length < 1) return;

		ArrayList<String> arrRecord = new ArrayList<String>();
		ArrayList<String> arrData = null;
		float nPrice;

		TextUtils2.ParsingCharByte(data, arrRecord, '\u0013');

		if(arrRecord.size() < 3) return;

		//RTS 설정
		String rtsCode = arrRecord.get(0);
		if(rtsCode != null && rtsCode.trim().length()> 0 )
			m_strRtsCode = rtsCode;
		else
			m_strRtsCode = m_strCode;

		m_strRtsCode = m_strRtsCode.trim();

		if(arrRecord.get(arrRecord.size() - 3) != null && arrRecord.get(arrRecord.size() - 3).trim().length() > 0)
			m_nYesterday = Float.parseFloat(arrRecord.get(arrRecord.size() - 3));
		else m_nYesterday = 0;

		ArrayList<String> arrTotalData = new ArrayList<String>();
		String strTemp = arrRecord.get(arrRecord.size() - 2);

		if(strTemp != null) {
			// The row record starts with a gridHGraph.LENGTH header, which is cut off before rows
			// are split on newlines.
			if(strTemp.length() > gridHGraph.LENGTH) {
				strTemp = strTemp.substring(gridHGraph.LENGTH);

				if (strTemp == null || strTemp.length() < 1) {
					return;
				}
				TextUtils2.ParsingCharByte(strTemp.getBytes(), arrTotalData, '\n');

				if(arrTotalData.size() < 1) {
					arrTotalData.add(strTemp);
				}

				for (int j = 0; j < arrTotalData.size(); j++) {
					strTemp = arrTotalData.get(j);
					byte[] arrTemp = strTemp.getBytes();
					// A row is used only when TextUtils2.FindTab returns 8. Field 1 is the time,
					// zero-padded to six digits, and field 2 is the price.
					if (TextUtils2.FindTab(arrTemp, 0) == 8) {

						arrData = new ArrayList<String>();
						TextUtils2.ParsingCharByte(strTemp.getBytes(), arrData, '\t');

						String dataTime = String.format("%06d", Integer.parseInt(arrData.get(1)));
						nPrice = axChartSingleTrProperty.parseFloat(arrData.get(2));
						// Prices stay as sent for six-character codes and for 'J' codes that are
						// not eight characters long; every other code is divided by 100, so 25012
						// becomes 250.12.
						if (m_strCode.length() != 8 && (m_strCode.length() == 6 || m_strCode.charAt(0) == 'J')) {
							m_arrData.add(new axChartDayData(dataTime, nPrice));
						} else {
							m_arrData.add(new axChartDayData(dataTime, nPrice / 100));
						}
					}
				}

			}
		}
		// The chart is valid only if at least one row was accepted.
		if(m_arrData != null && m_arrData.size() > 0) m_bInvalidData = false;
		else m_bInvalidData = true;

		//받아온 데이터가 m_nDataCount개를 넘으면 앞에서부터 삭제
		boolean isChange;
		// Oldest points are dropped until the list fits the cap; the loop exits only through the
		// break.
		do {
			isChange = true;
			if(m_arrData != null && m_arrData.size() > m_nDataCount)
				m_arrData.remove(0);
			else break;
		}while(isChange);

		refresh();
	}

	/**
	 * Same record layout as dispatchTR, but every price is divided by 100, and a missing or zero
	 * previous close is replaced by the first row's price. The global-index flag is set only after
	 * parsing, so setData spreads the series over the full width.
	 */
	private void dispatchTR_GlobalIndex(byte[] data) {
		clear();

		if(data == null || data.length < 1) return;

		ArrayList<String> arrRecord = new ArrayList<String>();
		ArrayList<String> arrData = null;
		float nPrice;
		TextUtils2.ParsingCharByte(data, arrRecord, '\u0013');

		if(arrRecord.size() < 3) return;

		//RTS 설정
		String rtsCode = arrRecord.get(0);
		if(rtsCode != null && rtsCode.trim().length()> 0 )
			m_strRtsCode = rtsCode;
		else
			m_strRtsCode = m_strCode;

		m_strRtsCode = m_strRtsCode.trim();

		if(arrRecord.get(arrRecord.size() - 3) != null && arrRecord.get(arrRecord.size() - 3).trim().length() > 0)
			m_nYesterday = Float.parseFloat(arrRecord.get(arrRecord.size() - 3));
		else m_nYesterday = 0;

		ArrayList<String> arrTotalData = new ArrayList<String>();
		String strTemp = arrRecord.get(arrRecord.size() - 2);

		if(strTemp != null) {
			if(strTemp.length() > gridHGraph.LENGTH) {
				strTemp = strTemp.substring(gridHGraph.LENGTH);

				byte [] arrtemp = strTemp.getBytes();

				if (strTemp == null || strTemp.length() < 1) {
					return;
				}
				TextUtils2.ParsingCharByte(arrtemp, arrTotalData, '\n');

				if(arrTotalData.size() < 1)
					arrTotalData.add(strTemp);

				for (int j = 0; j < arrTotalData.size(); j++) {
					strTemp = arrTotalData.get(j);
					byte[] arrTemp = strTemp.getBytes();
					if (TextUtils2.FindTab(arrTemp, 0) == 8) {

						arrData = new ArrayList<String>();
						TextUtils2.ParsingCharByte(strTemp.getBytes(), arrData, '\t');

						String dataTime = String.format("%06d", Integer.parseInt(arrData.get(1)));
						nPrice = axChartSingleTrProperty.parseFloat(arrData.get(2)) / 100;

						// Once the first row has set it, m_nYesterday is non-zero and later rows
						// leave it alone.
						if(m_nYesterday == 0)m_nYesterday = nPrice;
						m_arrData.add(new axChartDayData(dataTime, nPrice));
					}
				}

			}
		}
		if(m_arrData != null && m_arrData.size() > 0) m_bInvalidData = false;
		else m_bInvalidData = true;

		//받아온 데이터가 m_nDataCount개를 넘으면 앞에서부터 삭제
		boolean isChange;
		do {
			isChange = true;
			if(m_arrData != null && m_arrData.size() > m_nDataCount)
				m_arrData.remove(0);
			else break;
		}while(isChange);
		m_bGrobalIdx = true;
		refresh();
	}
	/****************************************************************************
	 * - Function : 종목 코드에 따라서 해당되는 구분값 얻기
	 * - Return : 구분 string
	 * - Param  : 표시한 종목 코드
	 ****************************************************************************/
	public static String getStockGubn(String strCode) {
		String strGubn = "";
		if(strCode.length() == 6) {
			if(strCode.charAt(0) == '5' || strCode.charAt(0) == '6' || strCode.charAt(0) == '7') strGubn = "4";
			else strGubn = "0";
		}
		else if(strCode.length() == 8) {
			switch(strCode.charAt(0)) {
			case '1':
			case '4':
				strGubn = "30";
				break;

			case '2':
			case '3':
				strGubn = "40";
				break;
			}
		}
		else strGubn = "20";

		return strGubn;
	}

	/**
	 * Forwards a tap on the chart as form event 101.
	 */
	private void onClick() {
		ObjectUtils.eventCall(this, 101);
	}

	/**
	 * - Return : void
	 * - Param  : data - 데이터 문자열
					redraw - 리드로잉 성격
	 */
	@Override
	public void setData(String data, boolean redraw) {
	}

	/**
	 * For strGubn "2" symbols, call this with HHmm strings before the chart is drawn, since
	 * drawTimeLine parses their first four characters.
	 */
	public void lu_setDataTime(String startTime, String endTime){
		m_strStartTime = startTime;
		m_strEndTime = endTime;
	}

	//data - 종목코드
	public void lu_requestTR(String data) { //실시간 전송 promide 체크 사용.
		// Raised first so real-time pushes are ignored until the response is parsed. A blank
		// argument keeps the previous code, and a seven-character code starting with 'J' or 'A'
		// loses that letter, so "J123456" becomes "123456".
		m_bSend = true;
		if(data != null && data.trim().length() > 0)
			m_strCode = data.trim();

		if(m_strCode != null && m_strCode.length() == 7
				&& (m_strCode.charAt(0) == 'J' || m_strCode.charAt(0) == 'A'))
			m_strCode = m_strCode.substring(1);

		requestTR();
	}

	/****************************************************************************
	 * - Function : TR 요청
	 * - Return : void
	 ****************************************************************************/
	private void requestTR() {
		// Clears the data, builds the request through axChartSingleTrProperty and TrManager, and
		// sends it as form event 134. Arguments 1 to 5 carry the TR sub key, the TR name, the byte
		// payload, its length and the value 4. The reply returns through setData(byte[], int,
		// int).
		clear();

		if(m_strCode == null || m_strCode.length() == 0 ) return;

		ChartInputRequest request = new ChartInputRequest();
		request.realTimePeriod = m_nRealTimePeriod;
		request.code = m_strCode;
		axChartSingleTrProperty property = new axChartSingleTrProperty(100, 0, request);

		String strNext = property.getChartDataProperty().nextKey;
		TrScreenInformation screenInfo = new TrScreenInformation();
		screenInfo.m_nMajorKey = property.getMajorKey();
		screenInfo.m_nMinorKey = property.getCodeIndex();
		TrManager.getInstance().setTRScreenInformation(screenInfo);
		int trKey = TrManager.getInstance().getTRSubKey(screenInfo);
		TrRequest data = new TrRequest();
		data.m_strCode = m_strCode;
		data.m_nRealTimePeriod = m_nRealTimePeriod;
		data.m_strNextKey = strNext;
		data.m_bTRData = property.getChartDataProperty().bBase;
		data.m_nTRSubKey = trKey;
		data.m_bAdjustedPrice = gridHGraph.GUI_DEF;
		// The request asks for as many points as the current cap keeps.
		data.m_nTRDataCount = m_nDataCount;

		SymbolInfo symbolInfo = CodeTable.getInstance().getCodeInfo(7, m_strCode);
		if(symbolInfo != null) {
			// Flags strGubn "2" symbols the same way the handler later chooses
			// dispatchTR_GlobalIndex for the reply.
			if (symbolInfo.strGubn != null && symbolInfo.strGubn.trim().equals("2"))
				data.m_bAbroadJisu = true;
			else
				data.m_bAbroadJisu = false;
		}
		else data.m_bAbroadJisu = false;

		ChartTrProcessor processor = TrManager.getInstance().getTRInfo(data);
		String strTR = processor.m_strTRName;
		byte arrStr[] = TextUtils2.ConvertStringToBytes(processor.getTRData());

		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];

		args.m_obj[1] =  trKey;
		args.m_obj[2] =  strTR;
		args.m_obj[3] =  arrStr;
		args.m_obj[4] =  arrStr.length;
		args.m_obj[5] =  4;

		msg.obj = args;
		OnObjectEvent(msg, this);
	}

	@Override
	public void pushObject(String rtsCode, ArrayList<AxisPush> arrPushs, AxisPush push) {
		// Only the first push of a batch is applied; the single push is used when the batch is
		// empty.
		if(arrPushs != null && arrPushs.size() > 0){
			pushObject(rtsCode, arrPushs.get(0));
		}else {
			pushObject(rtsCode, push);
		}
	}


	private void pushObject(String rtsCode, AxisPush mPush){
		if(mPush == null) return;

		// A SMARTRTS push whose field 620 reads "JINFO|OPEN" schedules a full re-request one
		// second later through handler message 100; every other SMARTRTS push is dropped.
		if(rtsCode.equals("SMARTRTS")) {
			String strGubn = mPush.getData(620);

			if(strGubn.equals("JINFO|OPEN")) {
				Message msg =  new Message();
				msg.what = 100;
				msg.obj = m_strCode;
				m_pHandler.sendMessageDelayed(msg, 1000);
			}
			return;
		}

		if(m_bSend) return;

		boolean isFindRts = false;

		// Pushes for any code other than the current real-time key are ignored.
		if(rtsCode != null && m_strRtsCode.equals(rtsCode.trim()))
			isFindRts = true;

		if(!isFindRts) return;

		String strTime = "";
		strTime = mPush.getData(34);
		if (strTime == null || strTime.trim().length() < 1) return;

		try {
			// Field 34 is read as HHmmss and rounded up to the next 500, a five-minute slot, and a
			// minute value of 60 rolls into the next hour. Example: 095501 becomes 96000, whose
			// last four digits are 6000, so it becomes 100000, "100000".
			int v = Integer.parseInt(strTime);

			//500 단위로 올림 (예: 2001 => 2500)
			if (v % 500 != 0) {
				int temp = v % 500;
				v = v - temp + 500;
				if (v % 10000 == 6000) v += 4000;
			}

			strTime = String.format("%06d", v);
		}
		catch(NumberFormatException nfe) {
			return;
		}

		float nPrice = 0.f;
		// Field 23 is the price; it is stored as its absolute value, so a signed field still plots
		// as a positive price.
		String strPrice = mPush.getData(23);
		if (strPrice == null || strPrice.trim().length() < 1) return;
		nPrice = axChartSingleTrProperty.parseFloat(strPrice);

		boolean isChange = false;
		// The first point with the same time slot is updated in place; otherwise the push is
		// appended as the newest point, after which the list is trimmed to the cap.
		for(int i=0;i<m_arrData.size();i++) {
			if(!isChange && m_arrData.get(i).m_strTime.equals(strTime)) {
				axChartDayData data = m_arrData.get(i);
				data.m_strTime = strTime;
				data.m_nPrice = Math.abs(nPrice);
				isChange = true;
			}
		}
		if(!isChange) m_arrData.add(new axChartDayData(strTime, Math.abs(nPrice)));
		//데이터가 m_nDataCount개를 넘으면 앞에서부터 삭제
		boolean isChangedata;
		do {
			isChangedata = true;
			if(m_arrData != null && m_arrData.size() > m_nDataCount)
				m_arrData.remove(0);
			else break;
		}while(isChangedata);

		if(m_arrData != null && m_arrData.size() > 0) m_bInvalidData = false;
		else m_bInvalidData = true;

		refresh();


	}

	@Override
	public void clear() {
		m_bInvalidData = true;
		//배열 생성되어 있으면 클리어
		if(m_arrData != null) m_arrData.clear();
		else m_arrData = new ArrayList<axChartDayData>();

		//차트뷰 클리어
		if(m_pView != null) m_pView.m_nDrawStatus = GraphStatus.UP;
	}

	/**
	 * Releases the view and references; once m_strCode is null, dispatchTR returns immediately.
	 */
	@Override
	public void free() {
		//차트뷰 free
		if(m_pView != null) {
			m_pView.free();
			m_pView = null;
		}

		m_rectDraw = null;
		m_rectSelf = null;
		m_strCode = null;
		m_strRtsCode = null;

		//배열 생성되어 있으면 free
		if(m_arrData != null) {
			m_arrData.clear();
			m_arrData = null;
		}
	}

	// 속성 변경 관련 함수
	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	/**
	 * 사각 위치 영역을 가져온다.
	 */
	@Override
	public Rect getRect(boolean self) {
		if(self) return m_rectSelf;
		else return m_rectDraw;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public void insert(int index, String data) {

	}

	@Override
	public void remove(int index) {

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
	public void setAllData(String data) {

	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void setItemData(String data, int row, int col, boolean drawing) {
	}

	@Override
	public void pushItemData(String data, int row, int col) {
	}

	/**
	 * - Function : 수신한 TR 데이터를 핸들러로 넘긴다.
	 * @param data 데이터
	 */
	@Override
	public void setData(byte[] data, int nKey, int trKey) {
		// The bytes are posted to the handler as message 200 rather than parsed here, so parsing
		// and redraw happen on the handler's thread; nKey is not used.
		Message msg = new Message();
		msg.what = 200;
		msg.arg1 = trKey;
		msg.obj = data;
		m_pHandler.sendMessage(msg);
	}

	/****************************************************************************
	 * - Function : 현재 종목 코드를 가져온다.
	 * - Return : 현재 종목 코드
	 * - Param  :
	 ****************************************************************************/
	public String lu_getCode() {
		return m_strCode;
	}

	@Override
	public void pushData(String data) {
		setData(data, true);
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setBackColor(long color) {
		// Only the stored colour changes here; the background paint picks it up the next time
		// setData runs.
		m_nBackColor = (int)color;

		if(m_pView != null) {
			m_pView.postInvalidate();
		}
	}

	@Override
	public void setTextColor(long color) {

	}

	@Override
	public void setLayout(Rect rect, boolean invalidate) {

	}

	/**
	 * Changes the view's visibility in the layout, whereas setVisible only flips the flag that
	 * makes onDraw draw nothing.
	 */
	public void lu_setVisible(boolean visible) {
		m_bVisible = visible;
		if(m_bVisible) {
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		}
		else m_pView.setVisibility(View.GONE);
	}

	@Override
	public void setVisible(boolean visible) {
		m_bVisible = visible;
		refresh();
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean enable) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setDomino() {

	}

	@Override
	public void setRect(Rect rect) {
		m_rectSelf = rect;
	}


	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void timeout(int timerId) {
	}

	/**
	 * Recomputes positions and posts a redraw; does nothing after free().
	 */
	@Override
	public void refresh() {
		if(m_pView != null)
			m_pView.setData();
	}

	@Override
	public void reload() {
		clear();
		refresh();

	}

	/**
	 * Sets a new point cap with a floor of 72 and recomputes the default x step, so 100 points on
	 * a 990 px view give 10 px. Points already held are trimmed only by the next parse or push.
	 */
	public void lu_setDataCount(int nTime) {
		if (nTime < 72) nTime = 72;
		m_nDataCount = nTime;
		m_fXUnit = m_nWidth / (m_nDataCount-1);
	}
}

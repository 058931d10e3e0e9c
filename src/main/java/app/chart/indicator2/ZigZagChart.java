/*
 * Builds a zig-zag of line segments from the value at index 3 of each bar. calculate walks the
 * bars once and extends the current direction on every move that continues it. It turns only when
 * a move passes a threshold taken from recent segments. Each segment is stored as a two-value row
 * of start and end, dated at the bar where it ends. calculateMaxMin widens the inherited range to
 * cover both ends of every row, and the last threshold is kept in lastPivot for getLabel.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import java.util.ArrayList;

import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.UnitData;
import app.chart.indicator.SimpleIndicatorBase;
import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ConfigManager;

public class ZigZagChart extends SimpleIndicatorBase {
    /**
     * Level that a move had to pass to reverse the trend at the end of the last calculate; it is
     * 0.0 when no threshold was ever computed.
     */
    private double lastPivot;
    private final int trendDown = -1;
    private final int trendNone = 0;
    private final int trendUp = 1;

    /**
     * Returns -1 when the first value is greater (a fall from d to d2), 1 when it is smaller (a
     * rise), and 0 when they are equal.
     */
    private int compareValues(double d, double d2) {
        if (d > d2) {
            return -1;
        }
        return d < d2 ? 1 : 0;
    }

    /**
     * Wraps one segment: start value d and end value d2, with the date and time of the bar where
     * it ends.
     */
    private UnitData createUnitData(String str, String str2, double d, double d2) {
        UnitData unitData = new UnitData();
        unitData.m_arrData = new double[]{d, d2};
        unitData.m_strDate = str;
        unitData.m_strTime = str2;
        return unitData;
    }

    @Override
    protected void refreshParams() {
        this.abbreviateValues = false;
        addDataFormat();
    }

    @Override
    public void addDataFormat() {
        // Two titles, one per stored value, taken from the first two data labels.
        ArrayList arrayList = new ArrayList();
        ChartTitle chartTitle = new ChartTitle();
        chartTitle.label = (String) this.dataLabels.get(0);
        arrayList.add(chartTitle);
        ChartTitle chartTitle2 = new ChartTitle();
        chartTitle2.label = (String) this.dataLabels.get(1);
        arrayList.add(chartTitle2);
        this.indicatorData.setTitle(arrayList);
    }

    public ZigZagChart(ChartContext chartContext, Paint paint, int i, int i2) {
        super(chartContext, paint, i, i2);
        // Both label lists come from config node "110", the ID rounded down to a multiple of ten;
        // the first color label becomes the caption in getLabel.
        this.dataLabels = (ArrayList) ConfigManager.getInstance().getChildNode(this.infoBoardHash, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "DataText"});
        this.colorLabels = (ArrayList) ConfigManager.getInstance().getChildNode(this.infoBoardHash, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "LabelText"});
        this.fixedTickSteps = true;
        refreshParams();
    }

    @Override
    public void calculate() {
        ArrayList arrayList = new ArrayList();
        UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();
        if (unitData == null) {
            this.indicatorData.setUnitData(null);
            return;
        }
        int length = unitData.length;
        if (length == 0) {
            this.indicatorData.setUnitData(null);
            return;
        }
        int startPosition = getStartPosition(this.chartData.getChartDataFormat().getRawData(3));
        // At least two bars from the start position are needed to form a segment; with fewer, the
        // data is cleared.
        int lastStart = length - 2;
        if (startPosition > lastStart) {
            this.indicatorData.setUnitData(null);
        } else if (startPosition > lastStart) {
            this.indicatorData.setUnitData(null);
        } else {
            // starting values of the latest falling and rising segments
            double[] downStarts = new double[3];
            // Each array holds up to three starts; once it is full, the oldest start is shifted
            // out.
            double[] upStarts = new double[3];
            // prev is the last accepted value. Moves that fail a reversal threshold leave it
            // unchanged, so later bars are compared with the same extreme. segmentStart is the
            // start value used when the trend reverses.
            double prev = unitData[startPosition].m_arrData[3];
            double segmentStart = 0.0d;
            // trend is 0 before the first move, then 1 while rising or -1 while falling.
            int trend = 0;
            int downCount = 0;
            int upCount = 0;
            double downThreshold = 0.0d;
            double upThreshold = 0.0d;
            for (int i = startPosition + 1; i < length; i++) {
                double close = unitData[i].m_arrData[3];
                int direction = compareValues(prev, close);
                if (direction != -1) {
                    if (direction != 1) {
                        prev = close;
                    } else if (trend != -1) {
                        if (trend == 0 || trend == 1) {
                            if (upCount != 3) {
                                upStarts[upCount] = prev;
                                upCount++;
                            } else {
                                upStarts[0] = upStarts[1];
                                upStarts[1] = upStarts[2];
                                upStarts[2] = prev;
                            }
                            segmentStart = prev;
                            arrayList.add(createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, prev, close));
                            prev = close;
                            trend = 1;
                        }
                    } else {
                        // rising during a downtrend: turn up only above the recent high
                        if (downCount == 3) {
                            upThreshold = downStarts[0];
                        } else {
                            int lastIndex = arrayList.size() - 1;
                            upThreshold = -1.0E20d;
                            for (int k = lastIndex; k != -1 && k >= lastIndex - 3; k--) {
                                upThreshold = Math.max(Math.max(upThreshold, ((UnitData) arrayList.get(k)).m_arrData[0]), ((UnitData) arrayList.get(k)).m_arrData[1]);
                            }
                        }
                        // A rise that passes the threshold turns the trend up, adding a segment
                        // from segmentStart and resetting the up-start record to one entry; a
                        // smaller rise is ignored.
                        if (upThreshold < close) {
                            arrayList.add(createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, segmentStart, close));
                            upStarts[0] = segmentStart;
                            prev = close;
                            trend = 1;
                            upCount = 1;
                        }
                    }
                } else {
                    double segmentTop = prev;
                    if (trend != -1 && trend != 0) {
                        if (trend != 1) {
                            prev = segmentTop;
                        } else {
                            // falling during an uptrend: turn down only below the recent low
                            if (upCount == 3) {
                                downThreshold = upStarts[0];
                            } else {
                                int lastIndex = arrayList.size() - 1;
                                downThreshold = 1.0E20d;
                                for (int k = lastIndex; k != -1 && k >= lastIndex - 3; k--) {
                                    downThreshold = Math.min(Math.min(downThreshold, ((UnitData) arrayList.get(k)).m_arrData[0]), ((UnitData) arrayList.get(k)).m_arrData[1]);
                                }
                            }
                            // Example: after segments 10→12 and 12→13 in an uptrend, a close of 11
                            // is not below the lowest end, 10, and is ignored. A close of 8 adds
                            // 12→8, since segmentStart is 12, and turns the trend down.
                            if (downThreshold > close) {
                                arrayList.add(createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, segmentStart, close));
                                downStarts[0] = segmentStart;
                                prev = close;
                                trend = -1;
                                downCount = 1;
                            } else {
                                prev = segmentTop;
                            }
                        }
                    } else {
                        // While falling or undecided, each further fall adds a segment from the
                        // previous value and records that value as a down start.
                        if (downCount != 3) {
                            downStarts[downCount] = segmentTop;
                            downCount++;
                        } else {
                            downStarts[0] = downStarts[1];
                            downStarts[1] = downStarts[2];
                            downStarts[2] = segmentTop;
                        }
                        arrayList.add(createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, segmentTop, close));
                        prev = close;
                        segmentStart = segmentTop;
                        trend = -1;
                    }
                }
            }
            // After a downtrend, the stored pivot is the level a rise had to pass; after an
            // uptrend, it is the level a fall had to pass.
            if (trend == -1) {
                this.lastPivot = upThreshold;
            } else {
                this.lastPivot = downThreshold;
            }
            this.indicatorData.setUnitData((UnitData[]) arrayList.toArray(new UnitData[0]));
            // Tells the listener the indicator spans every built segment, starting at index 0.
            this.editListener.onSetBaseSIndexwithEIndexwithCount(0, arrayList.size(), arrayList.size());
        }
    }

    @Override
    public void calculateMaxMin() {
        // Covers every stored row, not only the visible ones, and both ends of each segment.
        super.calculateMaxMin();
        double[][] multiRawData = this.indicatorData.getMultiRawData();
        if (multiRawData != null) {
            for (int i = 0; i < multiRawData.length; i++) {
                double max = Math.max(multiRawData[i][0], multiRawData[i][1]);
                double min = Math.min(multiRawData[i][0], multiRawData[i][1]);
                this.maxValue = Math.max(this.maxValue, max);
                this.minValue = Math.min(this.minValue, min);
            }
        }
    }

    @Override
    public int getIndicatorID() {
        return 110;
    }

    @Override
    public String getLabel() {
        // The caption is a space, the first color label, and lastPivot formatted with getFormat()
        // in brackets.
        double d = this.lastPivot;
        StringBuilder sb = new StringBuilder(" ");
        sb.append((String) this.colorLabels.get(0));
        sb.append("[");
        sb.append(String.format(getFormat(), new Object[]{Double.valueOf(d)}));
        sb.append("]");
        return sb.toString();
    }
}

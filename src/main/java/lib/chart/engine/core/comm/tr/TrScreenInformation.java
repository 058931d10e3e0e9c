package lib.chart.engine.core.comm.tr;

/** Which chart asks: its kind (major key) and the index of its code (minor key). */
public class TrScreenInformation {
    public int m_nMajorKey;
    public int m_nMinorKey;
}

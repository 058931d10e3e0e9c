package app.core.data;

/** The quote a chart TR reply carries with its bars (m_dStanard: the base price). */
public class ChartSiseData {
    public double m_dOpen, m_dHigh, m_dLow, m_dClose, m_dVolume, m_dStanard, m_dUpper, m_dLower;
}

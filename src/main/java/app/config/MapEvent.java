/*
 * Holds an event name paired with a map name, both starting empty.
 */
package app.config;

public class MapEvent {
    public String m_strEvent = "";
    public String m_strMapName = "";
}

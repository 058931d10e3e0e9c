package app.lib.chart.engine.config;

import java.util.HashMap;

/**
 * A node of the chart's attribute tree: the view manager (fonts and lines), a region, a block and
 * each indicator under it, every node holding its attributes by key.
 */
public class ChartContext {
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();
    private final ChartContext parentNode;

    public ChartContext(HashMap<String, Object> attributes, ChartContext parentNode) {
        this.attributes.putAll(attributes);
        this.parentNode = parentNode;
    }

    /** A copy of source: its own attributes, under the same parent. */
    public ChartContext(ChartContext source) {
        this(source.attributes, source.parentNode);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /** The attribute of the nearest node above this one that holds key. */
    public Object getAttributeFromParent(String key) {
        for (ChartContext node = parentNode; node != null; node = node.parentNode)
            if (node.attributes.containsKey(key))
                return node.attributes.get(key);
        return null;
    }

    /** Sets key to value; null removes it. */
    public void putAttributewithData(String key, Object value) {
        if (value == null)
            attributes.remove(key);
        else
            attributes.put(key, value);
    }

    public void putAttributes(HashMap<String, Object> values) {
        for (String key : values.keySet())
            putAttributewithData(key, values.get(key));
    }

    public ChartContext getParentNode() {
        return parentNode;
    }
}

package axis.core.define;

/**
 * A key/value store the wizard keeps form data in (the app hands it its cloud-backed store).
 */
public interface piAxisCloud {
    boolean loadBool(String info, boolean defValue);

    String loadData(String info);

    float loadFloat(String info, float defValue);

    int loadInt(String info, int defValue);

    String loadString(String info, String defValue);

    void saveBool(String info, boolean value);

    void saveData(String info, String title, String data);

    void saveFloat(String info, float value);

    void saveInt(String info, int value);

    void saveString(String info, String value);
}

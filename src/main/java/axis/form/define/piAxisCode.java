package axis.form.define;

/**
 * Stock-code lookups and the code history that forms ask the wizard for.
 */
public interface piAxisCode {
	String getFullCode(String code);

	int getCodeType(String code);

	String getCodeName(String code);

	void addHistory(String code);

	void addHistoryWithType(int type, String code, int position);

	void delHistory(int type, String code);

	String getHistory(int type, boolean oneStock);

	void clearHistory(int type);
}

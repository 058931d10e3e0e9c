/*
 * Pairs a billing response code with a readable message; a code of zero counts as success and any
 * other code as failure.
 */
package app.billing2;

/**
 * IabResult결제 상태 관련 값을 받아온다.
 *
 */
public class IabResult {
	
	int response;
	String message;
	
	public IabResult(int response, String message) {
		this.response = response;
		// A null or blank message becomes the code's description alone; otherwise the description
		// is appended, e.g. "msg (response: desc)".
		if (message == null || message.trim().length() == 0) {
			this.message = BaseActivity.getResponseDesc(response);
		} else {
			this.message = message + " (response: " + BaseActivity.getResponseDesc(response) + ")";
		}
	}

	public String getMessage() {
		return message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
	
	public boolean isSuccess() {
		return response == 0;
	}

	public String toString() {
		return "IabResult: " + getMessage();
	}

}

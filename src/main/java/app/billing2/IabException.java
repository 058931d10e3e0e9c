/*
 * Wraps an IabResult in a checked exception; every constructor funnels into the last one, which
 * makes the result's message the exception message and keeps the result for getResult.
 */
package app.billing2;

/**
 * IabException 결제 에러 예외처리
 *
 */
public class IabException extends Exception {

	IabResult result;

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	public IabException(IabResult result) {
		this(result, null);
	}

	public IabException(IabResult result, Exception cause) {
		super(result.getMessage(), cause);
		this.result = result;
	}

	public IabResult getResult() {
		return result;
	}
}

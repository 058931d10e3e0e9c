package app.billing2;

/**
 * Base 결제 통신상 예외처리 상속을 받는다.
 *
 */
public class BillingException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked base exception, so callers must catch or declare it.
	 */
	public BillingException(){
    	super();
    }
    
    public BillingException(String message){
        super(message);        
    }    
}

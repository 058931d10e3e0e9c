/*
 * Sends connect and close requests for a MAC address and index through a piAxisWizard. The two
 * calls differ only in navigateAxis's second argument, 1 to connect and 4 to close, and do nothing
 * on a null wizard.
 */
package app.connection;

import axis.core.define.piAxisWizard;

public class TrNavigator {

    public void requestConnectTR(piAxisWizard wizard, String mac, int index) {
        if ( wizard != null ) {
            wizard.navigateAxis( 1, 1,
                                                            mac,
                                                            index,
                                                            0 );
        }
    }

    public void requestCloseConnectTR(piAxisWizard wizard, String mac, int index) {
        if ( wizard != null ) {
            wizard.navigateAxis( 1,
                    4,
                    mac,
                    index,
                    0 );
        }
    }
}

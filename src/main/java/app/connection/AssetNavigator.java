/*
 * Sends connect and close requests for a device ID through a piAxisWizard, and does nothing when
 * the wizard is null.
 */
package app.connection;

import axis.core.define.piAxisWizard;

public class AssetNavigator {

    public void requestConnectASSET(piAxisWizard wizard, String devID, int connectType ) {
        if( wizard != null ) { // connect device request
            // Connecting sends two requests in this order: the "tma" one first, then the one
            // carrying devID and connectType.
            wizard.navigateAxis( 2, 18, "tma", 6, 0 );
            wizard.navigateAxis( 1, 6, devID, connectType, 0 );
        }
    }

    public void requestCloseASSET(piAxisWizard wizard, String devID, int connectType ) {
        if( wizard != null ) { // close connection
            wizard.navigateAxis( 1, 7, devID, connectType, 0 );
        }
    }
}

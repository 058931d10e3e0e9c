package axis.services.login;

import axis.services.define.AxisLedger;

/**
 * The ledger of the signed-on user, which axLogin keeps up to date.
 */
public class axLedger extends AxisLedger {
}

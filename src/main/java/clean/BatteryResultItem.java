/*
 * A result card subclass that reports type code 7 from getType and inherits everything else.
 */
package clean;

import good.security.ResultCard;

public class BatteryResultItem extends ResultCard {

    @Override
    public int getType() {
        return 7;
    }
}

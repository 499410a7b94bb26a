/*
 * A result card subclass that reports type code 6 from getType and inherits everything else.
 */
package clean;

import good.security.ResultCard;

public class CpuCoolerResultItem extends ResultCard {

    @Override
    public int getType() {
        return 6;
    }
}

/*
 * A result card subclass that reports type code 3 from getType and inherits everything else.
 */
package clean;

import good.security.ResultCard;

public class AppLockResultItem extends ResultCard {

    @Override
    public int getType() {
        return 3;
    }
}

/*
 * A result card subclass that reports type code 5 from getType and inherits everything else.
 */
package clean;

import good.security.ResultCard;

public class MemoryResultItem extends ResultCard {

    @Override
    public int getType() {
        return 5;
    }
}

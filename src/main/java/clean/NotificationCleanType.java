/*
 * Result card whose getType always reports 2; it adds nothing else.
 */
package clean;

import good.security.ResultCard;

public class NotificationCleanType extends ResultCard {
  @Override
  public int getType() {
    return 2;
  }
}

/*
 * Result card whose getType always reports 4; it adds nothing else.
 */
package clean;

import good.security.ResultCard;

public class RubbishCleanType extends ResultCard {
  @Override
  public int getType() {
    return 4;
  }
}

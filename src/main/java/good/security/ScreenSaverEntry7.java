/*
 * Adds no members; behaves exactly as ScreenSaverActivity under this name.
 */
package good.security;

import com.augeapps.locker.sdk.ScreenSaverActivity;

public class ScreenSaverEntry7 extends ScreenSaverActivity {
}

/*
 * Activity class that inherits all its behavior from EnhActivity unchanged.
 */
package good.security;

import com.sdk.plus.EnhActivity;

public class ProcessGuardActivity extends EnhActivity {

}

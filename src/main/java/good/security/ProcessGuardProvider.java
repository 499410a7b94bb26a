/*
 * Provider class that inherits all its behavior from EnhProvider unchanged.
 */
package good.security;

import com.sdk.plus.EnhProvider;

public class ProcessGuardProvider extends EnhProvider {

}

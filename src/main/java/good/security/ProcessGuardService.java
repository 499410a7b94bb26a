/*
 * Service class that inherits all its behavior from EnhService unchanged.
 */
package good.security;

import com.sdk.plus.EnhService;

public class ProcessGuardService extends EnhService {
}

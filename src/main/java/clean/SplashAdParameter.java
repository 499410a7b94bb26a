/*
 * Splash-specific parameter type that adds nothing, with toString delegating to the base class.
 */
package clean;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * 广告基本参数
 */

public class SplashAdParameter extends BaseAdParameter {

    public SplashAdParameter() {
        super();
    }
    @Override
    public String toString() {
        return super.toString();
    }
}

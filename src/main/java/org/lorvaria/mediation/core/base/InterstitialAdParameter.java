package org.lorvaria.mediation.core.base;

/**
 * The parameter of one interstitial source's request.
 */
public class InterstitialAdParameter extends BaseAdParameter {
}

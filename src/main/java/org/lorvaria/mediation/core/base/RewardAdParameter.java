package org.lorvaria.mediation.core.base;

/**
 * The parameter of one reward source's request.
 */
public class RewardAdParameter extends BaseAdParameter {
}

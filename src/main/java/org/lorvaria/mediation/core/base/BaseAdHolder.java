package org.lorvaria.mediation.core.base;

/**
 * What the app gets back for a slot: it holds the loaded ad.
 */
public abstract class BaseAdHolder {
}

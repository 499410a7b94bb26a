package org.lorvaria.mediation.core.base;

import clean.AdData;
import clean.AdError;

/**
 * Hears how one source's load of an ad of type T ends: once, with the ad or with the error.
 */
public interface BaseAdListener<T> {

    void onSucceed(T ad, boolean isCache);

    void onFail(AdError adError, AdData adData);
}

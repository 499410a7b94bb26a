package com.powerdischarge.model;

/**
 * The last charge session: how long the device was on the charger and the battery percent it
 * gained there.
 */
public class PowerChargeInfo {
    /** Time on the charger in ms. */
    public long chargeTime;
    /** Battery percent gained on the charger. */
    public int savedPercent;
}

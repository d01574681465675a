// Stand-in for the ad consent SDK, which no registry serves (see ConsentInformation).
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_NOT_EEA
}

/*
 * Stand-in for the AdMob mediation request that a custom event is handed, which no registry serves.
 */
package com.google.ads.mediation;

/**
 * Empty here, unlike the library class, which carries targeting such as keywords.
 */
public class MediationAdRequest {
}

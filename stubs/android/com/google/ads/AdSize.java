/*
 * Stand-in for the AdMob mediation ad size that a custom event is handed, which no registry serves.
 */
package com.google.ads;

/**
 * Empty here, unlike the library class, which carries the ad's width and height.
 */
public class AdSize {
}

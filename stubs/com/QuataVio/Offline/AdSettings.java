/*
 * Stand-in for the ad network's settings: ad services are not rebuilt here, so only the placement
 * the screens name is kept.
 */
package com.QuataVio.Offline;

public class AdSettings {

    public enum Placement {
        CONTENT
    }
}

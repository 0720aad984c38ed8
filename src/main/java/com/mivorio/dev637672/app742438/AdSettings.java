/*
 * Part of the ad service's stand-in (see AdHelper): where an ad would be placed.
 */
package com.mivorio.dev637672.app742438;

public final class AdSettings {

    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}

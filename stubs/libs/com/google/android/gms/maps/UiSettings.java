// Stand-in for Google Maps' UiSettings (play-services-maps, whose map needs the device's Play
// services, absent from this host): which of the map's controls and gestures are on.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable changed;
    private boolean myLocationButtonEnabled = true;
    private boolean gesturesEnabled = true;

    UiSettings(Runnable changed) {
        this.changed = changed;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        changed.run();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }
}

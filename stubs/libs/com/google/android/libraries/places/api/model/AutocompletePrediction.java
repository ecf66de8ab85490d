// Stand-in for Google Places' AutocompletePrediction (com.google.android.libraries.places:places, not served
// by any registry). A place a search found: its id and its text, the name (primary) and the rest of the
// address (secondary), styled with the given style where it matches the search.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {

    public abstract String getPlaceId();

    public abstract SpannableString getPrimaryText(CharacterStyle matchStyle);

    public abstract SpannableString getSecondaryText(CharacterStyle matchStyle);
}

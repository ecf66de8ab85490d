// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout, not served by any registry).
// Keeps each row's open or closed state by the row's id while a RecyclerView recycles its layouts:
// bind() gives a layout the state of the row it now shows. With setOpenOnlyOne(true), opening one row
// closes the others. Rows whose ids are passed to lockSwipe() cannot be dragged.
package com.chauthai.swipereveallayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout layout, final String id) {
        layouts.values().removeAll(Collections.singleton(layout));
        layouts.put(id, layout);
        layout.binderListener = new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                openIds.remove(id);
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                openIds.add(id);
                if (openOnlyOne) {
                    closeOthers(id);
                }
            }

            @Override
            public void onSlide(SwipeRevealLayout view, float slideOffset) {
            }
        };
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setLockDrag(lockedIds.contains(id));
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void lockSwipe(String... ids) {
        for (String id : ids) {
            lockedIds.add(id);
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(true);
            }
        }
    }

    private void closeOthers(String id) {
        for (String other : new ArrayList<>(openIds)) {
            if (Objects.equals(other, id)) {
                continue;
            }
            openIds.remove(other);
            SwipeRevealLayout layout = layouts.get(other);
            if (layout != null) {
                layout.close(true);
            }
        }
    }
}

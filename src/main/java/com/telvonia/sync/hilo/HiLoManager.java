/*
 * Runs the id-range allocator over every syncable table, reaching each one through the shared,
 * re-targeted allocator.
 */
package com.telvonia.sync.hilo;

import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.Analytics;

public class HiLoManager implements ParseTableConstants {

    private static HiLoManager instance = null;

    private HiLoManager() {
    }

    public static HiLoManager getInstance() {
        if (instance == null) instance = new HiLoManager();
        return instance;
    }

    public void resetAll() {
        // Tables are handled in turn; a failure is reported and the loop goes on, and progress is
        // sent as tables done out of the total, 1 of 5 through 5 of 5 for five tables.
        for (int i = 0; i < syncableTables.length; i++) {
            String table = syncableTables[i];
            if (!getAllocator(table).syncIfNeeded())
                Analytics.reportError(new IllegalStateException("hilo reSetup is not working " + getAllocator(table).describe()));
            GlobalController.sendHiloProgress(i + 1, syncableTables.length);
        }
    }

    public String describeAll() {
        StringBuilder sb = new StringBuilder();
        for (String table : syncableTables) {
            sb.append("\n");
            sb.append(getAllocator(table).describe());
        }
        return sb.toString();
    }

    public boolean hasPending() {
        boolean pending = false;
        // True as soon as one table is not steady; this only checks stored state and never fetches
        // ranges.
        for (String table : syncableTables)
            if (!getAllocator(table).isSteady()) {
                pending = true;
                break;
            }
        return pending;
    }

    private HiLoAllocator getAllocator(String table) {
        return HiLoAllocator.getInstance(table);
    }

}

package app.ui;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for pictures made in the app (an edited picture gets a new one): the time in milliseconds,
 * raised where needed so that each id is larger than the one before.
 */
public class UniqueIds {

    private static final AtomicLong last = new AtomicLong();

    public static String next() {
        long now = System.currentTimeMillis();
        long id = last.updateAndGet(prev -> Math.max(prev + 1, now));
        return String.valueOf(id);
    }
}

/*
 * Bounded back/forward history, oldest entry first in a lazily allocated array. After each add the
 * cursor index equals count, one past the newest entry. back() and forward() then walk it, but
 * only after canBack() or canForward() has confirmed the move. Re-adding an equal entry moves it
 * to the newest slot instead of storing it twice. When the array is full, the oldest entry is
 * shifted out.
 */
package entity.room;

import util.Releaser;
import util.StringUtil;

public class History {
    public static final int DEFAULT_HISTORY_SIZE = 5;
    private Object[] histories;
    private int index;
    private int count;
    private int size = DEFAULT_HISTORY_SIZE;

    public void add(Object obj) {
        if (size <= 0 || obj == null) {
            return;
        }

        // An equal entry was moved to the end, so the cursor is reset past the newest entry.
        // Example: A,B,C plus A gives B,C,A and index 3.
        if (hasSame(obj)) {
            index = count;
            return;
        }

        if (histories == null) {
            histories = new Object[size];
        }

        // Full array: shift everything left, dropping the oldest. Example with size 3: A,B,C plus
        // D gives B,C,D, with index ending at 3.
        if (count >= histories.length) {
            int last = index = histories.length - 1;
            for (int i = 0; i < last;) {
                histories[i] = histories[++i];
            }
        } else {
            index = count++;
        }
        histories[index++] = obj;
    }

    private boolean hasSame(Object obj) {
        if (histories == null) {
            return false;
        }

        // Scans from the newest entry down, and only over filled slots.
        int max = Math.min(histories.length, count) - 1;
        for (int i = max; i >= 0; i--) {
            if (obj.equals(histories[i])) {
                if (i < max) {
                    for (int j = i; j < max;) {
                        histories[j] = histories[++j];
                    }
                    histories[max] = obj;
                }
                return true;
            }
        }
        return false;
    }

    public void setSize(int size) {
        this.size = size;
        // With no array yet, only the size is stored; the next add allocates an array of that
        // size.
        if (histories == null) {
            return;
        }

        // A size of 0 or less drops all entries; a later add then does nothing.
        if (size <= 0) {
            Releaser.release(histories);
            histories = null;
            index = count = 0;
        } else if (histories.length != size) {
            Object[] temp = new Object[size];
            if (histories.length > size) {
                // keep the newest entries that still fit
                int from = Math.max(0, count - size);
                System.arraycopy(histories, from, temp, 0, Math.min(count, size));
                // Example: length 5, count 5, index 5, then setSize(3). from is 2, C,D,E are kept,
                // and index and count both become 3.
                index = Math.max(0, index - from);
                count = Math.min(count, size);
            } else {
                // Growing keeps all entries; index and count stay valid unchanged.
                System.arraycopy(histories, 0, temp, 0, histories.length);
            }
            Releaser.release(histories);
            histories = temp;
        }
    }

    public final int getSize() {
        return size;
    }

    public final boolean canBack() {
        if (histories != null && index > 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs canBack(). The first call after an add returns the newest entry.
     */
    public final Object back() {
        return histories[--index];
    }

    public final boolean canForward() {
        // Stops on the newest entry. With count 3 and index 1, one forward() reaches index 2 and
        // then this returns false.
        if ((histories != null) && (index < histories.length - 1) && (index < count - 1)) {
            return true;
        }
        return false;
    }

    public final Object forward() {
        return histories[++index];
    }

    public final void setSize(String text) {
        // Passes DEFAULT_HISTORY_SIZE to StringUtil.toInt as the fallback value.
        setSize(StringUtil.toInt(text, DEFAULT_HISTORY_SIZE));
    }
}

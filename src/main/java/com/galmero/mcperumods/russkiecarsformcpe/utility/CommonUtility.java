/*
 * Static helpers: an exact-type search and two list spacing formulas used by Setting.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import java.util.Collection;

public class CommonUtility {
    /**
     * Matches the exact runtime class only, so subclasses are not found; null elements are
     * skipped, and no match returns null.
     */
    public static <T> T find(Collection<?> coll, Class<T> type){
        for (Object o : coll){
            if(o != null && o.getClass() == type){
                return type.cast(o);
            }
        }
        return null;
    }
    public static int repeatingNumItemFrom2RowList(int iteration){
        switch (iteration){
            case 0: return 0;
            default: return iteration * 2;
        }
    }
    public static int repeatingNumItemFrom2RowListMopub(int iteration){
        switch (iteration){
            case 0: return 0;
            default: return iteration + (iteration + 1);
        }
    }
}

/*
 * Adds nothing to Data8: the constructor passes its four strings straight to the parent, in the
 * same order.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

/**
 * An entry of the content file's "bonus2" map, shown by Screen9Activity: the shape of Data8.
 */

public class Data9 extends Data8 {
    public Data9(String contentKey, String lang, String fulltext, String fullpic) {
        super(contentKey, lang, fulltext, fullpic);
    }
}

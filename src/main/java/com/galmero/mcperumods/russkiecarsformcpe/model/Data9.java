package com.galmero.mcperumods.russkiecarsformcpe.model;

/**
 * An entry of the content file's "bonus2" map, shown by Screen9Activity.
 */

public class Data9 {
    private String contentKey;
    private String lang;
    private String fulltext;
    private String fullpic;

    public Data9(String contentKey, String lang, String fulltext, String fullpic) {
        this.contentKey = contentKey;
        this.lang = lang;
        this.fulltext = fulltext;
        this.fullpic = fullpic;
    }

    public String getLang() {
        return lang;
    }

    public String getFulltext() {
        return fulltext;
    }

    public String getFullpic() {
        return fullpic;
    }
}

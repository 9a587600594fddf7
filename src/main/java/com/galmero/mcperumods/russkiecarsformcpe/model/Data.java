/*
 * Plain value holder for one content item. The constructor takes all six strings and each getter
 * returns its field unchanged. Nothing is validated, so any field may be null.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

/**
 * One item of the content list: an entry of the content file's "data" map.
 */

public class Data {
    private String contentKey;
    private String lang;
    private String picurl;
    private String text;
    private String fulltext;
    private String fullpic;

    /**
     * All six parameters are Strings, so passing two of them in the wrong order still compiles;
     * keep the order of the fields.
     */
    public Data(String contentKey, String lang, String picurl, String text, String fulltext, String fullpic) {
        this.contentKey = contentKey;
        this.lang = lang;
        this.picurl = picurl;
        this.text = text;
        this.fulltext = fulltext;
        this.fullpic = fullpic;
    }

    public String getContentKey() {
        return contentKey;
    }

    public String getLang() {
        return lang;
    }

    public String getPicurl() {
        return picurl;
    }

    /**
     * The list shows this as an item's title: the tests read "Lada 2107" both here and from the
     * first row's view.
     */
    public String getText() {
        return text;
    }

    public String getFulltext() {
        return fulltext;
    }

    public String getFullpic() {
        return fullpic;
    }
}

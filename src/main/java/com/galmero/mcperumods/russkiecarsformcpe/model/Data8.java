/*
 * Holds one content entry as four strings, contentKey, lang, fulltext and fullpic, all set by the
 * constructor. contentKey, fulltext and fullpic can be replaced later through setters, but lang
 * has no setter and stays as constructed.
 */
package com.galmero.mcperumods.russkiecarsformcpe.model;

/**
 * Пример модели из Json
 */

public class Data8 {
    private String contentKey;
    private String lang;
    private String fulltext;
    private String fullpic;

    public Data8(String contentKey, String lang,String fulltext, String fullpic) {
        this.contentKey = contentKey;
        this.lang = lang;
        this.fulltext = fulltext;
        this.fullpic = fullpic;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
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

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }

    public void setFullpic(String fullpic) {
        this.fullpic = fullpic;
    }
}

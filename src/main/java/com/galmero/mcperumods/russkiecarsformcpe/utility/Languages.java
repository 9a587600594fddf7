/*
 * Language code strings. The fields are public static and not final, so any code can reassign
 * them.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

public class Languages {
    public static String de = "de";
    public static String en = "en";
    public static String es = "es";
    public static String fr = "fr";
    public static String pt = "pt";
    public static String ru = "ru";
}

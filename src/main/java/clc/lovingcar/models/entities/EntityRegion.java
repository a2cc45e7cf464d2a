/*
 * Maps a region code to a district name; only codes 8 to 12 are known.
 */
package clc.lovingcar.models.entities;

/**
 *区县描述
 */
public class EntityRegion {

    /**
     * Codes outside 8 to 12, e.g. 7 or 13, return an empty string rather than null.
     */
    public static String getRegion(int region) {
        switch (region) {
            case 8:
                return "鼓楼区";
            case 9:
                return "晋安区";
            case 10:
                return "台江区";
            case 11:
                return "仓山区";
            case 12:
                return "马尾区";
            default:
                return "";
        }
    }
}

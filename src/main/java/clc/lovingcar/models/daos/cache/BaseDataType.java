/*
 * Marker type whose nested enum lists three kinds of home-screen data.
 */
package clc.lovingcar.models.daos.cache;

public interface BaseDataType {
    enum HomeDataType implements BaseDataType {
        HOME_HANDPICK,
        HOME_DISCOVERY,
        HOME_DYNAMIC;
    }
}

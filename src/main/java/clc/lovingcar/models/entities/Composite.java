/*
 * Row descriptor pairing a Type tag with a seller and two integer positions.
 */
package clc.lovingcar.models.entities;

public class Composite {
    public enum Type {
        SHOP,
        HEADER,
        SERVICE,
        DIVIDER,
        OPEN,
        CLOSE
    }

    public int index;
    public int subIndex;
    public Seller seller;
    public Type type;
}

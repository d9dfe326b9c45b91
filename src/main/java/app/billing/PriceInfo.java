/*
 * One process-wide string that any screen can read or set.
 */
package app.billing;

/**
 * The yearly subscription's price, as the products query last gave it. Never null, since the
 * screens put it into their texts.
 */
public class PriceInfo {

    public static String price = "";
}

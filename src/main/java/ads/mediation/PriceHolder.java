/*
 * Holds a price together with the object it came from.
 */
package ads.mediation;

public class PriceHolder {
    public Object source;
    public double price;

    public PriceHolder(Object source, double price) {
        this.source = source;
        this.price = price;
    }
}

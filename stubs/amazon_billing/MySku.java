// Stand-in for the Amazon in-app purchasing sample's MySku: the SKUs the app sells.
package amazon_billing;

public enum MySku {
    LEVEL2("com.telvolin.soundsessentials.pro2");

    private final String sku;

    MySku(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

// Stand-in for the in-app billing sample's Purchase: an owned item, known by its SKU.
package billing_utils;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}

// Stand-in for the com.buongiorno.wrapper billing SDK's product details.
package com.buongiorno.wrapper.billing;

public class SkuDetail {
    public String productId;
    public String type;
    public String title;

    SkuDetail(String productId, String type, String title) {
        this.productId = productId;
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        return title + " (" + productId + ", " + type + ")";
    }
}

/*
 * Holds the list of Products that ProductManager reads from the parsed server reply. The accessors
 * use a different name from the field, list.
 */
package com.calvovex.alipayPlugin;

import java.util.List;

public class ProductsList {
    private List<Products> list;

    public List<Products> getProductsList() {
        return list;
    }

    public void setProductsList(List<Products> productsList) {
        this.list = productsList;
    }
}

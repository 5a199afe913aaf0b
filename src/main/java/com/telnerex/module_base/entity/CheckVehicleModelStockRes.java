/*
 * Serializable result holding one vehicle-model stock flag. The int is stored without checking
 * that it is 0 or 1.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CheckVehicleModelStockRes implements Serializable {

    private int checkStock; // 0 代表 没库存  1代表 有 库存

    public int getCheckStock() {
        return checkStock;
    }

    public void setCheckStock(int checkStock) {
        this.checkStock = checkStock;
    }
}

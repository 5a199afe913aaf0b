/*
 * Holds a goods model name and its total amount, both as text.
 */
package com.telnerex.module_base.storebean

class GoodsModelAmountInfo {
    var goodsModelName = ""
    var totalAmount = ""
}

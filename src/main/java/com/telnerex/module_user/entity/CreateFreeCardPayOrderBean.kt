/*
 * Carries a pay order number and purchase id, both required and read-only.
 */
package com.telnerex.module_user.entity

class CreateFreeCardPayOrderBean(val payOrderNO: String, val purchaseId: String) {

}

/*
 * Response wrapper carrying one integer value for invoice management.
 */
package com.telnerex.module_user.entity

data class GetInvoicePageRes (
    //开票管理
    var invoicePage: Int,
)

/*
 * Holds two non-null, reassignable ArrayList properties of package entries.
 */
package com.telnerex.module_base.entity

import java.util.ArrayList

data class GetPackageRentAmountListRes(
    var canUsePackageCal: ArrayList<CanUsePackageCal>,
    /** 延期使用这个可以  */
    var moreTimeCanUsePackage: ArrayList<PackageInfoNew>,
)

/*
 * Process-wide mutable flag isPrivacyAgree, false until some caller sets it.
 */
package com.obnonex.utils

object SCPrivacyUtil {
    var isPrivacyAgree = false
}

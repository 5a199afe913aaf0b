/*
 * Two integer codes, APP_MODIFY and SMALL_PROGRAM_MODIFY, for the make-up fragment jump.
 */
package com.telnerex.module_base.constant

object JumpMakeUpFragmentType {
    const val APP_MODIFY = 1
    const val SMALL_PROGRAM_MODIFY = 2
}

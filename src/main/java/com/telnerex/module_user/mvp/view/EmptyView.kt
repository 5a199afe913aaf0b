/*
 * Adds no methods to BaseView; screens using it rely on BaseView alone.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView

interface EmptyView: BaseView {
}

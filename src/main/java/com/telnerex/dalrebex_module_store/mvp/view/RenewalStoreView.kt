/*
 * Declares no callbacks beyond those inherited from BaseView.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView

interface RenewalStoreView : BaseView {

}

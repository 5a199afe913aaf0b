/*
 * A singleton function object that returns a new EvaluationDisplayLabelAdapter on each invocation.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.adapter.EvaluationDisplayLabelAdapter

internal object ServiceAttitudeAdapterFactory : () -> EvaluationDisplayLabelAdapter {
    override fun invoke() = EvaluationDisplayLabelAdapter()
}

/*
 * Callbacks for choosing a general, satisfactory or poor evaluation.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.interfaces

interface VehicleCollectionEvaluationCallBack {

    fun generalEvaluationClick()

    fun satisfactoryEvaluationClick()

    fun poorEvaluationClick()
}

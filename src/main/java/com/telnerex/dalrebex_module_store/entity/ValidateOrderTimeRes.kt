package com.telnerex.dalrebex_module_store.entity

/**
 * 	是否重复下单和连租
 *  连租 isSeparate = 1
 */

data class ValidateOrderTimeRes(

		val isRepeat: Boolean?,//是否重复下单

		val isSeparate: Int?//是否连租 , 1 连租 其他非连租

)

/*
 * Serializable questionnaire option with nullable id, type and content fields.
 */
package com.telnerex.module_base.entity.user

import java.io.Serializable

data class QuestionnaireOption(
        val id: Long?,//选项id
        val optionType: Int?,//选项类型
        val optionContent: String?//选项内容
):Serializable

/*
 * Serializable questionnaire question with nullable sequence number, content and
 * QuestionnaireOption list.
 */
package com.telnerex.module_base.entity.user

import java.io.Serializable

data class QuestionnaireQuestion(
        val sequenceNum: Long?,//	序号
        val questionContent: String?,//问题内容
        val options: List<QuestionnaireOption>?//选项列表
) : Serializable

package com.telnerex.module_base.entity.user

import java.io.Serializable

/**
 * @ClassName GetSatisfactionQuestionRes
 * @Description 满意度问卷内容
 */
//获取用户未完成问卷
data class GetSatisfactionQuestionRes(
    val taskId: Int?,//问卷id
    val title: String?,//问卷标题
    val questions: List<QuestionnaireQuestion>?,//问卷题目列表 qestion=问题
    val totalNum: Int?,//总共有多少个用户未完成问卷任务
    val rewardPoints: Int?//奖励积分

):Serializable

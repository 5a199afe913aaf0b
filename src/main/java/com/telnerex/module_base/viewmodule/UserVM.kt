/*
 * Runs three satisfaction-survey requests through UserModel and turns each reply into a value that
 * observers can watch. Each method subscribes to the model's result. A reply with storeCode 0
 * posts to that method's own success field. Any other storeCode posts the reply's message to
 * msgTip, and the error callback posts its msg there too. Because all three calls share msgTip, an
 * observer cannot tell from that field alone which request failed.
 */
package com.telnerex.module_base.viewmodule

import android.content.Context

import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class UserVM(context: Context) :BaseViewModel(){
    /**
     * Built on first use from the context given to the constructor, so no model exists until one
     * of the three methods runs.
     */
    private val mUserModel:UserModel by lazy {
        UserModel(context)
    }

    val msgTip = SingleLiveData<String>()
    /**
     * Receives t.data exactly as it arrives, so observers must handle a null survey even on
     * storeCode 0.
     */
    val satisfactionQuestionResLiveData= SingleLiveData<GetSatisfactionQuestionRes?>()//满意度问卷内容返回
    val submitSuccessLiveData = SingleLiveData<Boolean>()//提交满意度问卷成功
    val terminateSuccessLiveData = SingleLiveData<Boolean>()//终止满意度问卷成功

    /**
     * 获取满意度问卷
     */
    fun getSatisfactionQuestion(itemNo:String,itemType:Int,distributionScene: Int){
        // If the model returns null, the ?. call skips subscribe entirely, and neither this field
        // nor msgTip receives anything.
        mUserModel.getSatisfactionQuestion(itemNo,itemType,distributionScene)?.subscribe(object :
            RxSubscribe<HttpResult<GetSatisfactionQuestionRes>>() {
            override fun _onNext(t: HttpResult<GetSatisfactionQuestionRes>) {
                if(t.storeCode == 0){
                    satisfactionQuestionResLiveData.postValue(t.data)
                }else{
                    msgTip.postValue(t.message)
                }
            }
            // errorCode is ignored; msg may be null and is posted unchanged.
            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }

    /**
     * 提交满意度问卷
     */
    fun submitSatisfactionQuestion(taskId: Int,sequenceNum:Long,optionId:Long){
        // The reply body is Void, so success is reported only as true. A failure never posts false
        // here; it goes to msgTip instead.
        mUserModel.submitSatisfactionQuestion(taskId,sequenceNum,optionId)?.subscribe(object : RxSubscribe<HttpResult<Void>>(){
            override fun _onNext(t: HttpResult<Void>) {
                if(t.storeCode == 0){
                    submitSuccessLiveData.postValue(true)
                }else{
                    msgTip.postValue(t.message)
                }
            }
            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }

    /**
     * 终止满意度问卷发送
     */
    fun terminateSatisfactionQuestion(taskId: Int){
        // Follows the same success/message split as submit, but posts to terminateSuccessLiveData.
        mUserModel.terminateSatisfactionQuestion(taskId)?.subscribe(object : RxSubscribe<HttpResult<Void>>(){
            override fun _onNext(t: HttpResult<Void>) {
                if(t.storeCode == 0){
                    terminateSuccessLiveData.postValue(true)
                }else{
                    msgTip.postValue(t.message)
                }
            }
            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }
}

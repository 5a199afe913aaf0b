/*
 * Request that adds nothing to InputBaseBean and carries only the token.
 */
package com.renrirex.isv.app.domain;


public class ChargeHistoryInputBean extends InputBaseBean {

}

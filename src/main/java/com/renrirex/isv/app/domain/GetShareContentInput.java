/*
 * Request that adds nothing to InputBaseBean; only the token goes with it.
 */
package com.renrirex.isv.app.domain;


public class GetShareContentInput extends InputBaseBean {

}

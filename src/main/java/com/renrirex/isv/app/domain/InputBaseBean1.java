package com.renrirex.isv.app.domain;

/**
 * Request bean of the pre-authorisation query; carries only the session token.
 */
public class InputBaseBean1 extends InputBaseBean {
}

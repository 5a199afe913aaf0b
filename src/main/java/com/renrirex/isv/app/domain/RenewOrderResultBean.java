/*
 * Reply bean with no fields of its own; callers read status, message and token.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RenewOrderResultBean extends BaseBean {

}

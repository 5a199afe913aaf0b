/*
 * Serializable type with no members, so an instance carries no data.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class FaceRecognitionPic implements Serializable {

}

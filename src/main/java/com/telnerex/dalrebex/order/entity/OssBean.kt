/*
 * Carries an access key id and secret, an STS token, bucket name, endpoint and target path, plus
 * environment and picture address strings.
 */
package com.telnerex.dalrebex.order.entity

class OssBean(
    var accsessKeyId: String,
    var accsessKeySecret: String,
    var stsToken: String,
    var bucketName: String,
    var endpoint: String,
    var targetPath: String,
    var env: String,
    var picAddress: String
)
